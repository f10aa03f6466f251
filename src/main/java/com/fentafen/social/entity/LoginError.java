/*
 * Serializable holder of a failure message and an optional cause.
 */
package com.fentafen.social.entity;

import java.io.Serializable;

/**
 * Why a third-party login failed.
 */
public class LoginError implements Serializable {

    private String message;
    private Throwable throwable;

    /**
     * Leaves both message and throwable null.
     */
    public LoginError() {
    }

    /**
     * The throwable stays null here, so getThrowable may return null.
     */
    public LoginError(String message) {
        this.message = message;
    }

    public LoginError(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
