/*
 * Stores and reads values in the private preferences file "osea_editor". setParam picks the typed
 * put from the value's class, and getParam picks the typed get from the default's class, so a
 * reader must pass a default of the type the writer stored. Writes are committed with apply, which
 * does not wait for the disk.
 */
package com.fentafen.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentafen.commonbusiness.global.Global;

/**
 * Values of the editor and publisher kept on the device, typed by their default value.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "osea_editor";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = sp(Global.getGlobalContext()).edit();
        // Integer, Long, Boolean and Float are tested in turn. Anything else, for example the
        // Double 1.5, is stored as the text "1.5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getParam(String key, Object defaultValue) {
        return getParam(Global.getGlobalContext(), key, defaultValue);
    }

    /** The stored value, of the default value's type. */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // A key written as a String and read with an Integer default makes getInt throw
        // ClassCastException, because the stored type must match.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default is read as text. A Double default of 2.0 looks up with "2.0" and
        // returns a String, not a Double.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void removeKey(String key) {
        sp(Global.getGlobalContext()).edit().remove(key).apply();
    }
}
