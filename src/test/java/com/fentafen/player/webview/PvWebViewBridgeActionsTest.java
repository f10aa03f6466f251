/*
 * Opens PvWebViewActivity on a test-server page, triggers bridge handlers, and checks which
 * activity, if any, the container starts. pageCalls invokes a handler with a reply callback that
 * ignores the answer, then drains the main looper so the action posted to the page runs. One test
 * instead feeds the web view client the bridge's queue URLs for an outside page, taking the path a
 * page's JavaScript would use.
 */
package com.fentafen.player.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.me.share.ShareProxyActivity;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/**
 * What the H5 container does with the page's bridge calls: the login call opens the login screen,
 * the share call shares the link and title the page gives, and an outside link that no app opens
 * leaves the page as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class PvWebViewBridgeActionsTest {

    /**
     * One container per test, built in setUp on the test-server page.
     */
    private PvWebViewActivity activity;

    @Before
    public void setUp() {
        TestServer.pointApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PvWebViewActivity.class);
        intent.putExtra(PvWebViewActivity.URL_KEY, TestServer.server().baseUrl() + "h5/gold.html");
        activity = Robolectric.buildActivity(PvWebViewActivity.class, intent).setup().get();
        // Idling runs anything posted during creation before a test calls in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pageCalls(String handler, String data) {
        // The reply is discarded; these tests judge only by which activities are started.
        activity.webView.getHandler(handler).handle(data, reply -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginCallOpensTheLoginScreen() {
        // Clearing the info and marking the user logged out gives the login call a signed-out user
        // to act on.
        PvUserInfo.getInstance().forceClearInfo();
        PvUserInfo.getInstance().setLogin(false);
        pageCalls("callLoginModule", "h5_gold");
        // Robolectric records started intents instead of launching them, so the login screen
        // appears here only as an intent.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void outsidePageReachedByALinkCannotCallTheBridge() throws Exception {
        PvUserInfo.getInstance().forceClearInfo();
        PvUserInfo.getInstance().setLogin(false);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        String outside = "https://outside.example/page.html";
        // false means the web view loads the outside link itself instead of the container taking
        // it over.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, outside));
        // Marks the outside page as the current page, so the queued call below comes from it.
        client.onPageStarted(activity.webView, outside, null);
        // the page queues a login call and hands the queue over as the bridge asks for it
        client.shouldOverrideUrlLoading(activity.webView, "yy://__QUEUE_MESSAGE__/");
        // The queue comes back as URL-encoded JSON holding one entry that names callLoginModule
        // with data x.
        client.shouldOverrideUrlLoading(activity.webView, "yy://return/_fetchQueue/"
                + URLEncoder.encode("[{\"handlerName\":\"callLoginModule\",\"data\":\"x\"}]", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        // null means no login screen was started, so the call from the outside page had no effect.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareCallSharesThePagesLink() {
        // The share test runs with a signed-in user, unlike the login tests.
        Session.signIn("101");
        pageCalls("callSharePanel", "{\"title\":\"Gold\",\"desc\":\"Earn gold\",\"webUrl\":\"https://h5.example/gold\",\"imgUrl\":\"\"}");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareProxyActivity.class.getName(), share.getComponent().getClassName());
        // The share bean travels as an extra under ShareProxyActivity.SHARE_BEAN and carries the
        // page's webUrl.
        ShareBean bean = (ShareBean) share.getExtras().get(ShareProxyActivity.SHARE_BEAN);
        assertEquals("https://h5.example/gold", bean.shareWebUrl);
    }

    @Test
    public void outsideLinkNoAppHandlesLeavesThePageOpen() {
        // checkActivities(true) makes startActivity throw when no activity matches the intent, as
        // on a device, so the container's handling of that failure is exercised.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No app handles the nosuchapp scheme, so starting it fails.
        pageCalls("openOutSideUrl", "{\"url\":\"nosuchapp://open\"}");
        // The failed launch leaves the page open.
        assertFalse(activity.isFinishing());
    }
}
