package com.fentafen.commonbusiness.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings pages where the user grants this app a permission.
 */
public class JumpPermissionManagement {

    /** Opens this app's details page in the system settings; requestCode -1 starts it without a result. */
    public static void goDefaultSettingDetailPage(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goSystemConfigPage(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
