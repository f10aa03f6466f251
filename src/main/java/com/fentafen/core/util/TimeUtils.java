package com.fentafen.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats lengths of time.
 */
public class TimeUtils {

    /** The duration in milliseconds in the pattern, e.g. 83000 with "mm:ss" gives "01:23". */
    public static String format(long durationMs, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(durationMs));
    }
}
