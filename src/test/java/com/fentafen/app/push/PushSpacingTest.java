/*
 * Feeds three messages into PushClientProxy.showMsg, then checks three places. The
 * NotificationManager shows what was displayed, the PushMsgModel table what was queued, and
 * PushSpacingTask.showMsgSpacingTime the timing rule that lastShowPushTime feeds. setUp zeros that
 * preference, so the first message counts as the first of its minute.
 */
package com.fentafen.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.fentafen.commonbusiness.db.PushMsgModel;
import com.fentafen.commonbusiness.global.SPTools;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arrived pushes: at most one notification a minute; a later one waits in the database queue, and
 * a message id already shown is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSpacingTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SPTools.getInstance().putLong("lastShowPushTime", 0L);
    }

    @Test
    public void onePushAMinute() throws Exception {
        PushClientProxy view = new PushClientProxy();
        // m1 shows; m2 arrives inside the same minute and is queued; the repeated m1 is dropped as
        // already shown. That leaves one notification and one queued row.
        view.showMsg(context, message("m1", "First video"));
        view.showMsg(context, message("m2", "Second video"));
        view.showMsg(context, message("m1", "First video again"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertEquals(1, shadowOf(manager).size());
        assertEquals("First video", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());

        // the second waits in the queue for the next minute
        long queued = 0;
        // The queued row may be written after showMsg returns, so the table is polled up to 100
        // times, 30 ms apart, until it is non-empty.
        for (int i = 0; i < 100 && queued == 0; i++) {
            queued = SQLite.select().from(PushMsgModel.class).queryList().size();
            Thread.sleep(30);
        }
        assertEquals(1, queued);
        // Right after a show, the spacing check refuses another message.
        assertFalse(PushSpacingTask.getInstance().showMsgSpacingTime(message("m3", "Third")));
        // Moving the last show time back 61 s, past the one-minute window, lets the check accept a
        // new id.
        SPTools.getInstance().putLong("lastShowPushTime", System.currentTimeMillis() - 61_000L);
        assertTrue(PushSpacingTask.getInstance().showMsgSpacingTime(message("m4", "Fourth")));
    }

    /**
     * Every test message has show type 1 and video "1001", so only the id and title set messages
     * apart.
     */
    private static BaseMessage message(String id, String title) {
        BaseMessage m = new BaseMessage();
        m.setId(id);
        m.setTitle(title);
        m.setContent(title + " is out");
        m.setShowType(1);
        m.setVId("1001");
        return m;
    }
}
