package com.fentafen.social.base;

import android.app.Application;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.fentafen.social.R;

/**
 * Starts the third-party sign-in and share SDKs at application start. Facebook needs an app id
 * and client token (placeholders here: it finds no service, so its login and share report errors);
 * the share targets' request codes need it started.
 */
public class GlobalInitializer {

    public static void init(Application application) {
        try {
            FacebookSdk.setApplicationId(application.getString(R.string.facebook_app_id));
            FacebookSdk.setClientToken(application.getString(R.string.facebook_client_token));
            FacebookSdk.sdkInitialize(application);
        } catch (FacebookException e) {
            e.printStackTrace();
        }
    }
}
