package com.fentafen.commonbusiness.env;

import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.utils.logger.DebugLog;

/**
 * What the app offers on this device: profiles show their video tabs where videos can be made.
 */
public class AppEnv {

    public static final Flags flags = new Flags();

    /** A debug build: debug-only views show. */
    public static boolean isDebug() {
        return DebugLog.isDebug();
    }

    public static class Flags {
        /** Users can post videos here. */
        public boolean isEnabled() {
            return CommonUtils.isSupportUgc();
        }
    }

    public static class Feature {
        /** Profile tabs show even while they are empty. */
        public static boolean showAllTabs() {
            return CommonUtils.isSupportUgc();
        }
    }
}
