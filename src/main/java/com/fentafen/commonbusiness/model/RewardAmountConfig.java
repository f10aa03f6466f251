/*
 * Carries the gold amount read from the JSON key "goldAmount". Gson leaves it at 0 when the key is
 * absent.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardAmountConfig {

    @Expose
    @SerializedName(value = "goldAmount")
    private int goldAmount;

    public int getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }
}
