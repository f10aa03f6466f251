package com.fentafen.commonbusiness.api.osea;

/**
 * Outcome of one request as handed to a screen: whether it succeeded, its data and its message.
 */
public class ApiResult<T> {

    protected boolean success;
    protected T data;
    protected String message;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
