package com.fentafen.core.util;

import android.util.Log;

import com.fentafen.utils.logger.DebugLog;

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
        if (debugMode) Log.d(TAG, DebugLog.join(msg));
    }

    public static void i(Object... msg) {
        if (debugMode) Log.i(TAG, DebugLog.join(msg));
    }

    public static void w(Object... msg) {
        if (debugMode) Log.w(TAG, DebugLog.join(msg));
    }

    public static void e(Object... msg) {
        if (debugMode) Log.e(TAG, DebugLog.join(msg));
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

    /** Whether logging is on (debug mode); the other names are the same question. */
    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isDebugEnabled() {
        return debugMode;
    }

    public static boolean isEnabled() {
        return debugMode;
    }

    public static boolean isLogEnabled() {
        return debugMode;
    }

    /** Logs under tag (the first argument) the rest of the arguments. */
    public static void info(String tag, Object... msg) {
        if (debugMode) Log.i(tag, DebugLog.join(msg));
    }

    public static void verbose(String tag, Object... msg) {
        if (debugMode) Log.v(tag, DebugLog.join(msg));
    }

    public static void trace(String tag, Object... msg) {
        if (debugMode) Log.d(tag, DebugLog.join(msg));
    }

    public static void error(String tag, Object... msg) {
        if (debugMode) Log.e(tag, DebugLog.join(msg));
    }

    /** Logs under module:tag. */
    public static void logWithModule(String module, String tag, Object... msg) {
        if (debugMode) Log.d(module + ":" + tag, DebugLog.join(msg));
    }
}
