/*
 * Drives one draft from saving to publishing, using VideoPostTest's helpers for the device and for
 * the publish page of a whole clip. The caption is typed, the draft is saved, and the page
 * finishes. A new draft box is then built and polled until its list holds one row, laid out so the
 * row exists, and tapped. The intent that tap records is replayed as a fresh publish page, which
 * must show the saved caption before the clock is advanced and the shared publish helper uploads
 * it and finds it on the server.
 */
package com.fentafen.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.player.comment.Session;
import com.fentafen.publish.draft.DraftBoxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A video post saved as a draft on the publish page, opened again from its row in the draft box
 * and published from there: the server lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DraftPostTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the same device: two album videos, the media store provider,
        // permissions, user 101 signed in and the album's tap filter emptied.
        VideoPostTest.device();
    }

    @Test
    public void aDraftOpensFromTheDraftBoxAndIsPublished() throws Exception {
        // false: no trim, so the whole 9 s clip reaches the publish page.
        VSPublishActivity page = VideoPostTest.publishPage(false);
        ((EditText) page.findViewById(R.id.publishContentDesc)).setText("Morning swim");
        page.findViewById(R.id.publishBottomBarSaveDraft).performClick();
        assertTrue(page.isFinishing());

        // Built on its own rather than started by the publish page; it reads the drafts already
        // saved.
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        RecyclerView drafts = box.findViewById(R.id.recycler_view);
        // The adapter can still be null while the list loads, so it is checked before its count;
        // exactly one row is expected.
        Session.waitFor(() -> drafts.getAdapter() != null && drafts.getAdapter().getItemCount() == 1);
        // Without a measure and layout the RecyclerView has no view holders and the lookup below
        // returns null.
        drafts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drafts.layout(0, 0, 1080, 2000);
        drafts.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The tap only records the intent on the shadow, so the test builds the next page from it,
        // keeping its extras.
        Intent open = shadowOf(box).getNextStartedActivity();
        // The caption shown here can only have come from the reopened draft.
        VSPublishActivity draft = Robolectric.buildActivity(VSPublishActivity.class, open).setup().get();
        assertEquals("Morning swim", ((EditText) draft.findViewById(R.id.publishContentDesc)).getText().toString());
        for (int i = 0; i < 15; i++) { // its export runs on the app's clock, which moves with the wall clock
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Types the caption again, publishes, runs the upload service and polls until user 101's
        // videos list one titled "Morning swim".
        VideoPostTest.publish(draft, "Morning swim");
    }
}
