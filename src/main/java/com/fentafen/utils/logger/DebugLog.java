package com.fentafen.utils.logger;

import android.util.Log;

/**
 * Debug logging for the whole app: prints only while debug mode is on (engineer mode switches it).
 * The message parts are joined with a space.
 */
public class DebugLog {

    private static boolean isDebug = false;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void v(String tag, Object... msg) {
        if (isDebug) Log.v(tag, join(msg));
    }

    public static void d(String tag, Object... msg) {
        if (isDebug) Log.d(tag, join(msg));
    }

    public static void i(String tag, Object... msg) {
        if (isDebug) Log.i(tag, join(msg));
    }

    public static void w(String tag, Object... msg) {
        if (isDebug) Log.w(tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        if (isDebug) Log.e(tag, join(msg));
    }

    /** The message parts joined with a space, a Throwable as its stack trace. */
    public static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        return sb.toString();
    }
}
