/*
 * share starts sending content and onActivityResult receives the result that finishes it;
 * AppShareImpl ignores results that carry other request codes.
 */
package com.fentafen.social.base;

import android.app.Activity;
import android.content.Intent;

import com.fentafen.social.entity.ShareContent;

/**
 * One platform's share.
 */
public interface IShareProd {
    void share(Activity activity, ShareContent shareContent, IShareCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
