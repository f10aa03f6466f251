/*
 * Builds a new map of the common request parameters on each call. Device and app values are read
 * through Global's context and the session comes from PvUserInfo. The screen size comes from
 * static fields that setScreenSize fills; before that call it reads "0x0".
 */
package com.fentafen.commonbusiness.volley;

import android.content.Context;
import android.os.Build;

import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.utils.system.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The public parameters every request of the app carries (device, app version, language, screen,
 * session), also handed to web pages.
 */
public class VolleyHelper {

    private static final VolleyHelper INSTANCE = new VolleyHelper();

    /**
     * Static, so the size can be set without the instance; every caller shares it.
     */
    private static int screenWidth;
    private static int screenHeight;

    public static VolleyHelper getInstance() {
        return INSTANCE;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public Map<String, String> getPublicRequestParamsForPost() {
        Context context = Global.getGlobalContext();
        Map<String, String> params = new HashMap<>();
        params.put("platform", Global.getKey());
        // If these lookups return null, String.valueOf puts the text "null" in the map instead of
        // leaving the value out.
        params.put("udid", String.valueOf(CommonUtils.getUDID(context)));
        params.put("version", String.valueOf(SystemUtils.getVersionName(context)));
        params.put("versionCode", String.valueOf(SystemUtils.getVersionCode(context)));
        params.put("lang", CommonUtils.getLanguageCode(context));
        params.put("model", Build.MODEL);
        // For example, 1080 and 2340 give "1080x2340".
        params.put("screen", screenWidth + "x" + screenHeight);
        // userId and token are stored as returned, so they can be null, which HashMap accepts.
        params.put("userId", PvUserInfo.getInstance().getUserId());
        params.put("token", PvUserInfo.getInstance().getToken());
        return params;
    }
}
