/*
 * Result of refreshing user info: the updated OseaUserInfo on success, or an error message.
 */
package com.fentafen.commonbusiness.user;

import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;

public interface OnUserInfoUpdateListener {

    void onUserInfoUpdateSucceed(OseaUserInfo userInfo);

    void onUserInfoUpdateEror(String message);
}
