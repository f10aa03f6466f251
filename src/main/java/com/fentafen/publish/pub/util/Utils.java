/*
 * Looks up the running Application once through reflection and caches it in sApp.
 */
package com.fentafen.publish.pub.util;

import android.app.Application;

public class Utils {

    private static Application sApp;

    /**
     * The running Application, as the platform's ActivityThread knows it.
     */
    public static Application getApp() {
        if (sApp == null) {
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                // Any reflection failure, or a null result cast through, becomes an
                // IllegalStateException on the next call as well.
                throw new IllegalStateException("no application", e);
            }
        }
        return sApp;
    }
}
