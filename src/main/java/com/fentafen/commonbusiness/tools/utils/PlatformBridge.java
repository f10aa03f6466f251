package com.fentafen.commonbusiness.tools.utils;

import com.fentafen.commonbusiness.user.PvUserInfo;

/**
 * The signed-in user as the video editor receives it.
 */
public class PlatformBridge {

    public static String getUserId() {
        return PvUserInfo.getInstance().getUserId();
    }

    public static String getUserToken() {
        return PvUserInfo.getInstance().getToken();
    }
}
