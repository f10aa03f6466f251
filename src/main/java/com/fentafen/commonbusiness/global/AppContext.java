package com.fentafen.commonbusiness.global;

import android.app.Application;
import android.content.Context;

/**
 * The application context and the build's edition flags.
 */
public class AppContext {

    public static final String packageName = Global.PACKAGE_NAME;

    public static Context getContext() {
        return Global.getGlobalContext();
    }

    public static Context get() {
        return Global.getGlobalContext();
    }

    public static Application getApplication() {
        return (Application) Global.getGlobalContext().getApplicationContext();
    }

    /** This build is the overseas edition. */
    public static boolean isOverseas() {
        return com.fentafen.commonbusiness.flavors.FlavorsManager.getInstance().isVest4ForeignMarket();
    }

    /** The full edition, not the lite one. */
    public static boolean isLiteVersion() {
        return false;
    }

    /** The full edition, not the simple-mode one. */
    public static boolean isSimpleMode() {
        return false;
    }
}
