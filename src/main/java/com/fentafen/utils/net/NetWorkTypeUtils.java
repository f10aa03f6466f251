/*
 * Sorts the active network into the NetworkStatus values, and every other method here derives its
 * answer from getNetworkStatus. Availability is any status but OFF, Wi-Fi is WIFI, and the
 * statistics string is a fixed mapping of the status.
 */
package com.fentafen.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is on.
 */
public class NetWorkTypeUtils {

    public enum NetworkStatus {
        OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHER
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        // A null context, a missing connectivity service, no active network or one not yet
        // connected all give OFF.
        if (info == null || !info.isConnected()) {
            return NetworkStatus.OFF;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.WIFI;
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, end as OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatus.OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkStatus.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkStatus.MOBILE_4G;
            // Every mobile subtype not listed, unknown ones included, counts as 3G; e.g. an HSPA
            // connection gives MOBILE_3G.
            default:
                return NetworkStatus.MOBILE_3G;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkStatus(context) != NetworkStatus.OFF;
    }

    public static boolean judgeWifi(Context context) {
        return getNetworkStatus(context) == NetworkStatus.WIFI;
    }

    /** The network as the statistics report it: "wifi", "2g", "3g", "4g", "other" or "off". */
    public static String getNetWorkType(Context context) {
        switch (getNetworkStatus(context)) {
            case WIFI: return "wifi";
            case MOBILE_2G: return "2g";
            case MOBILE_3G: return "3g";
            case MOBILE_4G: return "4g";
            case OTHER: return "other";
            // OFF is the only status that reaches the default.
            default: return "off";
        }
    }
}
