package com.fentafen.commonbusiness.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload holding an outcome number (for the daily check-in: 1 done, 2 refused).
 */
public class RetData {

    @Expose
    @SerializedName("ret")
    private int ret;

    public int getRet() {
        return ret;
    }
}
