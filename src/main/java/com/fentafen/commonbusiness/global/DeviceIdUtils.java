package com.fentafen.commonbusiness.global;

import android.content.Context;

/**
 * The device ids and the features switched by device and server config.
 */
public class DeviceIdUtils {

    public static String getUuid(Context context) {
        return CommonUtils.getUDID(context);
    }

    public static String getUdid(Context context) {
        return CommonUtils.getUDID(context);
    }

    public static String getDeviceId(Context context) {
        return CommonUtils.getDeviceId(context);
    }

    /** Replaces the id with a random one (engineer mode). */
    public static void resetUuid(Context context) {
        CommonUtils.getUDIDForEngineerMode(context);
    }

    /** Goes back to the device's original id. */
    public static void revertUuid(Context context) {
        CommonUtils.clearUuid(context);
    }

    public static boolean isUgcEnabled() {
        return CommonUtils.isSupportUgc();
    }

    public static boolean isVipEnabled() {
        return CommonUtils.openVipModel();
    }

    public static boolean isLikeEnabled() {
        return true;
    }

    /** The device data the web pages get in the "openData" cookie: the device id. */
    public static String getOpenData() {
        return CommonUtils.getUDID(Global.getGlobalContext());
    }
}
