/*
 * Drives social sign-in through the ThirdPlatformApi singleton under Robolectric. A test calls
 * login with a platform and the shared callback, then reads the intent that the platform started
 * for a result from the activity's shadow. It then feeds a cancelled result back through
 * onActivityResult and flushes the foreground scheduler so the callback can run. The callback
 * records into three fields, and the tests accept either a cancel or an error as long as no result
 * arrived. The web test calls GoogleOauth2WebActivity's WebViewClient directly with a redirect
 * that carries an error parameter.
 */
package com.fentafen.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fentafen.social.base.ILoginCallback;
import com.fentafen.social.base.IPlatformFactory;
import com.fentafen.social.base.ThirdPlatformApi;
import com.fentafen.social.entity.LoginError;
import com.fentafen.social.entity.LoginResult;
import com.fentafen.social.google.GoogleLoginImpl;
import com.fentafen.social.google.GoogleOauth2WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Google and Facebook sign-in through ThirdPlatformApi: each opens its sign-in screen, and with no
 * service here the answer comes back as not signed in. The web sign-in page opens Google's
 * consent page and answers a refusal as a sign-in error.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformApiTest {

    /**
     * Only the callback writes these fields; JUnit makes a fresh test instance for each test
     * method, so they start null or false in every test.
     */
    private LoginResult result;
    private LoginError error;
    private boolean cancelled;

    private final ILoginCallback callback = new ILoginCallback() {
        @Override
        public void onSuccess(LoginResult r) {
            result = r;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }

        @Override
        public void onError(LoginError e) {
            error = e;
        }
    };

    @Test
    public void googleSignInAnswersNotSignedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow records the sign-in screen that login starts instead of launching it, so
        // getNextStartedActivityForResult hands that intent back.
        ThirdPlatformApi.getInstance().login(activity, IPlatformFactory.Platform.GOOGLE, callback);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(signIn);

        // the sign-in screen returns without an account: not signed in, as a cancel or an error
        ThirdPlatformApi.getInstance().onActivityResult(9876, Activity.RESULT_CANCELED, new Intent());
        // The answer may be posted rather than delivered at once; flushing the foreground
        // scheduler runs it before the assertions read the fields.
        Robolectric.flushForegroundThreadScheduler();
        assertTrue(cancelled || error != null);
        assertNull(result);
    }

    @Test
    public void facebookSignInAnswersThroughTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPlatformApi.getInstance().login(activity, IPlatformFactory.Platform.FACEBOOK, callback);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The Facebook screen is matched by its class name as a string, not by a class literal.
        assertEquals("com.facebook.FacebookActivity", signIn.intent.getComponent().getClassName());

        // no Facebook service here: the sign-in screen comes back without an account
        ThirdPlatformApi.getInstance().onActivityResult(signIn.requestCode, Activity.RESULT_CANCELED, new Intent());
        // This test passes back the request code the shadow recorded, while the Google test passes
        // a fixed code.
        Robolectric.flushForegroundThreadScheduler();
        assertTrue(cancelled || error != null);
        assertNull(result);
    }

    @Test
    public void webSignInAnswersARefusalAsAnError() {
        GoogleOauth2WebActivity activity = Robolectric.buildActivity(GoogleOauth2WebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.wv_google_login);
        // Only the prefix is compared, so the page counts whatever query parameters follow
        // Google's OAuth2 authorization endpoint.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://accounts.google.com/o/oauth2/auth"));

        // Called as the WebView would call it on a redirect; the error=access_denied query is the
        // refusal that must end the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/?error=access_denied");
        assertTrue(activity.isFinishing());
        // The page returns its outcome as a Serializable extra under KEY_RESULT, and a refusal
        // must arrive as a LoginError.
        assertTrue(shadowOf(activity).getResultIntent().getSerializableExtra(GoogleLoginImpl.KEY_RESULT) instanceof LoginError);
    }
}
