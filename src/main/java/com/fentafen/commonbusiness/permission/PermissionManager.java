/*
 * Wraps PermissionUtil's listener so callers can pass a PermissionCallback; grants and denials are
 * forwarded with the request code that PermissionUtil reports.
 */
package com.fentafen.commonbusiness.permission;

import android.app.Activity;

/**
 * Asks for permissions with a rationale; the asking is PermissionUtil's.
 */
public class PermissionManager {

    public static void requestPermissions(Activity activity, String rationale, String[] permissions, int requestCode,
                                          final PermissionCallback callback) {
        // The callback is used unchecked, so it must be non-null; it may fire before this returns
        // when all the permissions are already held.
        PermissionUtil.performRequestPermissions(activity, rationale, permissions, requestCode, new PermissionsResultListener() {
            @Override
            public void onPermissionGranted(int code) {
                callback.onGranted(code);
            }

            @Override
            public void onPermissionDenied(int code) {
                callback.onDenied(code);
            }
        });
    }
}
