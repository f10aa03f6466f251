/*
 * Process-wide singleton over the private "osea_lab" preferences; getInstance creates it only
 * once, under a lock, from the application context.
 */
package com.fentafen.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Measured device facts kept between runs ("osea_lab" preferences).
 */
public class LabSp {

    private static LabSp instance;
    private final SharedPreferences sp;

    private LabSp(Context context) {
        // Uses the application context, so holding the singleton does not keep an activity alive.
        sp = context.getApplicationContext().getSharedPreferences("osea_lab", Context.MODE_PRIVATE);
    }

    public static synchronized LabSp getInstance(Context context) {
        if (instance == null) {
            instance = new LabSp(context);
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; later reads through this instance already see
        // the value.
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
