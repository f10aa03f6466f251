/*
 * Stores the display width and height in pixels at init; the getters return 0 until init runs, and
 * afterwards keep the values read then, even after rotation.
 */
package com.fentafen.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display size, read once the application starts.
 */
public class DeviceInfoUtils {

    private static int screenWidth;
    private static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
