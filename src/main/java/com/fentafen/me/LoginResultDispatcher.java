package com.fentafen.me;

import android.app.Activity;
import android.content.Intent;

import com.fentafen.social.base.ThirdPlatformApi;

/**
 * Hands an activity result to the third-party sign-ins that may be waiting for it (Facebook,
 * Google, Umeng).
 */
public class LoginResultDispatcher {

    private static final LoginResultDispatcher INSTANCE = new LoginResultDispatcher();

    public static LoginResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ThirdPlatformApi.getInstance().onActivityResult(requestCode, resultCode, data);
        UmengApi.newInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
