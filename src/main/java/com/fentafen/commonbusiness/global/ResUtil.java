/*
 * Reads string, colour, drawable and boolean resources through the app-wide context from Global.
 * When that context is not available, each getter returns null, 0 or false instead of throwing.
 * Colours and drawables are resolved against that context's theme.
 */
package com.fentafen.commonbusiness.global;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public class ResUtil {
    public static String getString(int id) {
        Context context = Global.getGlobalContext();
        if (context != null) {
            // String.valueOf turns the CharSequence from getText into a plain String, dropping any
            // styling spans.
            return String.valueOf(context.getText(id));
        }
        return null;
    }

    public static int getColor(int id) {
        Context context = Global.getGlobalContext();
        if (context != null) {
            return ResourcesCompat.getColor(context.getResources(), id, context.getTheme());
        }
        return 0;
    }

    public static Drawable getDrawable(int id) {
        Context context = Global.getGlobalContext();
        if (context != null) {
            return ResourcesCompat.getDrawable(context.getResources(), id, context.getTheme());
        }
        return null;
    }

    public static boolean getBoolean(int id) {
        Context context = Global.getGlobalContext();
        if (context != null) {
            return context.getResources().getBoolean(id);
        }
        return false;
    }
}
