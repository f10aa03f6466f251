package com.fentafen.core.util;

import android.util.Log;

/**
 * Logger of the core, publish and upload modules; prints only in debug mode.
 */
public class Logger {

    private static final String TAG = "Osea";
    private static boolean debugMode = false;

    public static void debugMode(boolean debug) {
        debugMode = debug;
    }

    public static void d(Object... msg) {
        if (debugMode) Log.d(TAG, join(msg));
    }

    public static void i(Object... msg) {
        if (debugMode) Log.i(TAG, join(msg));
    }

    public static void w(Object... msg) {
        if (debugMode) Log.w(TAG, join(msg));
    }

    public static void e(Object... msg) {
        if (debugMode) Log.e(TAG, join(msg));
    }

    public static void debug(Object... msg) {
        d(msg);
    }

    public static void warn(Object... msg) {
        w(msg);
    }

    public static void log(Object... msg) {
        d(msg);
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        return sb.toString();
    }
}
