/*
 * Reads facts about the device through platform services, grouped in nested static classes for the
 * app, the OS, device ids, the network and location. Each lookup stands alone and keeps no state.
 * Several of them turn a failure into an empty string, -1 or null instead of throwing, and
 * netWorkType maps the active connection onto a NetType.
 */
package com.fentafen.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.fentafen.commonbusiness.global.OnlyUUID;

import java.util.Locale;

/**
 * Facts about the device: the app, the OS, device ids, the network and the last known location.
 */
public class Device {

    /** Kinds of network; the code is what is passed around in intents. */
    public enum NetType {
        /**
         * MOBILE2, MOBILE3 and MOBILE4 receive the 2G, 3G and LTE subtypes in netWorkType; plain
         * MOBILE covers any other mobile subtype.
         */
        UNKNOWN(-1), NONE(0), WIFI(1), MOBILE(2), MOBILE2(3), MOBILE3(4), MOBILE4(5);

        private final int code;

        NetType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear search over values(); an unmatched code, e.g. 9, gives UNKNOWN rather than null.
         */
        public static NetType find(int code) {
            for (NetType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public static class App {
        public static String getPackageName(Context context) {
            return context.getPackageName();
        }

        public static String getAppName(Context context) {
            ApplicationInfo info = context.getApplicationInfo();
            // The label is a CharSequence; String.valueOf turns it into a String.
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        }

        public static String getVersionName(Context context) {
            // Looks up this app's own package; the not-found case gives an empty name.
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public static int getVersionCode(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // -1 marks a version code that could not be read.
                return -1;
            }
        }
    }

    public static class OS {
        public static String getOSLanguage(Context context) {
            // Takes the first locale of the current configuration and returns only its language
            // code, e.g. en for en-US.
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            return locale.getLanguage();
        }

        public static String getDeviceBrand() {
            return Build.BRAND;
        }

        public static String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public static String getModel() {
            return Build.MODEL;
        }

        /** The Android version name, e.g. "14". */
        public static String getVersion() {
            return Build.VERSION.RELEASE;
        }

        /** The API level. */
        public static String getAndroidOSVersion() {
            return String.valueOf(Build.VERSION.SDK_INT);
        }

        public static String getCpuType() {
            // The first supported ABI is the preferred one; an empty list gives an empty string.
            return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        }
    }

    public static class Dev {
        @SuppressLint({"HardwareIds", "MissingPermission"})
        public static String getDeviceID(Context context) {
            // A thrown exception, such as one for a missing phone permission, and a null service
            // or id all give an empty string.
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String id = tm == null ? null : tm.getDeviceId();
                return id == null ? "" : id;
            } catch (Exception e) {
                return "";
            }
        }

        @SuppressLint("HardwareIds")
        public static String getAndroidId(Context context) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null id becomes an empty string, so this method never returns null.
            return id == null ? "" : id;
        }
    }

    public static class NetWork {
        public static String getMacAddress(Context context) {
            // Delegates to OnlyUUID and maps a null result to an empty string.
            String mac = OnlyUUID.getLocalMacAddress(context);
            return mac == null ? "" : mac;
        }

        public static NetType netWorkType(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as NONE.
            if (info == null || !info.isConnected()) {
                return NetType.NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetType.WIFI;
            }
            // Connected types other than Wi-Fi and mobile, such as Ethernet, give UNKNOWN.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NetType.UNKNOWN;
            }
            // The mobile subtype picks the kind: LTE gives MOBILE4 (code 5), EDGE gives MOBILE2
            // (code 3), HSPA gives MOBILE3 (code 4); any subtype not listed, such as a 5G one,
            // falls to MOBILE (code 2).
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return NetType.MOBILE2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetType.MOBILE4;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return NetType.MOBILE3;
                default:
                    return NetType.MOBILE;
            }
        }
    }

    public static class Locate {
        /** The last known location, or null without permission or fix. */
        @SuppressLint("MissingPermission")
        public static Location getLocation(Context context) {
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (lm == null) {
                    return null;
                }
                Location best = null;
                // Checks each enabled provider and keeps the fix with the latest time, so a newer
                // network fix wins over an older GPS one.
                for (String provider : lm.getProviders(true)) {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
                return best;
            } catch (SecurityException e) {
                return null;
            }
        }

        /** Latitude and longitude of the last known location, or null. */
        public static Pair<Double, Double> getCoordinate(Context context) {
            // Both coordinates come from the same newest fix.
            Location location = getLocation(context);
            return location == null ? null : new Pair<>(location.getLatitude(), location.getLongitude());
        }
    }
}
