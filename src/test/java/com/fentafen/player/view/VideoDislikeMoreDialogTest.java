/*
 * Opens VideoDislikeMoreDialog three times, once for the viewer's own video and twice for someone
 * else's, and logs every listener call into calls as a short string. A fresh activity backs each
 * dialog. The final list shows which callback each click reached and with which ids.
 */
package com.fentafen.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.player.R;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" sheet of a feed video: recommend less, and the second choice deletes the viewer's
 * own video but reports anyone else's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDislikeMoreDialogTest {

    /**
     * Shared by all three dialogs in call order; the cancel callback also logs, so its absence
     * from the expected list shows no dismiss callback fired during these clicks.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The dialog code reads the global context, so it is set to the Robolectric application
        // first.
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
    }

    private VideoDislikeMoreDialog show(boolean ownVideo) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Video 1001 and content c1001 are the ids the delete and report callbacks receive, and
        // ownVideo decides the second choice's label and action.
        VideoDislikeMoreDialog dialog = new VideoDislikeMoreDialog(activity, "1001", "c1001", true, ownVideo, "",
                new VideoDislikeMoreDialog.OnDislikeChoiceClickListener() {
                    @Override
                    public void recommendLess() {
                        calls.add("less");
                    }

                    @Override
                    public void reportTheVideo(String videoId, String contendId) {
                        calls.add("report " + videoId + " " + contendId);
                    }

                    @Override
                    public void deleteTheVideo(String videoId) {
                        calls.add("delete " + videoId);
                    }

                    @Override
                    public void dismissDislickChoiceDialog() {
                        calls.add("cancel");
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void secondChoiceDeletesOwnVideoAndReportsOthers() {
        VideoDislikeMoreDialog own = show(true);
        // For the viewer's own video the second item reads Delete.
        assertEquals("Delete", ((TextView) own.findViewById(R.id.tv_dislike_second_item)).getText().toString());
        own.findViewById(R.id.tv_dislike_second_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing Delete also closes the dialog.
        assertFalse(own.isShowing());

        VideoDislikeMoreDialog other = show(false);
        // The first item calls recommendLess, logged as "less".
        other.findViewById(R.id.tv_dislike_first_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh dialog takes the next click, so calls ends up ordered delete, less, report.
        other = show(false);
        // No idle follows this click, so the report callback must run inside performClick for the
        // assertion to see it.
        other.findViewById(R.id.tv_dislike_second_item).performClick();

        // On someone else's video the second choice reports with both the video id and the content
        // id.
        assertEquals(List.of("delete 1001", "less", "report 1001 c1001"), calls);
    }
}
