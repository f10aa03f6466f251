/*
 * Runs a Facebook login and turns its outcome into the app's own ILoginCallback. login clears any
 * current Facebook session, starts a read-permission login for the public profile, and registers
 * its callback on a new CallbackManager. The host activity must forward onActivityResult here,
 * because that manager is the only route by which the SDK delivers the login result. On success
 * the token is checked, then a Graph "me" request for FIELDS runs asynchronously and its JSON is
 * mapped into the app's LoginResult. Cancel and SDK errors are passed straight through.
 */
package com.fentafen.social.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fentafen.social.base.ILoginCallback;
import com.fentafen.social.base.ILoginProd;
import com.fentafen.social.entity.LoginError;

import java.util.Collections;

import org.json.JSONObject;

/**
 * 处理登录的各种结果，包括 success error cancel等
 * 通过{@link ILoginCallback}回调给上一层
 */
public class FBLoginImpl implements ILoginProd {
    private static final String TAG="FBLoginImpl";
    // 需要得到的信息
    public static final String PUBLIC_PROFILE = "public_profile";
    /**
     * Sent as the "fields" parameter of the "me" request; of these, id, name, gender, email and
     * picture are read back individually, and the rest survive only inside rawData.
     */
    public static final String FIELDS = "id, name, link, gender, birthday, email, picture, locale, updated_time, timezone, age_range, first_name, last_name";

    /**
     * Null until the first login call, and replaced on every login call, so only the most recent
     * login's callback receives results.
     */
    private CallbackManager mCallbackManager;


    @Override
    public void login(Activity context, final ILoginCallback loginCallback) {
        LoginManager loginManager = LoginManager.getInstance();
        //用户登出 FB
        loginManager.logOut();
        // The result comes back later through onActivityResult, after this method returns, so
        // registering the callback further down still catches it.
        loginManager.logInWithReadPermissions(context, Collections.singletonList(PUBLIC_PROFILE));
        // 声明 facebook后台回调
        FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success is not reported yet: loginCallback.onSuccess fires only after the
                // profile request below completes.
                fetchProfile(loginResult);
            }


            @Override
            public void onCancel() {
                loginCallback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                LoginError loginError = new LoginError();
                loginError.setMessage(error.getMessage());
                loginError.setThrowable(error);
                loginCallback.onError(loginError);
            }

            private void fetchProfile(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Log.d(TAG, "newMeRequest: facebook accessToken received");
                // An expired token is reported as an error without making any network request.
                if (accessToken.isExpired()) {
                    loginCallback.onError(new LoginError("access token is expired."));
                } else {
                    GraphRequest.GraphJSONObjectCallback graphJSONObjectCallback = new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // A null object means the Graph call failed, so the error is taken
                            // from the response instead; if the response has no error object,
                            // onError receives null.
                            if (object != null) {
                                String userId = object.optString("id");
                                String userName = object.optString("name");
                                String userGender = object.optString("gender");
                                String userEmail = object.optString("email");
                                //用户的头像在头像对象中
                                JSONObject pictureJSONObject = object.optJSONObject("picture");
                                // The avatar URL is nested two levels down, as picture.data.url.
                                String userPicUrl = pictureJSONObject.optJSONObject("data").optString("url");

                                // Fully qualified because the Facebook SDK's LoginResult is
                                // imported under the same simple name. rawData keeps the whole
                                // JSON so callers can read fields that are not mapped, such as
                                // birthday or locale.
                                com.fentafen.social.entity.LoginResult loginResult = new com.fentafen.social.entity.LoginResult.Builder().id(userId)
                                        .name(userName)
                                        .gender(userGender)
                                        .email(userEmail)
                                        .photo(userPicUrl)
                                        .rawData(object.toString())
                                        .build();
                                loginCallback.onSuccess(loginResult);
                            } else {
                                FacebookRequestError error = response.getError();
                                LoginError loginError = null;
                                if (error != null) {
                                    loginError = new LoginError(error.getErrorMessage());
                                }
                                loginCallback.onError(loginError);
                            }
                        }
                    };
                    //封装需要的数据
                    GraphRequest request = GraphRequest.newMeRequest(accessToken, graphJSONObjectCallback);
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", FIELDS);
                    request.setParameters(parameters);
                    // Asynchronous: the login callback is answered from the Graph callback above.
                    request.executeAsync();
                }
            }

        };

        // A fresh manager per login; the SDK callback is attached to it so that results forwarded
        // through onActivityResult reach mFacebookCallback.
        mCallbackManager = CallbackManager.Factory.create();
        loginManager.registerCallback(mCallbackManager,mFacebookCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results forwarded before any login call are ignored.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
