package com.fentafen.commonbusiness.user;

import android.text.TextUtils;

/**
 * Syncs the user's Weibo friends in the background once the user has authorized Weibo. Weibo
 * sign-in is not available in this build, so no authorization is ever held and nothing runs.
 */
public class UserSinaSyncSilentlyWorker {

    private static final UserSinaSyncSilentlyWorker INSTANCE = new UserSinaSyncSilentlyWorker();

    public static UserSinaSyncSilentlyWorker getInstance() {
        return INSTANCE;
    }

    public void executeSinaSilentlyWork() {
        PvUserInfo session = PvUserInfo.getInstance();
        if (TextUtils.isEmpty(session.getAccessToken()) || TextUtils.isEmpty(session.getSinaOpenId())
                || session.hasSyncSinaUser()) {
            return;
        }
        UserImpl.getInstance().getSinaFriendsList(session.getAccessToken(), 0, 0, null);
    }
}
