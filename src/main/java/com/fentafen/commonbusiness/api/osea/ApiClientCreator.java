package com.fentafen.commonbusiness.api.osea;

import android.text.TextUtils;

import com.fentafen.commonbusiness.BuildConfig;
import com.fentafen.commonbusiness.FlavorHelper;
import com.fentafen.commonbusiness.model.v1.DevEnv;
import com.fentafen.net.utils.GsonWrapper;
import com.google.gson.Gson;

/**
 * Holds the API server's base URL and the models' Gson. The base URL is, in order: the one the
 * server config or an engineer switch set in SERVER_BASE_URL, the flavor's server URL, the release
 * URL. ApiClient rebuilds its Retrofit services whenever getServerURL() changes.
 */
public class ApiClientCreator {

    public static final String BASE_URL_FOR_DATA_RELEASE = BuildConfig.BASE_URL_RELEASE;

    /**
     * Set from the server config's "api" field (with a trailing "/") and by the engineer switches.
     */
    public static String SERVER_BASE_URL;

    public static Gson createGson() {
        return GsonWrapper.buildGson();
    }

    /**
     * The current base URL, always ending with "/".
     */
    public static String getServerURL() {
        String url = SERVER_BASE_URL;
        if (TextUtils.isEmpty(url)) {
            url = FlavorHelper.getInstance().mServerURL;
        }
        if (TextUtils.isEmpty(url)) {
            url = BASE_URL_FOR_DATA_RELEASE;
        }
        return withSlash(url);
    }

    /**
     * With the test address on, the API goes to domain; off, it goes back to the flavor's URL
     * until the server config sets one.
     */
    public static void dynamicSwitchBaseUrl(boolean isTest, String domain) {
        SERVER_BASE_URL = isTest && !TextUtils.isEmpty(domain) ? withSlash(domain) : null;
    }

    /**
     * Points the API at a developer environment's "osea-api" address.
     */
    public static void dynamicSwitchBaseUrl(DevEnv devEnv) {
        if (devEnv != null && !TextUtils.isEmpty(devEnv.oseaapi)) {
            SERVER_BASE_URL = withSlash(devEnv.oseaapi);
        }
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
