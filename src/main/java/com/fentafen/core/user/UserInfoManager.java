/*
 * Holds process-wide login and locale settings in static fields, which setUserToken fills from
 * Intent extras and the static getters read back. Until setUserToken runs, the getters return the
 * defaults: an empty id, token and host, and "en" for the language and region codes.
 * setLocalLanguage applies whatever app language was last stored to a Context's resources. The
 * host-changed flag stays raised until updatedHost clears it.
 */
package com.fentafen.core.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fentafen.core.lang.ContextLanWraper;
import com.fentafen.core.util.Logger;

/**
 * 用户信息：登录状态、语言等信息，由Intent传入
 */

public class UserInfoManager {
    // 用户id
    private static final String USER_ID_KEY = "user_id";
    // token
    private static final String USER_TOKEN_KEY = "user_token";

    private static final String SERVER_REGION_CODE = "server_region_code";
    private static final String APP_LANGUAGE = "app_language";
    //host地址
    private static final String HOST = "app_host";

    private static final String SYSTEM_LANGUAGE = "system_language";

    //host地址是否有变动
    private static boolean updateHost;
    //host地址
    private static String host = "";
    //用户id
    private static String userID = "";
    //用户登录后的token
    private static String userToken = "";
    //app语言
    private static String appLanguage = "en";
    //serverRegionCode 服务器接口的地区参数
    private static String serverRegionCode = "en";
    //系统语言
    private static String systemLanguage = "en";

    public static String getAppLanguage() {
        return appLanguage;
    }

    public static String getHost() {
        return host;
    }

    public static String getServerRegionCode() {
        return serverRegionCode;
    }

    public static String getSystemLanguage() {
        return systemLanguage;
    }

    public static String getUserID() {
        // The placeholder "unlogin" is reported as an empty id, so callers see no logged-in user.
        if ("unlogin".equals(userID)) {
            return "";
        }
        Logger.d("user_id:" + userID);
        return userID;
    }

    public static String getUserToken() {
        if ("unlogin".equals(userToken)) {
            return "";
        }
        Logger.d("user_token requested");
        return userToken;
    }

    public static boolean isUpdateHost() {
        return updateHost;
    }

    public static void setLocalLanguage(Context mContext) {
        if (mContext == null) {
            return;
        }
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            Configuration conf = mContext.getResources().getConfiguration();
            // From API 17 the locale goes through setLocale; older versions assign the public
            // locale field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(ContextLanWraper.getLanLocal(getAppLanguage()));
            } else {
                conf.locale = ContextLanWraper.getLanLocal(getAppLanguage());
            }
            // Writing the configuration back is what makes later resource lookups on this Context
            // use the new locale.
            mContext.getResources().updateConfiguration(conf, dm);

        } catch (Throwable e) {
            // Any throwable from resource access is logged and swallowed, so this method never
            // throws to its caller.
            Logger.d("setLocalLanguage", e);
        }
    }

    /**
     * The intent must be non-null, since its extras are read without a check.
     */
    public static void setUserToken(Intent intent) {
        // The id and token are replaced together, and only when a non-empty id arrives; the token
        // is copied as sent.
        if (!TextUtils.isEmpty(intent.getStringExtra(USER_ID_KEY))) {
            userID = intent.getStringExtra(USER_ID_KEY);
            userToken = intent.getStringExtra(USER_TOKEN_KEY);
        }
        //获取app语言
        if (!TextUtils.isEmpty(intent.getStringExtra(APP_LANGUAGE))) {
            // A missing or empty extra keeps the current value, such as the default "en".
            appLanguage = intent.getStringExtra(APP_LANGUAGE);
            Logger.d("appLanguage:" + appLanguage);
        }

        //获取地区代码
        if (!TextUtils.isEmpty(intent.getStringExtra(SERVER_REGION_CODE))) {
            serverRegionCode = intent.getStringExtra(SERVER_REGION_CODE);
            Logger.d("serverRegionCode:" + serverRegionCode);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra(SYSTEM_LANGUAGE))) {
            systemLanguage = intent.getStringExtra(SYSTEM_LANGUAGE);
            Logger.d("systemLanguage:" + systemLanguage);
        }
        Logger.d("host:" + host);
        String newHost = intent.getStringExtra(HOST);
        // The flag is raised only for a non-empty host that differs from the stored one. With host
        // "" and extra "a", the flag becomes true; sending "a" again leaves it as it is.
        if (!TextUtils.isEmpty(newHost) && !TextUtils.equals(newHost, host)) {
            updateHost = true;
            host = newHost;
            Logger.d("new-host:" + newHost);
        }
    }

    public static void updatedHost() {
        // After this call isUpdateHost returns false until a later intent brings a different host.
        updateHost = false;
    }
}
