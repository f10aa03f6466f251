/*
 * Static helpers that gather device and app facts. Version facts come from SystemUtils; the rest
 * come from the platform, /proc files and the network interfaces. Two static fields keep results
 * across calls: the user agent, filled on first request, and the IP address, written by a
 * background thread. Reads that fail give an empty string or null instead of throwing.
 */
package com.fentafen.utils.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device and app facts (package, version, build, IMEI, user agent, local IP, /proc/cpuinfo).
 */
public class CommonUtils {

    /**
     * Filled by getUserAgent on its first call and reused afterwards.
     */
    private static String userAgent;
    /**
     * Written only by the thread of executeRequestIpInThread; it holds the last IPv4 address that
     * scan found.
     */
    private static String ip;

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        return SystemUtils.getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return SystemUtils.getVersionCode(context);
    }

    /** The build facts the server uses to choose the play decoder. */
    public static Map<String, Object> getBuildInfoInMapForCheckPlayDecodeType() {
        Map<String, Object> map = new HashMap<>();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("board", Build.BOARD);
        map.put("hardware", Build.HARDWARE);
        // The SDK level goes in as a string, e.g. "28", not as a number.
        map.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        return map;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // A null id, a missing telephony service or any exception, such as one for a missing
            // permission, all give an empty string.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                // When the web view's agent cannot be read, the JVM's http.agent property is used
                // instead, or an empty string if that is unset.
                userAgent = System.getProperty("http.agent", "");
            }
        }
        return userAgent;
    }

    /** Looks up the device's IP address off the calling thread; then runs the callback, if any. */
    public static void executeRequestIpInThread(final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                            // Four address bytes keep only IPv4 addresses. Each match overwrites
                            // the field, so the last non-loopback IPv4 address across all
                            // interfaces wins.
                            if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                                ip = address.getHostAddress();
                            }
                        }
                    }
                } catch (Exception e) {
                    // no network interfaces
                }
                // The callback runs on the background thread after the scan, even when the scan
                // failed.
                if (callback != null) callback.run();
            }
        }).start();
    }

    /** The value of a field of /proc/cpuinfo, e.g. "Hardware"; "" when missing. */
    public static String getCpuInfo(String field) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // The key is the trimmed, non-empty text before the first colon. E.g. the line
                // "Hardware : abc" gives "abc" for "Hardware", and the first matching line wins.
                if (colon > 0 && line.substring(0, colon).trim().equals(field)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // not readable
        }
        return "";
    }

    /** The file path of a file or media-store uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            // Content uris are queried for the media store's data column. An empty result or a
            // query that throws gives null, as does any other scheme.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
