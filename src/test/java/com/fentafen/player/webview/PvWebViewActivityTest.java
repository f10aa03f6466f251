/*
 * Starts PvWebViewActivity on a test-server URL that holds an unfilled {acid} placeholder, then
 * reads the activity's url field and calls its bridge handler directly. A second test opens an
 * outside URL in a separate activity and checks that the cookie store holds no token for it once
 * that URL has loaded.
 */
package com.fentafen.player.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The H5 container and its JS bridge: a page opened from the API server loads with its unfilled
 * URL placeholders stripped, and its bridge answers the public-params query with the app's common
 * parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class PvWebViewActivityTest {

    /**
     * Built in setUp for the first test; the second test builds its own page.
     */
    private PvWebViewActivity activity;

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication()); // as ApplicationInit does
        TestServer.pointApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PvWebViewActivity.class);
        // The {acid} placeholder is left unfilled, so the activity has to drop the whole acid
        // parameter.
        intent.putExtra(PvWebViewActivity.URL_KEY, TestServer.server().baseUrl() + "h5/gold.html?acid={acid}&x=1");
        activity = Robolectric.buildActivity(PvWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageOpensWithPlaceholdersStrippedAndGetsCommonParams() throws Exception {
        // Worked example: h5/gold.html?acid={acid}&x=1 becomes h5/gold.html?x=1, keeping the other
        // parameter behind its question mark.
        assertEquals(TestServer.server().baseUrl() + "h5/gold.html?x=1", activity.url);
        String[] reply = new String[1];
        // No idle comes before the reply is read, so this handler answers synchronously.
        activity.webView.getHandler("getNativePublicParams").handle("", data -> reply[0] = data);
        JSONObject json = new JSONObject(reply[0]);
        assertEquals(200, json.getInt("code"));
        // Only the presence of _udid is checked, not its value.
        assertTrue(json.getJSONObject("data").has("_udid"));
    }

    @Test
    public void outsidePageGetsNoSessionCookies() throws Exception {
        String outside = "https://outside.example/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PvWebViewActivity.class).putExtra(PvWebViewActivity.URL_KEY, outside);
        PvWebViewActivity page = Robolectric.buildActivity(PvWebViewActivity.class, intent).setup().get();
        // Waits until the web view has been asked to load the outside URL, so the cookie check
        // runs after the activity has issued that load.
        Session.waitFor(() -> outside.equals(shadowOf(page.webView).getLastLoadedUrl()));
        assertEquals(outside, shadowOf(page.webView).getLastLoadedUrl());
        // String.valueOf turns a null cookie into "null", so a URL with no cookies at all also
        // passes.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(outside)).contains("token="));
    }
}
