package com.fentafen.commonbusiness;

import com.fentafen.commonbusiness.model.GlobalBean;

/**
 * The server's global configuration as loaded at start (kept by ApplicationModule).
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public GlobalBean getConfig() {
        return ApplicationModule.getInstance().getGlobalBean();
    }
}
