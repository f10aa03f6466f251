package com.fentafen.app.utils;

import android.content.Context;

import com.fentafen.commonbusiness.deliver.Statistics;

/**
 * Start-up analytics events (first open, install group). Firebase Analytics is not part of this
 * build, so the events go through the app's own statistics channel.
 */
public class FirebaseEvent {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void isFirstOpen(Context context) {
        Statistics.onEventDeliverForAll("first_open");
    }

    public static void addGroup() {
        if (sContext != null) {
            Statistics.onEventDeliverForAll("install_group_" + sContext.getPackageName());
        }
    }
}
