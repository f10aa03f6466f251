/*
 * Stores app settings in SharedPreferences through static getters and putters keyed by name. init
 * must run first with the Application. Until then every typed getter returns its default and every
 * putter does nothing, while clear and the public getSP throw. Short overloads target the file
 * named by spFileName, which setSPFileName can change for later calls; the longer overloads take
 * an explicit file name. Writes use commit, so they finish synchronously on the calling thread,
 * and string lists are kept as one Gson JSON array under a string key.
 */
package com.fentafen.commonbusiness.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SPUtils {
    /**
     * Set once by init and null until then; every read and write checks it.
     */
    private static Application application;

    /**
     * Default file name, which setSPFileName replaces for all later short-form calls.
     */
    private static String spFileName = "shotshow_18";
    private static final int SP_MODE = Context.MODE_PRIVATE;

    public static final String RANDOM_TOKEN = "RANDOM_TOKEN";   // SP保存的随机生成的token
    public static final String WATER_DOMAIN_URL = "OPEN_WATER_DOMAIN";  // 用于水印的域名
    public static final String IS_FIRST_OPEN = "IS_FIRST_OPEN"; // 是否是第一次打开APP
    public static final String OPEN_VIP = "OPEN_VIP";
    public static final String FLOAT_IS_CLOSE = "FLOAT_IS_CLOSE";
    public static final String SHARE_DATA = "SHARE_DATA";
    public static final String SHARE_TIME = "SHARE_TIME";

    private static boolean checkApplicationAndObject(Application application, Object object) {
        return checkObject(application) && checkObject(object);
    }

    private static boolean checkObject(Object object) {
        return object != null;
    }

    /**
     * A key made only of whitespace counts as missing.
     */
    private static boolean checkString(String text) {
        return checkObject(text) && text.trim().length() != 0;
    }

    private static boolean checkApplicationAndStrings(Application application, String spName, String key) {
        return checkApplicationAndObject(application, spName) && checkString(key);
    }

    /**
     * Only putString uses this overload, so a blank value is not written and any older value stays
     * in place.
     */
    private static boolean checkApplicationAndStrings(Application application, String spName, String key, String value) {
        return checkApplicationAndStrings(application, spName, key) && checkString(value);
    }

    public static void init(Application applicationCtx) {
        if (applicationCtx == null) {
            return;
        }

        application = applicationCtx;
    }

    public static void clear(String key) {
        // getSP throws when init has not run, so a call before init ends in a RuntimeException
        // rather than returning here.
        if (getSP(application, spFileName) == null) {
            return;
        }

        getEdit().remove(key).commit();
    }

    private static SharedPreferences.Editor getEdit() {
        return getSP(application, spFileName).edit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(spFileName, key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(spFileName, key, defaultValue);
    }

    public static boolean getBoolean(String spName, String key, boolean defaultValue) {
        return checkApplicationAndStrings(application, spName, key) ?
                getSP(application, spName).getBoolean(key, defaultValue) : defaultValue;
    }

    public static float getFloat(String key) {
        return getFloat(key, 0);
    }

    public static float getFloat(String key, float defaultValue) {
        return getFloat(spFileName, key, defaultValue);
    }

    public static float getFloat(String spName, String key, float defaultValue) {
        return checkApplicationAndStrings(application, spName, key) ?
                getSP(application, spName).getFloat(key, defaultValue) : defaultValue;
    }

    public static int getInt(String key) {
        // An empty key returns 0 early; any other key reads with a default of 0.
        return TextUtils.isEmpty(key) ? 0 : getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return getInt(spFileName, key, defaultValue);
    }

    public static int getInt(String spName, String key, int defaultValue) {
        return checkApplicationAndStrings(application, spName, key) ?
                getSP(application, spName).getInt(key, defaultValue) : defaultValue;
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(spFileName, key, defaultValue);
    }

    public static long getLong(String spName, String key, long defaultValue) {
        return checkApplicationAndStrings(application, spName, key) ?
                getSP(application, spName).getLong(key, defaultValue) : defaultValue;
    }

    /**
     * Unlike the typed getters, this does not fall back to a default when init has not run; it
     * throws instead.
     */
    public static SharedPreferences getSP(Application application, String spName) {
        if (application != null) {
            return application.getSharedPreferences(spName, SP_MODE);
        }

        throw new RuntimeException("Application was null, please check this.");
    }

    public static String getString(String key) {
        return TextUtils.isEmpty(key) ? "" : getString(spFileName, key);
    }

    public static String getString(String spName, String key) {
        if (checkApplicationAndStrings(application, spName, key)) {
            try {
                // Values are trimmed on read as well as on write. A stored value of another type
                // makes getString throw ClassCastException, which is caught here so that "" is
                // returned.
                return getSP(application, spName).getString(key, "").trim();
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static List<String> getStringList(String key) {
        // A missing key yields "", which Gson parses to null; that is why there is an empty-list
        // fallback below.
        String json = getString(key);
        Gson gson = new Gson();
        List<String> stringList = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());

        if (stringList == null) {
            stringList = new ArrayList<>();
        }

        return stringList;
    }

    /**
     * Writes to the default file through the explicit-file putLong.
     */
    public static void pushLong(String key, long value) {
        putLong(spFileName, key, value);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(spFileName, key, value);
    }

    public static void putBoolean(String spName, String key, boolean value) {
        if (checkApplicationAndStrings(application, spName, key)) {
            getSP(application, spName).edit().putBoolean(key, value).commit();
        }
    }

    public static void putFloat(String key, float value) {
        putFloat(spFileName, key, value);
    }

    public static void putFloat(String spName, String key, float value) {
        if (checkApplicationAndStrings(application, spName, key)) {
            getSP(application, spName).edit().putFloat(key, value).commit();
        }
    }

    public static void putInt(String key, int value) {
        putInt(spFileName, key, value);
    }

    public static void putInt(String spName, String key, int value) {
        if (checkApplicationAndStrings(application, spName, key)) {
            getSP(application, spName).edit().putInt(key, value).commit();
        }
    }

    public static void putLong(String spName, String key, long value) {
        if (checkApplicationAndStrings(application, spName, key)) {
            getSP(application, spName).edit().putLong(key, value).commit();
        }
    }

    public static void putString(String key, String value) {
        putString(spFileName, key, value);
    }

    public static void putString(String spName, String key, String value) {
        if (checkApplicationAndStrings(application, spName, key, value)) {
            // The value is trimmed before storing, so "  a " is saved as "a".
            getSP(application, spName).edit().putString(key, value.trim()).commit();
        }
    }

    /**
     * Keeps a most-recent-first list: content is placed at index 0, and an equal existing entry is
     * moved there rather than added a second time. For example, ["b","a"] plus "a" becomes
     * ["a","b"], and plus "c" becomes ["c","b","a"].
     */
    public static void putStringList(String key, String content) {
        if (content != null && key != null) {
            try {
                List<String> stringList = getStringList(key);

                if (stringList == null) {
                    stringList = new ArrayList<>();
                }

                boolean isExist = false;

                // an existing entry is moved to the front
                for (String s : stringList) {
                    // The list is changed while it is being iterated, but the loop breaks straight
                    // away, so the iterator never advances past the change.
                    if (s.equals(content)) {
                        stringList.remove(s);
                        stringList.add(0, content);
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    stringList.add(0, content);
                }

                Gson gson = new Gson();
                String json = gson.toJson(stringList);
                // Any exception, such as one from parsing stored JSON that is not a list, is
                // caught below, and the stored list is left as it was.
                putString(key, json);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void putStringList(String key, List<String> contentList) {

        if (contentList == null) {
            return;
        }
        try {
            String json = "";
            if (!contentList.isEmpty()) {
                Gson gson = new Gson();
                json = gson.toJson(contentList);
            }

            putString(key, json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSPFileName(String fileName) {
        spFileName = fileName;
    }

    public static String getDeMainUrl() {
        String def = "douyin18";
        String domain = getString(WATER_DOMAIN_URL);
        if (TextUtils.isEmpty(domain)) {
            domain = def;
        }
        return "www." + domain + "\u3000\uff1a";
    }
}
