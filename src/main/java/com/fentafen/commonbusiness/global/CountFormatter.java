package com.fentafen.commonbusiness.global;

import android.text.TextUtils;

/**
 * Counts and profile texts for display.
 */
public class CountFormatter {

    /** A count as shown on profiles (e.g. 12000 as ten-thousands). */
    public static String format(int count) {
        return OseaDataUtils.convert2Readable(count);
    }

    public static String formatCount(int count) {
        return format(count);
    }

    /** An id the user chose: 4 to 20 letters, digits or underscores. */
    public static boolean isValidOseaId(String id) {
        return !TextUtils.isEmpty(id) && id.matches("[A-Za-z0-9_]{4,20}");
    }

    /** The summary as saved: without surrounding blanks. */
    public static String formatSummary(String summary) {
        return summary == null ? "" : summary.trim();
    }
}
