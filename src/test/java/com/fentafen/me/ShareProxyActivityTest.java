/*
 * Drives ShareProxyActivity with a ShareBean in its launch intent and watches, through EventBus,
 * for the ShareResultEvent it posts. Each test registers the test object as a subscriber before
 * the activity starts and unregisters it in finally, so a failed assertion leaves no stale
 * subscriber on the default bus. share builds the intent and runs the activity through setup.
 * Idling the main looper then delivers the posted result to onShareResult. Results are checked as
 * 1 after an OK answer and 2 on failure, and the screen must be finishing in both cases.
 */
package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fentafen.app.OseaApplication;
import com.fentafen.commonbusiness.eventbus.ShareResultEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.me.share.ShareProxyActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * A share through ShareProxyActivity to an app that is not here (the Umeng stand-in): the share
 * reports failure to the page that asked and the proxy screen closes. A share to a messaging app
 * sends the text to its package and reports its answer; one not installed reports failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareProxyActivityTest {

    /**
     * Holds the last delivered event and stays null until a post arrives; it is reset between the
     * two shares of one test so the second check cannot see the first result.
     */
    private ShareResultEvent event;

    /**
     * With EventBus's default thread mode this runs on the posting thread, so the looper idles in
     * the tests are what bring it here before the assertions.
     */
    @Subscribe
    public void onShareResult(ShareResultEvent e) {
        event = e;
    }

    @Before
    public void setUp() {
        // Gives Global the Robolectric application as its context before any share is started.
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one share for the given way with type 2 and page 7 fixed, so the event's pageFrom can
     * be checked against 7; setup runs create, start and resume, so the share begins inside this
     * call.
     */
    private ShareProxyActivity share(int way) {
        ShareBean bean = new ShareBean();
        bean.shareWay = way;
        bean.shareType = 2;
        bean.page = 7;
        bean.shareTitle = "A clip";
        bean.shareWebUrl = "http://127.0.0.1/h5/share";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareProxyActivity.class);
        // The bean goes in under the key constant the activity itself exposes.
        intent.putExtra(ShareProxyActivity.SHARE_BEAN, bean);
        return Robolectric.buildActivity(ShareProxyActivity.class, intent).setup().get();
    }

    /** As the wallet sheet's LINE and WhatsApp entries share: LINE is on the phone, WhatsApp is not. */
    @Test
    @Config(application = OseaApplication.class)   // it starts the share SDKs
    public void shareToAMessagingAppSendsToItsPackage() {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // Registers the package with the shadow package manager so the activity finds this target
        // installed; the second share in this test gets no such package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        EventBus.getDefault().register(this);
        try {
            ShareProxyActivity activity = share(19);
            // The send must have been started for a result, so that its answer can be fed back
            // with receiveResult.
            ShadowActivity.IntentForResult send = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_SEND, send.intent.getAction());
            assertEquals("jp.naver.line.android", send.intent.getPackage());
            // The text is the title and the web URL joined by a single space.
            assertEquals("A clip http://127.0.0.1/h5/share", send.intent.getStringExtra(Intent.EXTRA_TEXT));
            // Answers RESULT_OK with no data; the idle that follows lets the result event be
            // posted and delivered, and result 1 is expected.
            shadowOf(activity).receiveResult(send.intent, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            assertEquals(1, event.result);
            assertTrue(activity.isFinishing());

            event = null;
            // Nothing is installed for way 24, so no answer is fed back and the activity must
            // report result 2 by itself.
            activity = share(24);
            ShadowLooper.idleMainLooper();
            assertEquals(2, event.result);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void shareToAMissingAppReportsFailure() {
        EventBus.getDefault().register(this);
        try {
            // Runs under the plain Application, not the one that starts the share SDKs, so way 1
            // cannot be sent and failure is reported at once.
            ShareProxyActivity activity = share(1);
            ShadowLooper.idleMainLooper();

            assertNotNull(event);
            assertEquals(2, event.result);
            // pageFrom must echo bean.page, 7, so the failure goes back to the page that asked for
            // the share.
            assertEquals(7, event.pageFrom);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
