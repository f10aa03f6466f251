package com.fentafen.core.util;

import android.app.Application;

/**
 * The application, for the core modules.
 */
public class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
