/*
 * Reads the pixel width and height from the display metrics of the given context's resources, the
 * same source that Screen uses.
 */
package com.fentafen.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the app window.
 */
public class SystemUtils {

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
