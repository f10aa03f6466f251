package com.fentafen.core.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import java.util.Map;

/**
 * Permission checks of the album and camera pages.
 */
public class PermissionUtils {

    /** Asks for the missing permissions of the map (permission → what it is for); true when it had to ask. */
    public static boolean requestIfNeeded(Activity activity, int requestCode, Map<String, String> permissions) {
        return VSPermission.applyPermission(activity, requestCode, permissions);
    }

    public static boolean hasPermission(Context context, String permission) {
        return VSPermission.hasPermissions(context, new String[]{permission});
    }

    /** True when the camera can be opened now (it is there and no one else holds it). */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
