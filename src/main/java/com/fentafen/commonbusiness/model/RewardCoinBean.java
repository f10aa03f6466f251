package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reward coins granted to the user, shown in the reward message.
 */
public class RewardCoinBean {

    @SerializedName("coin")
    @Expose
    private String coin;

    public RewardCoinBean(String coin) {
        this.coin = coin;
    }

    public String getCoin() {
        return coin;
    }
}
