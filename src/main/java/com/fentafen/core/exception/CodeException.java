package com.fentafen.core.exception;

/**
 * An error with a numeric code (upload and publish steps report their failures with it).
 */
public class CodeException extends Exception {

    public final int code;

    public CodeException(int code) {
        this.code = code;
    }

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodeException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
