/*
 * Runs runtime permission requests. A request whose permissions are all held is answered at once.
 * Otherwise its listener is parked under the request code, and a rationale dialog may come first.
 * The system's answer must later be passed to onRequestPermissionsResult, which takes the listener
 * out and reports granted or denied. The static listener map is the only state the two paths
 * share.
 */
package com.fentafen.commonbusiness.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: asks for the missing ones (after a rationale where the system wants one)
 * and hands the answer to the listener of the request code.
 */
public class PermissionUtil {

    /**
     * Holds one pending listener per request code, and a second request with the same code
     * replaces the first listener. Entries leave only on an answer or a dismissed rationale.
     */
    private static final SparseArray<PermissionsResultListener> listeners = new SparseArray<>();

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void performRequestPermissions(final Activity activity, String rationale, final String[] permissions,
                                                 final int requestCode, PermissionsResultListener listener) {
        // When the activity or the permission array is missing, nothing is asked and no listener
        // is called.
        if (activity == null || permissions == null) {
            return;
        }
        if (allGranted(activity, permissions)) {
            if (listener != null) {
                listener.onPermissionGranted(requestCode);
            }
            return;
        }
        // The listener is parked before any dialog or system request, so both the rationale
        // buttons and onRequestPermissionsResult can find it. A null listener is stored too, but
        // it is later ignored.
        listeners.put(requestCode, listener);
        boolean showRationale = false;
        // The rationale is shown if the system wants one for any of the permissions, not only when
        // it wants one for all of them.
        for (String permission : permissions) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (showRationale && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, permissions, requestCode))
                    .setOnCancelListener(dialog -> {
                        // Cancelling the dialog (back or an outside tap) counts as a denial. The
                        // listener is removed first, so a later result with this code finds
                        // nothing.
                        PermissionsResultListener l = listeners.get(requestCode);
                        listeners.remove(requestCode);
                        if (l != null) {
                            l.onPermissionDenied(requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        PermissionsResultListener l = listeners.get(requestCode);
                        listeners.remove(requestCode);
                        if (l != null) {
                            l.onPermissionDenied(requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Codes with no parked listener are ignored. Example: results {GRANTED, DENIED} start granted
     * as true; it stays true after the first result and turns false after the second, so
     * onPermissionDenied runs.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsResultListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        listeners.remove(requestCode);
        // An empty or null result array, which the system delivers when a request is interrupted,
        // counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            listener.onPermissionGranted(requestCode);
        } else {
            listener.onPermissionDenied(requestCode);
        }
    }

    /** Asks for the phone-state permission (device id) if it is missing. */
    public static void checkReadPhonePermission(Activity activity) {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        if (!allGranted(activity, permissions)) {
            // No listener is parked for code 0, so the answer to this request reaches no listener
            // here.
            ActivityCompat.requestPermissions(activity, permissions, 0);
        }
    }

    /** Whether the app may show notifications. */
    public static boolean checkMessageNotificationsPermission(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
