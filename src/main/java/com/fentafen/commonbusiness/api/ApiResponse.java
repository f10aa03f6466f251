package com.fentafen.commonbusiness.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The same envelope as ServerDataResult, read by the callers that take the whole reply.
 */
public class ApiResponse<T> {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("data")
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
