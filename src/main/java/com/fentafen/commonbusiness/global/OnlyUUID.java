/*
 * Keeps the device id in InnerSPTools under the key "uuid", creating and storing it on first read.
 * Engineer mode may overwrite that same key with a random value. A separate helper reads the Wi-Fi
 * MAC address.
 */
package com.fentafen.commonbusiness.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's own id: kept in the inner preferences; the original is derived from ANDROID_ID,
 * the engineer mode may replace it with a random one.
 */
public class OnlyUUID {

    public static String getLocalUUID(Context context) {
        String uuid = InnerSPTools.getInstance(context).getString("uuid", null);
        // A null or empty stored value counts as missing, so a new id is made and saved.
        if (TextUtils.isEmpty(uuid)) {
            @SuppressLint("HardwareIds")
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The same ANDROID_ID always yields the same name-based UUID, so a cleared store gets
            // the same id back. Without an ANDROID_ID the id is random and lasts only while it
            // stays stored.
            uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            InnerSPTools.getInstance(context).putString("uuid", uuid);
        }
        return uuid;
    }

    public static String getLocalUUIDForEngineerMode(Context context, boolean random) {
        // With random false this returns the stored id, creating it as above. With random true a
        // fresh random id replaces the stored one until the next overwrite.
        if (!random) return getLocalUUID(context);
        String uuid = UUID.randomUUID().toString();
        InnerSPTools.getInstance(context).putString("uuid", uuid);
        return uuid;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
