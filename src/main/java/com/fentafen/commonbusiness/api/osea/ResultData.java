package com.fentafen.commonbusiness.api.osea;

/**
 * The ApiResult a LiveDataResult posts, with the result code and the name of the request.
 */
public class ResultData<T> extends ApiResult<T> {

    private int code;
    private String method;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public String getMsg() {
        return message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
