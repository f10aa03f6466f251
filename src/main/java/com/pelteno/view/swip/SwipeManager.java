package com.pelteno.view.swip;

import android.app.Activity;

/**
 * Finds the swipe-back controller of an Activity.
 */
public class SwipeManager {

    /** Null for an Activity without swipe-back. */
    public static SwipeController getController(Activity activity) {
        return SwipeBackHelper.getCurrentPage(activity);
    }
}
