package com.fentafen.commonbusiness;

import com.fentafen.commonbusiness.model.GlobalBean;

/**
 * The server configuration as the VIP page reaches it; it is ApplicationModule's.
 */
public class GlobalManager {
    private static final GlobalManager sInstance = new GlobalManager();

    public static GlobalManager getInstance() {
        return sInstance;
    }

    public GlobalBean getGlobalBean() {
        return ApplicationModule.getInstance().getGlobalBean();
    }
}
