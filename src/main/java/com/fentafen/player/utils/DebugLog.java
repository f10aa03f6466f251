/*
 * Forwards the player core's logging and debug switch to the app logger, so both read and set one
 * shared flag.
 */
package com.fentafen.player.utils;

/**
 * The player core's log, written through the app's logger and switched with it.
 */
public class DebugLog {

    private DebugLog() {
    }

    public static boolean isDebug() {
        return com.fentafen.utils.logger.DebugLog.isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static void setIsDebug(boolean debug) {
        com.fentafen.utils.logger.DebugLog.setIsDebug(debug);
    }

    public static void d(String tag, Object... msg) {
        com.fentafen.utils.logger.DebugLog.d(tag, msg);
    }

    public static void log(String tag, Object... msg) {
        // log writes at info level, while d writes at debug level.
        com.fentafen.utils.logger.DebugLog.i(tag, msg);
    }
}
