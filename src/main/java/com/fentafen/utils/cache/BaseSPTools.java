/*
 * Wraps one private SharedPreferences file; reads fall back to the given default when a key is
 * missing.
 */
package com.fentafen.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the stores kept in one named SharedPreferences file.
 */
public class BaseSPTools {
    private final SharedPreferences preferences;

    public BaseSPTools(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
