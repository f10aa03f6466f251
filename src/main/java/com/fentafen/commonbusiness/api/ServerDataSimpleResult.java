package com.fentafen.commonbusiness.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of calls that only report whether they were done: ret 1 is done.
 */
public class ServerDataSimpleResult {

    @Expose
    @SerializedName("ret")
    private int ret;

    public int getRet() {
        return ret;
    }
}
