/*
 * Wraps one named SharedPreferences file; the shared instance uses "osea_sp". Every call looks the
 * file up again through Global's context, so none of them works before that context is set. Every
 * write uses apply(), which changes memory at once and writes to disk in the background.
 */
package com.fentafen.commonbusiness.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main preferences (session, switches, cached facts), in the process context's "osea_sp" file.
 */
public class SPTools {

    private static final SPTools INSTANCE = new SPTools("osea_sp");

    private final String name;

    /**
     * Package-private, so only classes in this package, such as NewSPTools with "osea_new_sp", can
     * make stores for other file names.
     */
    SPTools(String name) {
        this.name = name;
    }

    public static SPTools getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getSP() {
        return Global.getGlobalContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return getSP().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return getSP().getInt(key, def);
    }

    public void putInt(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return getSP().getLong(key, def);
    }

    public void putLong(String key, long value) {
        getSP().edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return getSP().getString(key, def);
    }

    public void putString(String key, String value) {
        getSP().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        getSP().edit().remove(key).apply();
    }

    /**
     * Removes every key of this named file only; files with other names keep their values.
     */
    public void clear() {
        getSP().edit().clear().apply();
    }
}
