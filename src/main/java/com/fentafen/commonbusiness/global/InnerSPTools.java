/*
 * Lazily creates one shared instance from the first context passed in and keeps that context's
 * application context, so later calls reuse it whatever context they pass. Each read and write
 * opens the "osea_inner_sp" file by name.
 */
package com.fentafen.commonbusiness.global;

import android.content.Context;

/**
 * Device-identity preferences ("osea_inner_sp" file), reachable before the global context is set.
 */
public class InnerSPTools {

    private static InnerSPTools instance;
    private final Context context;

    private InnerSPTools(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized InnerSPTools getInstance(Context context) {
        if (instance == null) instance = new InnerSPTools(context);
        return instance;
    }

    public String getString(String key, String def) {
        return context.getSharedPreferences("osea_inner_sp", Context.MODE_PRIVATE).getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        context.getSharedPreferences("osea_inner_sp", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
