package com.fentafen.commonbusiness.tools.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Device quirks of page changes.
 */
public class DeviceAdapterUtils {

    /** Drops the window animation of the page just started, so the screen does not flash white. */
    public static void fixScreenSplashWhenAnimationIsEnabled(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
