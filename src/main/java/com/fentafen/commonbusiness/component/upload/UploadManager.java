/*
 * Keeps one shared instance that forwards the user's credentials and posts to
 * PublishProviderProxy, then relays the proxy's callback to the publish screen.
 */
package com.fentafen.commonbusiness.component.upload;

import android.content.Context;

/**
 * Hands posts from the publish screen to the publish module (PublishProviderProxy).
 */
public class UploadManager {
    private static final UploadManager sInstance = new UploadManager();

    public static UploadManager getInstance() {
        return sInstance;
    }

    public void setUser(Context context, String userId, String token) {
        PublishProviderProxy.getInstance().refreshUser_VSPublish(context, userId, token);
    }

    /**
     * The callback holds the screen until the proxy answers, and the failed state is passed on
     * unchanged as the error code.
     */
    public void publish(PublishUnit unit, final PublishFragment fragment) {
        PublishProviderProxy.getInstance().publish_VSPublish(unit, new IPublishCallback() {
            @Override
            public void onFailed(int failedState) {
                fragment.onError(failedState);
            }

            @Override
            public void onSuccess() {
                fragment.onSuccess();
            }
        });
    }
}
