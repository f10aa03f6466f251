/*
 * Starts the report flow from a plain activity with OperateAction.reportAction, then builds the
 * CommonWithTitleActivity from the intent that call started. It lays the page out so the reason
 * list has child views, picks the first reason, sends it, and polls the test server until a report
 * has been recorded. The fixed screen qualifier gives the layout pass a known size.
 */
package com.fentafen.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.player.HomeFeedPlayTest;
import com.fentafen.player.utils.OperateAction;
import com.fentafen.testsupport.TestServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Reporting a video from a card's menu: the report page lists the reasons and sends the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ReportFragmentTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        HomeFeedPlayTest.onWifi();
    }

    @Test
    public void pickedReasonIsSentForTheVideo() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OseaVideoItem video = new OseaVideoItem();
        video.setMediaId("1003");
        // reportAction does not show the page in place; it starts an activity, which is read back
        // here as the recorded intent.
        OperateAction.reportAction(home, video);
        Intent intent = shadowOf(home).getNextStartedActivity();
        CommonWithTitleActivity page = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
        // Without an explicit layout pass the RecyclerView would have no child views to find.
        HomeFeedPlayTest.layout(page.getWindow().getDecorView());

        RecyclerView reasons = page.findViewById(R.id.recycler_view);
        // Child index 1, not 0, holds the reason labelled Pornography, as the next assertion pins.
        TextView first = reasons.getChildAt(1).findViewById(R.id.list_item_tx);
        assertEquals("Pornography", first.getText().toString());
        TextView send = page.findViewById(R.id.report_send_tx);
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // clicks are debounced until the looper runs on
        // The send button is enabled only once a reason has been picked.
        assertTrue(send.isEnabled());
        send.performClick();

        List<JsonObject> reports = null;
        // The request completes asynchronously, so this polls up to 100 rounds, calling settle(1)
        // each time; if no report arrives, the get below fails.
        for (int i = 0; i < 100 && (reports == null || reports.isEmpty()); i++) {
            HomeFeedPlayTest.settle(1);
            reports = TestServer.server().reports();
        }
        // The newest report is used so that earlier reports held by the server do not affect the
        // check.
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("1003", report.get("videoId").getAsString());
        // Reason id 1 belongs to the first reason picked above.
        assertEquals("1", report.get("reportId").getAsString());
        // 1300 ms of looper time lets the page's delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        assertTrue("the page closes after sending", page.isFinishing());
    }
}
