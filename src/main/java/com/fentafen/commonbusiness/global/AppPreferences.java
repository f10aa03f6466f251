package com.fentafen.commonbusiness.global;

/**
 * The app's preferences under the name the start screen and push use: the same store as SPTools.
 */
public class AppPreferences {

    public static SPTools getInstance() {
        return SPTools.getInstance();
    }
}
