package com.fentafen.videoedit.business;

import android.content.Context;
import android.util.Log;

/**
 * Loads the editor engine's native library before OseaVEInterface is used. The engine is a device
 * library that is not shipped with this build; a failed load is logged and the app goes on.
 */
public class Bridge {

    private static final String TAG = "Bridge";

    private static boolean loaded;

    public static synchronized void load(Context context) {
        if (loaded) return;
        try {
            System.loadLibrary("oseave");
            loaded = true;
        } catch (Throwable e) {
            Log.w(TAG, "editor engine not loaded: " + e.getMessage());
        }
    }
}
