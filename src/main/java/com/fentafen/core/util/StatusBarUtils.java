/*
 * Looks up the platform dimension status_bar_height and returns its pixel size.
 */
package com.fentafen.core.util;

import android.content.Context;

/**
 * Status bar sizes.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives id 0, which is answered as height 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
