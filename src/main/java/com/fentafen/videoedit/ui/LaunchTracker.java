package com.fentafen.videoedit.ui;

import android.content.Intent;

/**
 * Takes the launch extras of the editor's intent once, so a recreated page does not count the
 * same launch again.
 */
public class LaunchTracker {

    private static final String EXTRA_LAUNCH = "launch";

    /**
     * The launch source of the intent ("" when none), removed from the intent.
     */
    public static String consume(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LAUNCH)) {
            return "";
        }
        String launch = intent.getStringExtra(EXTRA_LAUNCH);
        intent.removeExtra(EXTRA_LAUNCH);
        return launch == null ? "" : launch;
    }
}
