/*
 * Registers the test itself on the default EventBus to collect DislikeEvents, shows the popup from
 * its singleton over an activity, taps its operate view and checks that one event for the video
 * arrived and the popup closed.
 */
package com.fentafen.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.commonbusiness.global.Global;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The "not interested" popup over a feed card: a tap reports the video as disliked and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DislikeCheckViewTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty.
     */
    private final List<DislikeEvent> events = new ArrayList<>();

    /**
     * With EventBus's default POSTING mode this runs on the posting thread during the click, so
     * the events can be checked right after it without settling.
     */
    @Subscribe
    public void onDislike(DislikeEvent event) {
        events.add(event);
    }

    @Test
    public void tapReportsTheDislikedVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Global.setGlobalContext(activity.getApplicationContext());
        EventBus.getDefault().register(this);
        try {
            // The event is later checked against the first argument, "1001".
            DislikeCheckView.getInstance().showDislikeCheckView(activity, "1001", "c1001", new int[]{120, 400});
            PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());

            popup.getContentView().findViewById(R.id.video_card_operate).performClick();
            assertEquals(1, events.size());
            assertEquals("1001", events.get(0).getVideoId());
            assertFalse(popup.isShowing());
        } finally {
            // Unregistering in finally leaves no subscriber on the process-wide bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
