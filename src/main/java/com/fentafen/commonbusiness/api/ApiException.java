package com.fentafen.commonbusiness.api;

/**
 * A reply whose code is not success, with the server's code and message.
 */
public class ApiException extends RuntimeException {

    private final String code;
    private final String errorMsg;

    public ApiException(String code, String errorMsg) {
        super(code + ": " + errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
