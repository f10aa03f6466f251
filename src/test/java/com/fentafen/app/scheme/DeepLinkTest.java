/*
 * Passes link strings to SchemeDisptachImpl.schemeJumpInfo from a bare Activity, then reads back
 * the intent it started through the activity's shadow. The returned flag tells whether the link
 * was taken as the app's own, and the started intent shows where it leads. The tests accept only
 * the osea, panda and sport schemes with host "web". The last test checks that user id and token
 * are added only to URLs under the test server's base URL.
 */
package com.fentafen.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fentafen.app.MainActivity;
import com.fentafen.app.push.DispatchActivity;
import com.fentafen.app.push.PushClientProxy;
import com.fentafen.app.ui.PGCHomeActivityV1;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own links (osea / panda / sport, host "web"): the path names the screen, the query
 * its subject.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The test server's base URL also decides which page counts as the app's own in the
        // session test.
        TestServer.pointApp();
        // A plain Activity is enough as the starting context; its shadow records each started
        // intent, and next() pops them in order.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pathsOpenTheirScreens() {
        // Path "u" opens the user page, with the uid query value passed on as the "uid" extra.
        assertTrue(SchemeDisptachImpl.schemeJumpInfo(activity, "osea://web/u?uid=102", 0).flag);
        Intent user = next();
        assertEquals(PGCHomeActivityV1.class.getName(), user.getComponent().getClassName());
        assertEquals("102", user.getStringExtra("uid"));

        // Path "v" goes through DispatchActivity with a PushMsg under "key1", the same route a
        // tapped push takes. The video id comes from vid, and the show type is 1.
        assertTrue(SchemeDisptachImpl.schemeJumpInfo(activity, "panda://web/v?vid=1001", 0).flag);
        Intent video = next();
        assertEquals(DispatchActivity.class.getName(), video.getComponent().getClassName());
        PushClientProxy.PushMsg msg = video.getParcelableExtra("key1");
        assertEquals("1001", msg.videoId);
        assertEquals(1, msg.showType);

        // Path "h" opens the home screen.
        assertTrue(SchemeDisptachImpl.schemeJumpInfo(activity, "sport://web/h", 0).flag);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // an unknown path of an app link still lands on the home screen
        assertTrue(SchemeDisptachImpl.schemeJumpInfo(activity, "osea://web/zzz", 0).flag);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // other schemes and hosts are not the app's
        assertFalse(SchemeDisptachImpl.schemeJumpInfo(activity, "https://web/u?uid=102", 0).flag);
        assertFalse(SchemeDisptachImpl.schemeJumpInfo(activity, "osea://other/u?uid=102", 0).flag);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payAndOutsideWebLinksNeedLogin() {
        // The url query value is percent-encoded. While signed out, the pay link should start the
        // login screen instead of the page.
        assertTrue(SchemeDisptachImpl.schemeJumpInfo(activity, "osea://web/w?type=pay&url=http%3A%2F%2Fpay.example%2Fpay%3Fa%3D1", 0).flag);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void outsideWebLinkWithoutUrlOpensNothing() {
        // The link is still reported as handled, but with no url there is nothing to open.
        assertTrue(SchemeDisptachImpl.schemeJumpInfo(activity, "osea://web/w?type=out", 0).flag);
        assertNull(next());
    }

    @Test
    public void sessionGoesOnlyToTheAppsOwnPages() {
        // Signing in gives the token added below; the finally block clears the login so later
        // tests start signed out.
        Session.signIn("101");
        try {
            SchemeDisptachImpl.schemeJumpInfo(activity, "osea://web/w?type=out2&url=" + Uri.encode("https://outside.example/p?a=1"), 0);
            // An outside URL only gets "&from=android" appended after its own query.
            assertEquals("https://outside.example/p?a=1&from=android", next().getDataString());
            String own = TestServer.server().baseUrl() + "h5/gold.html?a=1";
            SchemeDisptachImpl.schemeJumpInfo(activity, "osea://web/w?type=out2&url=" + Uri.encode(own), 0);
            // A page under the test server's base URL also gets userid and the current token, in
            // that order after from.
            assertEquals(own + "&from=android&userid=101&token=" + PvUserInfo.getInstance().getToken(), next().getDataString());
        } finally {
            PvUserInfo.getInstance().forceClearInfo();
            PvUserInfo.getInstance().setLogin(false);
        }
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
