package com.fentafen.player.webview.params;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.user.PvUserInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's common request parameters (device, app version, system, language, user), handed to
 * web pages in the "common" cookie.
 */
public class CommonParams {

    private static final CommonParams INSTANCE = new CommonParams();

    public static CommonParams getInstance() {
        return INSTANCE;
    }

    /**
     * Built on each call, so the user fields follow login and logout.
     */
    public Map<String, String> getParams() {
        Context context = AppContext.getContext();
        Map<String, String> params = new HashMap<>();
        params.put("_udid", DeviceIdUtils.getUdid(context));
        params.put("_pName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("_vApp", String.valueOf(info.versionCode));
            params.put("_vName", String.valueOf(info.versionName));
        } catch (Exception ignore) {
        }
        params.put("_vOs", Build.VERSION.RELEASE);
        params.put("_dId", Build.MODEL);
        params.put("_lang", Locale.getDefault().getLanguage());
        params.put("_uid", String.valueOf(PvUserInfo.getInstance().getUserId()));
        return params;
    }
}
