package com.fentafen.utils.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps installed on the device.
 */
public class AppUtils {

    /** The installed apps; with includeSystem false, only those the user installed. */
    public static List<PackageInfo> getAllApps(Context context, boolean includeSystem) {
        List<PackageInfo> apps = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            boolean system = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (includeSystem || !system) {
                apps.add(info);
            }
        }
        return apps;
    }
}
