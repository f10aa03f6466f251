/*
 * Wraps one SharedPreferences file for each name. newInstance returns the same helper for a name,
 * init opens the file with the helper's mode, and the getters and writers then read and change
 * that file. On a helper whose init has not run, preferences is still null, so any read or write
 * on it fails.
 */
package com.fentafen.core.sharePreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named SharedPreferences file. newInstance hands out one helper per name; init binds it to a
 * context before use.
 */
public class PreferencesHelper {
    private static final String DEFAULT_NAME = "osea_preferences";
    /**
     * Shared by all callers under the class lock of newInstance; entries are only added, never
     * removed.
     */
    private static final Map<String, PreferencesHelper> sCache = new HashMap<>();

    private final String name;
    private final int mode;
    private SharedPreferences preferences;

    private PreferencesHelper(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public static synchronized PreferencesHelper newInstance(String name) {
        PreferencesHelper helper = sCache.get(name);
        if (helper == null) {
            helper = new PreferencesHelper(name, Context.MODE_PRIVATE);
            sCache.put(name, helper);
        }
        return helper;
    }

    /**
     * Not cached: each call gives a fresh helper, which needs its own init before use.
     */
    public static PreferencesHelper newInstanceWithoutCache(String name, int mode) {
        return new PreferencesHelper(name, mode);
    }

    public static PreferencesHelper defaultInstance() {
        return newInstance(DEFAULT_NAME);
    }

    public void init(Context context) {
        // Only the first context opens the file; later calls keep it.
        if (preferences == null) {
            preferences = context.getSharedPreferences(name, mode);
        }
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * commit writes before returning and reports whether it worked; the apply methods return at
     * once and write in the background without a result.
     */
    public boolean commitString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public void applyString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void applyInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }
}
