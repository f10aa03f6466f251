package com.fentafen.commonbusiness.utils;

/**
 * Writes of server-config switches into the store SPUtils reads (e.g. "OPEN_VIP").
 */
public class PrefsUtils {

    public static void putBoolean(String key, boolean value) {
        SPUtils.putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        SPUtils.putString(key, value);
    }
}
