package com.pelteno.view.statusbar;

import android.app.Activity;
import android.content.Context;

/**
 * Status bar helpers for screens that draw under a see-through status bar.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarCompat.getStatusBarHeight(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }

    /**
     * Colours the status bar (an alpha of 0 makes it see-through over content laid out beneath it).
     */
    public static void setColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }

    /**
     * The content is laid out under a see-through status bar.
     */
    public static void setTranslucent(Activity activity) {
        StatusBarCompat.fullScreen(activity);
    }
}
