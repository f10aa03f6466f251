/*
 * Receives the outcome of a login: a result on success, a cancellation, or a possibly null error.
 */
package com.fentafen.social.base;

import androidx.annotation.Nullable;

import com.fentafen.social.entity.LoginError;
import com.fentafen.social.entity.LoginResult;

public interface ILoginCallback {
    //success
    void onSuccess(LoginResult result);

    //cancel
    void onCancel();

    //error happen
    void onError(@Nullable LoginError error);

}
