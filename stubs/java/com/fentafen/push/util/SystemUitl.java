// Stand-in for the push SDK's SystemUitl: tells the phone maker's push system from the build properties, and opens the mail app.
package com.fentafen.push.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

public class SystemUitl {

    public static boolean isXiaoMI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHwPhone() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizuFlymeOS() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * EMUI API level from the system property "ro.build.hw_emui_api_level"; 0 when absent.
     */
    public static int getHWEmuiApiLevel() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            String v = (String) c.getMethod("get", String.class, String.class).invoke(null, "ro.build.hw_emui_api_level", "0");
            return Integer.parseInt(v);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Version code of the HMS core package; 0 when it is not installed.
     */
    public static int getHMSVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return info.versionCode;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Opens the mail app with a new mail to the address.
     */
    public static void sendEmails(Activity activity, String address) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
