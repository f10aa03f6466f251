/*
 * Shares a web link to Facebook through the SDK's ShareDialog and reports the outcome to an
 * IShareCallback. One CallbackManager is created with the object and reused by every share call,
 * and the host activity must forward onActivityResult so the dialog's result reaches the
 * registered callback.
 */
package com.fentafen.social.fb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fentafen.social.base.IShareCallback;
import com.fentafen.social.base.IShareProd;
import com.fentafen.social.entity.ShareContent;

public class FBShareImpl implements IShareProd {
    /**
     * Shared by all share calls; each call registers a new dialog callback on it.
     */
    CallbackManager mCallbackManager;
    private static final String TAG = "FBShareImpl";

    public FBShareImpl() {
        mCallbackManager = CallbackManager.Factory.create();

    }

    @Override
    public void share(Activity activity, ShareContent shareContent, final IShareCallback callback) {
        String webUrl = "";
        // Null share content leaves webUrl empty, so the link content is built from an empty Uri.
        if (shareContent != null ){
            webUrl = shareContent.getWebUrl();
        }
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(webUrl))
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        // Registered before show so the outcome of this dialog is routed back through
        // mCallbackManager.
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                callback.onSuccess();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel() called");
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "onError() called with: error = [" + error + "]");
                // Only the exception message is passed to the caller, not the exception itself.
                callback.onError(error.getMessage());
            }
        });
         shareDialog.show(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
