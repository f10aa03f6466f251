/*
 * Read-only view of an upload outcome: success flag, numeric code, error and a list of strings.
 */
package com.fentafen.upload.entities;

import com.fentafen.core.exception.CodeException;

import java.util.List;

public interface Response {

    boolean isSuccessed();

    int code();

    CodeException error();

    List<String> list();
}
