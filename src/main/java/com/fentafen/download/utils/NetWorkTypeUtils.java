/*
 * Classifies the device's active network through ConnectivityManager: whether a usable connection
 * exists, Wi-Fi versus 2G/3G/4G mobile buckets, and the mobile APN name. isNetworkAvailable builds
 * on getNetworkStatus, and isWapApnType builds on getNetWorkApnType. The methods keep no state
 * between calls.
 */
package com.fentafen.download.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkTypeUtils {

    /**
     * 获取可用网络信息
     *
     * @param context
     * @return
     */
    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        // Any exception, including one from a null context, is swallowed. Callers then get null,
        // the same result as when there is no active network or it reports itself unavailable.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return info;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static String getNetWorkApnType(Context context) {
        if (context == null)
            return null;
        String apnType = null;
        String net_type = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // If there is no active network, info is null and this line throws. Control goes to
            // the catch while net_type is still null, so the method returns null.
            net_type = info.getTypeName().toLowerCase();
            if ("wifi".equalsIgnoreCase(net_type))
                apnType = "wifi";
            else
                apnType = info.getExtraInfo().toLowerCase();
        } catch (Exception ex) {
            // The trace is only printed, and the method still returns normally.
            ex.printStackTrace();
            // fall back to the network type name when the APN cannot be read
            apnType = net_type;
        }

        return apnType;
    }

    /**
     * 本地联网状态监测
     *
     * @param context
     * @return
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkStatus netState = NetworkStatus.OFF;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
        if (networkINfo == null) {
            return NetworkStatus.OFF;
        }

        // Any non-Wi-Fi active network falls through to the subtype check.
        if (ConnectivityManager.TYPE_WIFI == networkINfo.getType()) {
            netState = NetworkStatus.WIFI;
        } else {
            int subType = networkINfo.getSubtype();
            // Only GPRS, EDGE and CDMA count as 2G. Every other subtype, including LTE and the
            // unknown subtype 0, is reported as MOBILE_3G.
            if (TelephonyManager.NETWORK_TYPE_GPRS == subType ||
                    TelephonyManager.NETWORK_TYPE_EDGE == subType ||
                    TelephonyManager.NETWORK_TYPE_CDMA == subType) {
                netState = NetworkStatus.MOBILE_2G;
            } else {
                netState = NetworkStatus.MOBILE_3G;
            }
        }

        return netState;
    }

    /**
     * Follows the same steps as getNetworkStatus but gives LTE its own MOBILE_4G bucket. Other
     * fast subtypes, for example HSPA, still map to MOBILE_3G.
     */
    public static NetworkStatus getNetworkStatusFor4G(Context context) {
        NetworkStatus netState = NetworkStatus.OFF;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
        if (networkINfo == null) {
            return NetworkStatus.OFF;
        }

        if (ConnectivityManager.TYPE_WIFI == networkINfo.getType()) {
            netState = NetworkStatus.WIFI;
        } else {
            int subType = networkINfo.getSubtype();
            if (TelephonyManager.NETWORK_TYPE_GPRS == subType ||
                    TelephonyManager.NETWORK_TYPE_EDGE == subType ||
                    TelephonyManager.NETWORK_TYPE_CDMA == subType) {
                netState = NetworkStatus.MOBILE_2G;
            } else if (TelephonyManager.NETWORK_TYPE_LTE == subType) {
                netState = NetworkStatus.MOBILE_4G;
            } else {
                netState = NetworkStatus.MOBILE_3G;
            }
        }

        return netState;
    }

    /**
     * Returns true for any status except OFF, so it only checks that an active network exists.
     * Unlike getAvailableNetWorkInfo, it does not consult isAvailable().
     */
    public static boolean isNetworkAvailable(Context context) {
        if (getNetworkStatus(context) == NetworkStatus.OFF) {
            return false;
        }
        return true;
    }

    /**
     * An exact, case-sensitive comparison is enough because getNetWorkApnType already lowercases
     * its result. A null APN yields false.
     */
    public static boolean isWapApnType(Context context) {
        String apn = getNetWorkApnType(context);
        if ("3gwap".equals(apn)) {
            return true;
        } else {
            return false;
        }
    }

    public static final int NETWORK_TYPE_HSPAP = 15;
}
