package com.fentafen.core.util;

import android.content.Context;

import com.fentafen.commonbusiness.global.Global;

/**
 * The application context for the core modules.
 */
public class AppUtils {

    public static Context getGlobalContext() {
        return Global.getGlobalContext();
    }
}
