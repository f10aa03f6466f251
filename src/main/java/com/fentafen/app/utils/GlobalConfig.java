package com.fentafen.app.utils;

import com.fentafen.commonbusiness.utils.GlobalConfigProxy;

/**
 * Reloads the global config (after a language change or a module install), so tabs and links
 * follow the new state; the load is GlobalConfigProxy's.
 */
public class GlobalConfig {

    private static GlobalConfig sInstance;

    public static synchronized GlobalConfig getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalConfig();
        }
        return sInstance;
    }

    public void initGlobalConfigure() {
        GlobalConfigProxy.getInstance().initGlobalConfigure();
    }

    public void onDestroy() {
        GlobalConfigProxy.getInstance().onDestroy();
    }
}
