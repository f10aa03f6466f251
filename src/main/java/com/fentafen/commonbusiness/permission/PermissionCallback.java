package com.fentafen.commonbusiness.permission;

/**
 * The answer to a permission request.
 */
public interface PermissionCallback {
    void onGranted(int requestCode);

    void onDenied(int requestCode);
}
