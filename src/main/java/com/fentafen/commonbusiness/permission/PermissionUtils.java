package com.fentafen.commonbusiness.permission;

import android.content.Context;

/**
 * Permission checks of the profile pages.
 */
public class PermissionUtils {

    public static boolean isNotificationEnabled(Context context) {
        return PermissionUtil.checkMessageNotificationsPermission(context);
    }
}
