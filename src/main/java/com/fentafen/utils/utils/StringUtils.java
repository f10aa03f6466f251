/*
 * Static, stateless string helpers: emptiness tests, null-to-empty conversion, URL encoding and
 * Unicode normalisation. It also has formatters for counts, byte sizes and decimals, and an MD5
 * hex digest. Most methods map null input to "" or a default instead of throwing.
 */
package com.fentafen.utils.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.Locale;

/**
 * String helpers shared by all modules.
 */
public class StringUtils {

    /** Click on a highlighted span. */
    public interface OnSpanTextClickListener {
        void onSpanTextClick();
    }

    public static boolean isEmpty(CharSequence s) {
        // The literal text "null" also counts as empty, so a value that was stringified from null
        // reads as missing.
        return s == null || s.length() == 0 || "null".equals(s.toString());
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String maskNull(String s) {
        return s == null ? "" : s;
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    public static String toStr(Object obj, String def) {
        return obj == null ? def : obj.toString();
    }

    public static String encode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this branch, which returns the input unencoded, is
            // not expected to run.
            return s;
        }
    }

    /** Unicode NFC form, so composed and decomposed letters show alike. */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    /** A topic/search tag without its '#' marks and outer blanks. */
    public static String cleanSearchTag(String tag) {
        return tag == null ? null : tag.replace("#", "").trim();
    }

    /** A byte size as megabytes, e.g. "12.5M", for the cellular-data warning. */
    public static String formatCellular(long size) {
        // Divides by 1024 twice, so 13107200 bytes gives 12.5 and then "12.5M". One decimal is
        // always shown, so 0 gives "0.0M".
        return new DecimalFormat("0.0").format(size / 1024f / 1024f) + "M";
    }

    /**
     * The pattern gets scale zeros after the point: scale 2 gives "0.00", and scale 0 or less
     * gives "0" with no point. DecimalFormat rounds half-even by default.
     */
    public static String formatDecimal(double value, int scale) {
        StringBuilder pattern = new StringBuilder("0");
        if (scale > 0) pattern.append('.');
        for (int i = 0; i < scale; i++) pattern.append('0');
        return new DecimalFormat(pattern.toString()).format(value);
    }

    /** A count for display: 12345 -> "1.2w" (ten-thousands), below that as it is. */
    public static String convert2Readable(long count) {
        if (count < 10000) return String.valueOf(count);
        // 12345 / 10000 = 1.2345, formatted to one decimal as "1.2", then "w" is appended. Exactly
        // 10000 gives "1.0w".
        return formatDecimal(count / 10000d, 1) + "w";
    }

    public static String formatFileSize(long size) {
        if (size <= 0) return "0B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The group is the floor of the size's logarithm base 1024: 1536 bytes gives about 1.06,
        // so group 1, and 1536 / 1024 = 1.5 gives "1.5KB". The group is capped at index 4, so
        // anything larger stays in TB.
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + units[group];
    }

    public static boolean isM3U8Uri(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // The url is lowercased with the US locale and the query is cut off, so "A.M3U8?t=1"
        // matches. A trailing #fragment is not removed.
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        return path.endsWith(".m3u8");
    }

    public static String calcMd5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // BigInteger drops leading zero digits, so the hex is left-padded to the 32 characters
            // of a 128-bit digest. A null input is hashed as "".
            String hex = new BigInteger(1, md.digest(nullToEmpty(s).getBytes("UTF-8"))).toString(16);
            while (hex.length() < 32) hex = "0" + hex;
            return hex;
        } catch (Exception e) {
            // Any failure gives an empty string instead of a digest.
            return "";
        }
    }
}
