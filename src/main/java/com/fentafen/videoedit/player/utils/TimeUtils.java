/*
 * Formats player times as text.
 */
package com.fentafen.videoedit.player.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * A time in ms as "mm:ss".
     */
    public static String getDuration(int timeMs) {
        // Negative input counts as 0; e.g. 125999 ms gives 125 s and "02:05". Minutes above 99
        // print in full.
        int seconds = Math.max(timeMs, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
