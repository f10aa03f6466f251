/*
 * Gson model read from the "gold" key of a response; gold stays 0 when the key is missing.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's gold balance.
 */
public class UserGoldBean {

    @SerializedName("gold")
    @Expose
    private int gold;

    public int getGold() {
        return gold;
    }
}
