package com.fentafen.commonbusiness.utils;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;

/**
 * Switches of test builds: the developer environments, and the API host now in use.
 */
public class FeatureSwitch {

    /** Test builds (channel "norelease") load the developer environments. */
    public static boolean isEnabled() {
        return ChannelUtil.isNorelease();
    }

    public static String getApiHost() {
        return ApiClientCreator.getServerURL();
    }
}
