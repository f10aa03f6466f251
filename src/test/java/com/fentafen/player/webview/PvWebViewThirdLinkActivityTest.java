package com.fentafen.player.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The outside-link browser (its manifest entry is its only way in): the link given in its intent
 * loads in its bridge web view.
 */
@RunWith(RobolectricTestRunner.class)
public class PvWebViewThirdLinkActivityTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    @Test
    public void outsideLinkLoads() {
        String link = TestServer.server().baseUrl() + "h5/outside.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PvWebViewThirdLinkActivity.class)
                .putExtra(PvWebViewThirdLinkActivity.PARAMS_WEB_URL, link);
        PvWebViewThirdLinkActivity activity = Robolectric.buildActivity(PvWebViewThirdLinkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(link, shadowOf(activity.mWebView).getLastLoadedUrl());
    }
}
