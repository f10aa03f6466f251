/*
 * Signs in with Google Play services and falls back to the WebView OAuth flow in
 * GoogleOauth2WebActivity when native sign-in fails with status 12500. login stores the callback
 * and activity, signs out the client, and starts the sign-in intent with request code 9876;
 * onActivityResult then maps the returned account into a LoginResult. For request code 9875 it
 * instead reads the web activity's result extra, which carries either a LoginResult or a
 * LoginError. The fallback is attempted at most once per instance, tracked by hasTryWebLogin.
 */
package com.fentafen.social.google;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.fentafen.social.base.ILoginCallback;
import com.fentafen.social.base.ILoginProd;
import com.fentafen.social.entity.LoginError;
import com.fentafen.social.entity.LoginResult;

import java.io.Serializable;

public class GoogleLoginImpl implements ILoginProd {
    public static final String KEY_RESULT = "result";
    /**
     * Callback and activity are set by login and used by onActivityResult, so login must run
     * first.
     */
    private ILoginCallback mLoginCallback;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Kept to launch the web fallback activity from onActivityResult.
     */
    private Activity mActivity;
    /**
     * 之前是否已经尝试过了 通过 webview登录
     */
    private boolean hasTryWebLogin = false;

    @Override
    public void login(Activity context, ILoginCallback loginCallback) {
        mLoginCallback = loginCallback;
        mActivity = context;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        // The returned sign-out task is not awaited before the sign-in intent is built.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // 9876 must match the request code checked in onActivityResult.
        context.startActivityForResult(signInIntent, 9876);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (9876 == requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Uri photoUri = account.getPhotoUrl();
                // A missing photo URL becomes an empty string rather than null.
                String profilePhoto = photoUri == null?"":photoUri.toString();
                String email = account.getEmail();
                String displayName = account.getDisplayName();
                // When the account has no display name, the email is used as the name.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = email;
                }
                // rawData is empty here, unlike the web path, which passes the full profile JSON.
                mLoginCallback.onSuccess(new LoginResult.Builder().id(account.getId()).photo(profilePhoto).name(displayName).email(email).rawData("").build());
            } catch (ApiException e) {
                // Status 12501 is reported as a cancellation rather than an error.
                if (12501 == e.getStatusCode()) {
                    mLoginCallback.onCancel();
                } else {
                    if (12500 == e.getStatusCode()) {
                        // The first 12500 opens the web login with request code 9875 and sets the
                        // flag; a second 12500 on the same instance becomes an error.
                        if (!hasTryWebLogin) {
                            mActivity.startActivityForResult(new Intent(mActivity, GoogleOauth2WebActivity.class),9875);
                            hasTryWebLogin = true;
                        }else {
                            mLoginCallback.onError(new LoginError(e.getMessage(),e));
                        }
                    }else {
                        mLoginCallback.onError(new LoginError(e.getMessage(),e));
                    }
                }
                // Printed for every ApiException, including cancellations.
                e.printStackTrace();
            }
        }else {
            if (requestCode == 9875) {
                if (resultCode == Activity.RESULT_OK){
                    // Filled by GoogleOauth2WebActivity under KEY_RESULT; a value of any other
                    // type triggers no callback at all.
                    Serializable result = data.getSerializableExtra(KEY_RESULT);
                    if (result instanceof LoginResult) {
                        mLoginCallback.onSuccess(((LoginResult) result));
                    }else if (result instanceof LoginError) {
                        mLoginCallback.onError(( (LoginError) result));
                    }
                }else {
                    // Any result other than RESULT_OK, such as the back button in the web
                    // activity, is reported as a cancellation.
                    mLoginCallback.onCancel();
                }
            }
        }
    }

}
