/*
 * AppShareImpl reports at most one of these per share; onError carries a short reason text.
 */
package com.fentafen.social.base;

/**
 * Outcome of ThirdPlatformApi.share.
 */
public interface IShareCallback {
    void onSuccess();

    void onCancel();

    void onError(String error);
}
