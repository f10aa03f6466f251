/*
 * Null-safe emptiness checks, joining of arrays or collections into one string, splitting of a
 * string on one character, and conversion of maps to org.json objects. Each isEmpty treats null
 * the same as empty.
 */
package com.fentafen.core.util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Small helpers of the publish and upload modules: emptiness checks, joining and splitting,
 * maps as JSON.
 */
public class Util {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The items joined by the separator. */
    public static String array2Strings(char separator, Object[] items) {
        // The separator goes only between items, and a null item is appended as "null". For
        // example, ',' with {1, "a", null} gives "1,a,null". A null array throws
        // NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(items[i]);
        }
        return sb.toString();
    }

    public static String array2Strings(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) sb.append(separator);
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    /**
     * Pattern.quote makes a regex character such as '.' or '|' split literally, so "a.b" with '.'
     * gives ["a", "b"]. String.split drops trailing empty pieces, so "a,b,," gives two items.
     */
    public static String[] string2Array(String text, char separator) {
        if (text == null || text.isEmpty()) {
            return new String[0];
        }
        return text.split(java.util.regex.Pattern.quote(String.valueOf(separator)));
    }

    public static List<String> array2List(String[] array) {
        // Copying into a new ArrayList gives a list that can grow, which the fixed-size list from
        // Arrays.asList cannot.
        return array == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(array));
    }

    public static JSONObject map2JsonObject(Map<String, ?> map) {
        return new JSONObject(map);
    }

    public static String map2Json(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
