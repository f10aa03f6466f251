/*
 * Answers whether the device runs Lollipop (API 21) or later.
 */
package com.fentafen.core.util;

import android.os.Build;

/**
 * Platform version checks.
 */
public class SupportVersion {

    public static boolean lollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
