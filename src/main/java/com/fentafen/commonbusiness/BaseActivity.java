package com.fentafen.commonbusiness;

/**
 * The server configuration as the settings page reaches it; it is ConfigManager's.
 */
public class BaseActivity {

    public static ConfigManager getInstance() {
        return ConfigManager.getInstance();
    }
}
