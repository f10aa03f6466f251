package com.fentafen.commonbusiness;

/**
 * The server configuration as the VIP page reaches it; it is ApplicationModule's.
 */
public class GlobalManager {

    public static ApplicationModule getInstance() {
        return ApplicationModule.getInstance();
    }
}
