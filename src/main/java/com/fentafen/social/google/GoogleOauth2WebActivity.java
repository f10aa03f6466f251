/*
 * Runs a Google OAuth authorization-code login inside a WebView and returns the outcome to the
 * caller as a Serializable extra under GoogleLoginImpl.KEY_RESULT. initView loads an authorization
 * URL whose redirect target is localhost; RedirectWebViewClient intercepts that redirect, reads
 * its query parameters and either finishes with a LoginError or starts TokenFetchTask. The task
 * exchanges the code for an access token and fetches the profile on a background thread, then
 * hands a LoginResult or LoginError back through setResult. Each of these result paths finishes
 * the activity with RESULT_OK, while the back button finishes it with RESULT_CANCELED.
 */
package com.fentafen.social.google;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.social.R;
import com.fentafen.social.base.Utils;
import com.fentafen.social.entity.LoginError;
import com.fentafen.social.entity.LoginResult;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleOauth2WebActivity extends Activity {
    private static final String TAG = "GoogleOauth2WebActivity";
    /**
     * Shows page-load progress and is hidden once a page reaches 100.
     */
    private ProgressBar mPbLoading;

    @Override
    public void onBackPressed() {
        // GoogleLoginImpl reports RESULT_CANCELED to its caller as a cancellation.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_login_layout);
        initView();
    }

    private void initView() {
        WebView webView = findViewById(R.id.wv_google_login);
        mPbLoading = findViewById(R.id.pb_loading);
        webView.getSettings().setJavaScriptEnabled(true);
        String encodedUlr = constructUrl();
        // Replaces the WebView's default user agent with the fixed mobile Chrome string built by
        // buildAgent.
        webView.getSettings().setUserAgentString(buildAgent());
        webView.setWebViewClient(new RedirectWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        Log.d(TAG, "initView: encodedUlr = [" + encodedUlr + "]");
        webView.loadUrl(encodedUlr);
    }

    /**
     * Scopes from Utils.API_SCOPE are joined with spaces and URL-encoded, so two scopes A and B
     * become "A+B". The client id comes from a string resource, and response_type=code makes the
     * redirect carry an authorization code.
     */
    @NonNull
    private String constructUrl() {
        // 获取 google 认证url
        String encode = URLEncoder.encode(TextUtils.join(" ", Utils.API_SCOPE));
        // This redirect target must match the prefix tested in shouldOverrideUrlLoading and the
        // redirect sent in the token exchange; otherwise the code would never be intercepted.
        StringBuilder encodedUlr = new StringBuilder("https://accounts.google.com/o/oauth2/auth?redirect_uri=http://localhost&client_id=");
        encodedUlr.append(getString(R.string.osml_google_client_id)).append("&scope=");
        encodedUlr.append(encode).append("&response_type=code");
        return encodedUlr.toString();
    }

    @NonNull
    private String buildAgent() {
        StringBuilder agent = new StringBuilder();
        // 安卓特征
        agent.append("Mozilla/5.0 (Linux; Android 5.1; m2 note Build/LMY47D) ");
        // Apple Webkit 加载  css 和js
        agent.append("AppleWebKit/537.36 (KHTML, like Gecko) ");
        // 版本为4.0
        agent.append("Version/4.0 ");
        // 手机上 Chrome
        agent.append("Chrome/40.0.2214.127 ");
        //手机 安卓
        agent.append("Mobile Safari/537.36");
        return agent.toString();
    }

    /**
     * Forwards WebView load progress to updateProgress.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        private final GoogleOauth2WebActivity activity;

        public ProgressWebChromeClient(GoogleOauth2WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            activity.updateProgress(newProgress);

        }
    }

    private void updateProgress(int newProgress) {
        mPbLoading.setProgress(newProgress);
        // For example, progress 40 shows the bar at 40, and progress 100 hides it until the next
        // load reports less.
        mPbLoading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    private class RedirectWebViewClient extends WebViewClient {

        private WeakReference<GoogleOauth2WebActivity> activityRef;
        /**
         * Set on the first redirect so that a repeated interception of the same redirect cannot
         * start a second token request or finish twice.
         */
        private boolean redirectHandled;

        public RedirectWebViewClient(GoogleOauth2WebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted() called with: view = [" + view + "], url = [" + url + "], favicon = [" + favicon + "]");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError() called with: view = [" + view + "], errorCode = [" + errorCode + "], description = [" + description + "], failingUrl = [" + failingUrl + "]");
            // The unqualified setResult call resolves to the outer activity's
            // setResult(Serializable), so a load error ends the login with a LoginError that
            // includes the description, code and URL.
            GoogleOauth2WebActivity activity = activityRef.get();
            String errorInfo = "";
            if (activity != null) {

                errorInfo = description + " (" + errorCode + ")" + ": " + failingUrl;
                setResult(new LoginError(errorInfo, new Throwable(errorInfo)));
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");
            // Any URL beginning with the localhost redirect is treated as the OAuth redirect.
            // Loading is stopped and true is returned so the WebView never tries to open localhost
            // itself.
            if (url.startsWith("http://localhost")) {
                Log.d(TAG, "shouldOverrideUrlLoading: redirectUri = [" + url + "]");
                view.stopLoading();
                handleRedirect(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d(TAG, "onReceivedError() called with: view = [" + view + "], request = [" + request + "], error = [" + error + "]");
        }

        private void handleRedirect(String url) {
            if (!redirectHandled) {
                redirectHandled = true;
            } else {
                return;
            }
            // The redirect's query parameters, such as code, error and error_code, are read from a
            // Bundle built by Utils.urlToBundle.
            Bundle bundle = Utils.urlToBundle(url);
            String error = bundle.getString("error");
            String errorCode = bundle.getString("error_code");
            // Either parameter marks a failure. "access_denied" gets its own message. Otherwise
            // error_code is parsed in base 10, and a missing or non-numeric value leaves 0, so
            // error=invalid_scope with no code yields "invalid_scope (0)".
            if (error != null || errorCode != null) {
                if (error.equals("access_denied")) {
                    Throwable t = new Throwable("access_denied");
                    setResult(new LoginError(t.getMessage(), t));
                } else {
                    int errorIntCode = 0;
                    try {
                        errorIntCode = Integer.parseInt(errorCode, 10);
                    } catch (Throwable t) {
                    }
                    String errorInfo =  error + " (" + errorIntCode + ")";
                    Throwable t = new Throwable(errorInfo);
                    setResult(new LoginError(t.getMessage(), t));
                }
            } else {
                String authCode = bundle.getString("code");
                // A redirect with neither an error nor a code ends the login with an error.
                if (TextUtils.isEmpty(authCode)) {
                    Throwable t = new Throwable("Authorize code is empty");
                    setResult(new LoginError(t.getMessage(), t));
                    return;
                }
                requestToken(authCode);
            }
        }

        private void requestToken(String authCode) {

            // The activity passed here may already be null; the task then uses an empty client id
            // and delivers nothing in onPostExecute.
            TokenFetchTask tokenFetchTask = new TokenFetchTask(activityRef.get(), authCode);
            tokenFetchTask.execute();
        }
    }

    /**
     * Both outcomes travel under the same key with RESULT_OK; GoogleLoginImpl tells them apart by
     * their runtime type.
     */
    private void setResult(Serializable loginResult) {
        Intent intent = new Intent();
        intent.putExtra(GoogleLoginImpl.KEY_RESULT, loginResult);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Static and holding the activity only through a WeakReference, so the background request does
     * not keep the activity reachable.
     */
    private static class TokenFetchTask extends AsyncTask<String, String, Serializable> {
        private String authCode;
        private WeakReference<GoogleOauth2WebActivity> activityRef;

        public TokenFetchTask(GoogleOauth2WebActivity activity, String authCode) {
            this.authCode = authCode;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Serializable doInBackground(String... strings) {
            LoginResult result;
            try {
                // Exchanges the authorization code for a token JSON, using the client id and the
                // same localhost redirect as the authorization URL; only access_token is read, and
                // getString throws JSONException if it is absent.
                JSONObject jsonObject = GoogleOauthUtils.getToken("https://www.googleapis.com/oauth2/v4/token", authCode, getClientId(), "http://localhost", "authorization_code");
                String accessToken = jsonObject.getString("access_token");
                // The profile URL carries the access token as a query parameter.
                StringBuilder sb = new StringBuilder("https://www.googleapis.com/plus/v1/people/");
                if (accessToken != null) {
                    sb.append("me");
                    sb.append("?");
                    sb.append("access_token");
                    sb.append("=");
                    sb.append(accessToken);
                }

                JSONObject userInfo = GoogleOauthUtils.getProfile(sb.toString());
                String userId = userInfo.optString("id");

                String displayName = userInfo.optString("displayName");
                // The image object is optional; without it the photo stays an empty string.
                JSONObject imageObj = userInfo.has("image") ? ((JSONObject) userInfo.get("image")) : null;
                String profilePhoto = "";
                // 获取头像
                if (imageObj != null) {
                    profilePhoto = imageObj.optString("url");
                }

                String rawData = userInfo.toString();
                // No email is set on this path, unlike the native sign-in path.
                result = new LoginResult.Builder()
                        .name(displayName)
                        .id(userId)
                        .photo(profilePhoto)
                        .rawData(rawData)
                        .build();
                Log.d(TAG, "doInBackground: loginResult = [" + result + "]");
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                return new LoginError(e.getMessage(), e);
            }
        }

        private String getClientId() {
            GoogleOauth2WebActivity activity = activityRef.get();
            String clientID = "";
            if (activity != null) {
                clientID = activity.getString(R.string.osml_google_client_id);
            }
            return clientID;
        }

        @Override
        protected void onPostExecute(Serializable serializable) {
            // If the activity has been collected by the time the task ends, the result is dropped.
            GoogleOauth2WebActivity activity = activityRef.get();
            if (activity != null) {
                activity.setResult(serializable);
            }
        }
    }

}
