package com.fentafen.player.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fentafen.player.webview.youtube.Js2Android2;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The outside-link browser (its manifest entry is its only way in): the link given in its intent
 * loads in its bridge web view, and a link the page opens goes to the browser app.
 */
@RunWith(RobolectricTestRunner.class)
public class PvWebViewThirdLinkActivityTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    @Test
    public void outsideLinkLoads() throws Exception {
        String link = TestServer.server().baseUrl() + "h5/outside.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PvWebViewThirdLinkActivity.class)
                .putExtra(PvWebViewThirdLinkActivity.PARAMS_WEB_URL, link);
        PvWebViewThirdLinkActivity activity = Robolectric.buildActivity(PvWebViewThirdLinkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(link, shadowOf(activity.mWebView).getLastLoadedUrl());

        // the page hands a link to the browser app
        Js2Android2 bridge = (Js2Android2) shadowOf(activity.mWebView).getJavascriptInterface("js2Android");
        bridge.openOutSideUrl("{\"url\":\"https://example.com/match\"}");
        assertEquals("https://example.com/match", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
