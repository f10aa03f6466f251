/*
 * Builds Response values through static factories that set the fields directly, and exposes them
 * through the interface getters, with no setters. Failure responses carry a code and an error but
 * leave the list null. Success responses carry the fixed code 666 and, if one is given, a list.
 */
package com.fentafen.upload.entities;

import com.fentafen.core.exception.CodeException;

import java.util.List;

public class ResponseImpl implements Response {

    private boolean successed;
    private int code;
    private CodeException exception;
    private List<String> list;

    /**
     * The caller chooses the code, so it may differ from the exception's own code. The list stays
     * null.
     */
    public static Response create(int code, CodeException exception) {
        ResponseImpl response = new ResponseImpl();
        response.successed = false;
        response.code = code;
        response.exception = exception;
        return response;
    }

    /**
     * A null exception yields a success response, so callers can pass an optional error straight
     * through. Otherwise the code comes from the exception's code field.
     */
    public static Response create(CodeException exception) {
        if (exception == null) {
            return createSuccess();
        }

        return create(exception.code, exception);
    }

    /**
     * Error and list both stay null. The code 666 is shared with the list variant below, so
     * callers can compare codes the same way for either kind of success.
     */
    public static Response createSuccess() {
        ResponseImpl response = new ResponseImpl();
        response.successed = true;
        response.code = 666;
        return response;
    }

    public static Response createSuccess(List<String> list) {
        ResponseImpl response = new ResponseImpl();
        response.successed = true;
        response.code = 666;
        response.list = list;
        return response;
    }

    @Override
    public boolean isSuccessed() {
        return successed;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public CodeException error() {
        return exception;
    }

    @Override
    public List<String> list() {
        return list;
    }
}
