package com.fentafen.commonbusiness.permission;

/**
 * The answer to a runtime permission request.
 */
public interface PermissionsResultListener {
    void onPermissionGranted(int requestCode);

    void onPermissionDenied(int requestCode);
}
