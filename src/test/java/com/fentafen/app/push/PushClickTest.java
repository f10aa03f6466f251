/*
 * Shows a push through PushClientProxy and follows the pending intents it leaves on the
 * notification. For a tap, the content intent is replayed into DispatchActivity, then into the
 * MainActivity it starts, whose started intents are searched for the user page. For a dismissal,
 * the delete intent's receiver is resolved through the package manager, called by hand, and the
 * test server is polled for the reported event. Both paths depend on setUp pointing the app at the
 * test server and clearing the last show time.
 */
package com.fentafen.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.fentafen.app.AppStartTest;
import com.fentafen.app.MainActivity;
import com.fentafen.app.ui.PGCHomeActivityV1;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.testsupport.TestServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A shown push: a tap goes through the trampoline to the home screen the config names, which opens
 * the pushed page; swiping it away is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private Context context;

    @Before
    public void setUp() {
        TestServer.pointApp();
        context = RuntimeEnvironment.getApplication();
        // Zeroing lastShowPushTime lets the first push of each test show at once instead of
        // waiting out the one-a-minute spacing.
        SPTools.getInstance().putLong("lastShowPushTime", 0L);
        // Installs the server config from the app-start test; the home screen a tap leads to is
        // the one this config names.
        ApplicationModule.getInstance().setGlobalBean(AppStartTest.serverConfig());
    }

    @Test
    public void tapOpensThePushedUserPage() throws Exception {
        // Show type 2 with subject "102" is a user-page push, as the uid extra checked at the end
        // shows.
        Notification shown = show("p-user", 2, "102");
        // getSavedIntent gives the Intent wrapped in the PendingIntent, so the test can start it
        // by hand.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DispatchActivity.class.getName(), tap.getComponent().getClassName());

        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class, tap).setup().get();
        // DispatchActivity should only pass the tap on: it starts MainActivity and finishes
        // itself.
        Intent home = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(dispatch.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        AppStartTest.settle();
        Intent page = null;
        // Pops every intent MainActivity started and keeps the last one aimed at
        // PGCHomeActivityV1; other screens opened on start are skipped.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && PGCHomeActivityV1.class.getName().equals(next.getComponent().getClassName())) {
                page = next;
            }
        }
        assertNotNull(page);
        assertEquals("102", page.getStringExtra("uid"));
    }

    @Test
    public void dismissedPushIsReported() throws Exception {
        Notification shown = show("p-gone", 1, "1001");
        // the system hands the delete intent to the receiver the manifest names for its action
        Intent deleted = shadowOf(shown.deleteIntent).getSavedIntent();
        // Resolving the intent checks that the manifest registers the receiver for its action. The
        // receiver is then called directly, since nothing here swipes the notification away.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(deleted, 0);
        assertEquals(PushDelBrocastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new PushDelBrocastReceiver().onReceive(context, deleted);
        List<JsonObject> reported = null;
        // The report is sent in the background, so the main looper is idled and the server polled
        // up to 100 times, 50 ms apart (about 5 s). reported keeps the last answer for the
        // asserts.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            reported = TestServer.server().events("push_del_by_sys");
            if (!reported.isEmpty()) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(1, reported.size());
        assertEquals("p-gone", reported.get(0).get("msg_id").getAsString());
    }

    /**
     * Builds a message with the given id, show type and subject and hands it to showMsg. It then
     * waits up to 100 rounds of 30 ms for a notification to appear and returns the first one
     * posted; if none appears, get(0) throws and the test fails.
     */
    private Notification show(String id, int showType, String subject) throws InterruptedException {
        BaseMessage m = new BaseMessage();
        m.setId(id);
        m.setTitle("New for you");
        m.setContent("Have a look");
        m.setShowType(showType);
        m.setVId(subject);
        new PushClientProxy().showMsg(context, m);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertNotNull(shadowOf(manager).getAllNotifications().get(0));
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
