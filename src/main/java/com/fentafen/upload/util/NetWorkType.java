/*
 * Works out the device's current connection kind through the platform's ConnectivityManager and
 * TelephonyManager and reports it in one of three forms. getNetWorkType gives a detailed NetType,
 * getNetworkStatus gives a coarse NetworkStatus and getNetWorkApnType gives a lowercase name
 * string. The first two both start from getAvailableNetWorkInfo, which yields null when there is
 * no active, available network. For a mobile connection, they then read the radio type from
 * TelephonyManager. NetType.findBySysType maps that radio value back to an enum constant.
 */
package com.fentafen.upload.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fentafen.core.util.Logger;

public class NetWorkType {

    /**
     * Radio-type value that HSPAP is matched against in findBySysType; it is used here in place of
     * a TelephonyManager constant.
     */
    private static final int NETWORK_TYPE_HSPAP = 15;

    public enum NetworkStatus {
        OFF, MOBILE_3G, MOBILE_2G, WIFI, OTHER
    }

    /**
     * Pairs each connection kind with a numeric code, a short name, a description and the
     * TelephonyManager radio value it is matched by.
     */
    public enum NetType {

        UNKNOWN(-1, "unKnown", "未知的", TelephonyManager.NETWORK_TYPE_UNKNOWN),
        WIFI(1, "wifi", "WIFI网络", TelephonyManager.NETWORK_TYPE_UNKNOWN),
        GPRS(2, "GPRS", "2G网络", TelephonyManager.NETWORK_TYPE_GPRS),
        EDGE(3, "EDGE", "EDGE", TelephonyManager.NETWORK_TYPE_EDGE),
        UMTS(4, "UMTS", "UMTS", TelephonyManager.NETWORK_TYPE_UMTS),
        HSDPA(5, "HSDPA", "HSDPA", TelephonyManager.NETWORK_TYPE_HSDPA),
        HSUPA(6, "HSUPA", "HSUPA", TelephonyManager.NETWORK_TYPE_HSUPA),
        HSPA(7, "HSPA", "HSPA", TelephonyManager.NETWORK_TYPE_HSPA),
        CDMA(8, "CDMA", "CDMA", TelephonyManager.NETWORK_TYPE_CDMA),
        EVDO0(9, "EVDO_0", "EVDO0", TelephonyManager.NETWORK_TYPE_EVDO_0),
        EVDOA(10, "EVDO_A", "EVDOA", TelephonyManager.NETWORK_TYPE_EVDO_A),
        RTT(11, "1xRTT", "RTT", TelephonyManager.NETWORK_TYPE_1xRTT),
        HSPAP(12, "HSPAP", "HSPAP", NETWORK_TYPE_HSPAP),
        LTE(14, "LTE", "LTE", TelephonyManager.NETWORK_TYPE_LTE),
        EHRPD(15, "EHRPD", "EHRPD", TelephonyManager.NETWORK_TYPE_EHRPD);

        private int code;
        private String name;
        private String desc;
        /**
         * Radio value compared in findBySysType; UNKNOWN and WIFI both hold NETWORK_TYPE_UNKNOWN
         * here.
         */
        private int sysType;

        NetType(int code, String name, String desc, int sysType) {
            this.code = code;
            this.name = name;
            this.desc = desc;
            this.sysType = sysType;
        }

        /**
         * Returns the first constant in declaration order whose sysType equals the argument, or
         * UNKNOWN if none does. For NETWORK_TYPE_UNKNOWN it returns UNKNOWN, never WIFI, because
         * UNKNOWN is declared first.
         */
        public static NetType findBySysType(int sysType) {
            NetType resultType = UNKNOWN;
            for (NetType type : NetType.values()) {
                if (type.sysType == sysType) {
                    resultType = type;
                    break;
                }
            }
            return resultType;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Returns null instead of throwing: a missing service, no active network, an unavailable
     * network or any exception (such as a null context) all give null.
     */
    private static NetworkInfo getAvailableNetWorkInfo(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return null;
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable() ? networkInfo : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "wifi" for Wi-Fi and otherwise the lowercased extra info of the active network. It
     * returns null when there is no service, no active network or no type name.
     */
    public static String getNetWorkApnType(Context context) {
        String typeName = null;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return typeName;
            }
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null || networkInfo.getTypeName() == null) {
                return typeName;
            }
            typeName = networkInfo.getTypeName().toLowerCase();
            // If getExtraInfo returns null, the exception is caught and logged, and typeName keeps
            // the lowercased type name set just above.
            if (!"wifi".equalsIgnoreCase(typeName)) {
                //类型可能是wap/net
                typeName = networkInfo.getExtraInfo().toLowerCase();
            }
            Logger.d("NetWorkTypeUtils typeName=" + typeName);


        } catch (Exception e) {
            Logger.e("", e);
        }
        return typeName;
    }

    /**
     * Active networks that are neither Wi-Fi nor mobile stay UNKNOWN, as do a null context, no
     * available network and a missing TelephonyManager.
     */
    public static NetType getNetWorkType(Context context) {
        if (context == null) {
            return NetType.UNKNOWN;
        }
        NetType resultType = NetType.UNKNOWN;
        NetworkInfo networkInfo = getAvailableNetWorkInfo(context);
        if (networkInfo == null) {
            return resultType;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            resultType = NetType.WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager == null) {
                return resultType;
            }
            int type = mTelephonyManager.getNetworkType();
            resultType = NetType.findBySysType(type);
        }
        return resultType;
    }

    /**
     * Any non-Wi-Fi network reaches the telephony check, not only mobile ones. A null context
     * yields OFF through the caught exception in getAvailableNetWorkInfo.
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkInfo networkInfo = getAvailableNetWorkInfo(context);
        if (networkInfo == null) {
            return NetworkStatus.OFF;
        }
        if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            return NetworkStatus.WIFI;
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return NetworkStatus.OFF;
        }
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkStatus.MOBILE_2G;
        }
        // Every radio type other than the three listed, including LTE and unknown, is reported as
        // MOBILE_3G.
        return NetworkStatus.MOBILE_3G;
    }

}
