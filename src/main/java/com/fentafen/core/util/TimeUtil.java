/*
 * Formats the current moment with a pattern the caller gives, in the device's default time zone.
 */
package com.fentafen.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time.
 */
public class TimeUtil {

    public static String getCurrentDate(String pattern) {
        // Locale.US keeps digits and month names the same whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
