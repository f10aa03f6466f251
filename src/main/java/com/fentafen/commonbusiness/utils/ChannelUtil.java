package com.fentafen.commonbusiness.utils;

import android.content.Context;

import com.fentafen.commonbusiness.BuildConfig;
import com.fentafen.commonbusiness.global.Global;

/**
 * The distribution channel of this build, and which app package runs.
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return BuildConfig.CHANNEL;
    }

    /** Builds for testing (channel named "norelease") offer the developer environments. */
    public static boolean isNorelease() {
        return BuildConfig.CHANNEL.contains("norelease");
    }

    public static boolean isllabooPackage() {
        return "com.llaboo.app".equals(Global.getGlobalContext().getPackageName());
    }
}
