package com.fentafen.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentafen.commonbusiness.global.Global;

/**
 * Small values of the editor kept across starts (strings, numbers, flags).
 */
public class SharedPrefs {
    private static final String NAME = "osea_editor";

    private static SharedPreferences prefs() {
        return Global.getGlobalContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Long, Float or Boolean (anything else as its text). */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The stored value, of the kind of defValue, or defValue when there is none. */
    public static Object get(String key, Object defValue) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(key)) {
            return defValue;
        }
        if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        }
        return prefs.getString(key, (String) defValue);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
