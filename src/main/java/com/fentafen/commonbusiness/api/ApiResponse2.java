package com.fentafen.commonbusiness.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply that carries only its outcome: ret 1 is done.
 */
public class ApiResponse2 {

    @Expose
    @SerializedName("ret")
    private int ret;

    @Expose
    @SerializedName("msg")
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
