/*
 * Gson target with public fields for a code, a message and a data object that carries one integer,
 * bodyHeight.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class H5RspInfo {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("data")
    public DataBean data;
    /**
     * Static so that Gson can create it without an enclosing H5RspInfo instance.
     */
    public static class DataBean {
        @Expose
        @SerializedName("bodyHeight")
        public int bodyHeight;

    }

    @Expose
    @SerializedName("msg")
    public String msg;

}
