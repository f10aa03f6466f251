/*
 * Checks the group-join prompt against the test server, with user 104 signed in before each test.
 * Each test shows the prompt for a group id and waits until a fragment with the prompt's tag is
 * attached. It then clicks confirm and advances the main looper clock in 100 ms steps until that
 * fragment is no longer added. member() asks the server which groups user 104 has joined, and the
 * first test uses it to see the join take effect. The second test stops the activity right after
 * the click, so the answer and the delayed close both land on a stopped activity.
 */
package com.fentafen.player.friends;

import static com.fentafen.player.comment.Session.server;
import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The join-group prompt: joining sends the request, the user becomes a member on the server and
 * the prompt closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicRequestFollowDialogTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        // The first test relies on this user, and member() queries for user 104 too; the second
        // test signs in a different user.
        Session.signIn("104");
    }

    /** Whether the server counts dara as a member of the Cats group. */
    private static boolean member() {
        try {
            // The group id is matched with its quotes, so it counts only as a whole JSON string
            // value, not as part of a longer number.
            return server("group/mine", "relation=join&userId=104").toString().contains("\"100000203\"");
        } catch (java.io.IOException e) {
            // Rethrowing unchecked keeps member() without a throws clause, so it can be handed to
            // waitFor as a plain condition.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void joiningMakesTheUserAMember() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OseaVideoItem item = new OseaVideoItem();
        item.setMediaId("1003");
        TopicRequestFollowDialog.show(activity, "100000203", item);
        // The test waits for the tag rather than assuming show attaches the fragment before
        // returning.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TopicRequestFollowDialog") != null);
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TopicRequestFollowDialog");
        // A baseline: the user starts outside the group, so the later true can only come from the
        // click.
        assertFalse(member());

        prompt.getDialog().findViewById(R.id.id_dialog_confirm_btn).performClick();
        waitFor(TopicRequestFollowDialogTest::member);
        assertTrue(member());
        waitFor(() -> { // it closes 700 ms after the answer
            // Each poll moves the clock 100 ms, so the 700 ms close delay is passed after about
            // seven polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !prompt.isAdded();
        });
        assertFalse(prompt.isAdded());
    }

    @Test
    public void aPromptWhoseAppWentToTheBackgroundClosesWithoutACrash() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Session.signIn("105");
        // A different user and group from the first test, with an empty video item.
        TopicRequestFollowDialog.show(activity, "100000202", new OseaVideoItem());
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TopicRequestFollowDialog") != null);
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TopicRequestFollowDialog");
        prompt.getDialog().findViewById(R.id.id_dialog_confirm_btn).performClick();
        // The test passes if the prompt is still removed, without an exception, although the
        // activity is stopped when the answer arrives.
        controller.pause().stop(); // before the answer and the close 700 ms later
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !prompt.isAdded();
        });
        assertFalse(prompt.isAdded());
    }
}
