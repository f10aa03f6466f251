/*
 * login starts sign-in from an activity; onActivityResult forwards activity results so it can
 * finish.
 */
package com.fentafen.social.base;

import android.app.Activity;
import android.content.Intent;

/**
 * One platform's login.
 */
public interface ILoginProd {
    void login(Activity context, ILoginCallback loginCallback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
