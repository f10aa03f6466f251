package com.fentafen.social.base;

import android.app.Application;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

/**
 * Starts the third-party sign-in and share SDKs at application start. Facebook needs an app id
 * in the manifest; without one it stays off and its login and share report errors.
 */
public class GlobalInitializer {

    public static void init(Application application) {
        try {
            FacebookSdk.sdkInitialize(application);
        } catch (FacebookException e) {
            e.printStackTrace();
        }
    }
}
