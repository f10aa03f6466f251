package com.fentafen.commonbusiness.user;

import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;

/**
 * The answer to a user-info request.
 */
public interface UserInfoCallback {
    void onSuccess(OseaUserInfo userInfo);

    void onFail(String message);
}
