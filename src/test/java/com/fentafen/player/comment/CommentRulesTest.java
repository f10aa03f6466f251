/*
 * Uses CommentPageContainerTest's panel helpers and Session's server reads to check what each user
 * may do with a comment. Each test signs in, or clears the user, itself; setUp only points the app
 * at the test server. The long-press menu is read as the latest PopupWindow of the shadow
 * application, and its two entries are read by id. A login is simulated by signing in through
 * Session and then posting a LoginEvent on the default bus.
 */
package com.fentafen.player.comment;

import static com.fentafen.player.comment.CommentPageContainerTest.card;
import static com.fentafen.player.comment.CommentPageContainerTest.list;
import static com.fentafen.player.comment.CommentPageContainerTest.open;
import static com.fentafen.player.comment.CommentPageContainerTest.stored;
import static com.fentafen.player.comment.CommentPageContainerTest.write;
import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.player.R;
import com.fentafen.testsupport.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules of the comment panel: a comment written while signed out waits for the login and is
 * sent after it; the long-press menu offers delete for one's own comments and report for other
 * people's, which opens the report page for that comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    @Test
    public void signedOutCommentIsSentAfterLogin() throws Exception {
        // Clears both the stored user info and the login flag, so the panel sees a signed-out user
        // even if an earlier test signed one in.
        PvUserInfo.getInstance().forceClearInfo();
        PvUserInfo.getInstance().setLogin(false);
        CommentPageContainer container = open("1004", "104");
        container.getView().findViewById(R.id.player_module_player_input_comment_tx).performClick();
        write("Cute cat");
        // Sending while signed out starts LoginActivity from the panel's activity.
        Intent login = shadowOf(container.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        waitFor(() -> false);
        // After the full wait, the server must still hold no such comment.
        assertNull(stored("1004", "Cute cat"));

        Session.signIn("105");
        EventBus.getDefault().post(new LoginEvent(true)); // as the login screen does once signed in
        waitFor(() -> false);
        // The held comment is sent under the user who signed in afterwards, 105.
        assertEquals("105", stored("1004", "Cute cat").get("userId").getAsString());
    }

    /**
     * Returns the application's newest popup window, which is the menu the long press just opened,
     * or null if nothing opened.
     */
    private static PopupWindow longPress(View card) {
        card.performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A menu choice, made as a user would: more than 300 ms after the long press. */
    private static void choose(PopupWindow menu, int id) throws InterruptedException {
        // 310 ms clears the 300 ms limit with a small margin.
        Thread.sleep(310);
        menu.getContentView().findViewById(id).performClick();
    }

    /**
     * Reads an entry's label so the test can check which action each side offers.
     */
    private static String label(PopupWindow menu, int id) {
        return ((TextView) menu.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void longPressMenuDeletesOwnCommentsAndReportsOthers() throws Exception {
        Session.signIn("104"); // dara wrote "Love this!" under video 1008, chen "Nice moves"
        // The owner id 102 is not the signed-in 104, so the delete offer on the first card comes
        // from writing the comment, not from owning the video.
        CommentPageContainer container = open("1008", "102");
        ListView list = list(container);
        PopupWindow menu = longPress(card(list, "Love this!"::equals));
        assertNotNull(menu);
        // For one's own comment the left entry is delete and the right is cancel.
        assertEquals(container.getString(R.string.osml_share_delete_video), label(menu, R.id.action_comment_left));
        assertEquals(container.getString(R.string.osml_down_cancel), label(menu, R.id.action_comment_right));
        choose(menu, R.id.action_comment_left);
        // Delete asks for confirmation first; the card and the stored comment go only after
        // confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirmTx).performClick();
        waitFor(() -> card(list, "Love this!"::equals) == null);
        assertNull(card(list, "Love this!"::equals));
        assertNull(stored("1008", "Love this!"));

        PopupWindow reportMenu = longPress(card(list, "Nice moves"::equals));
        // For someone else's comment the left entry becomes report, with cancel still on the
        // right.
        assertEquals(container.getString(R.string.osml_share_report), label(reportMenu, R.id.action_comment_left));
        assertEquals(container.getString(R.string.osml_down_cancel), label(reportMenu, R.id.action_comment_right));
        choose(reportMenu, R.id.action_comment_left);
        Intent report = shadowOf(container.getActivity()).getNextStartedActivity();
        assertEquals(CommonWithTitleActivity.class.getName(), report.getComponent().getClassName());
        // The report page receives the comment's server id, 5014, inside the "bundle" extra.
        assertEquals("5014", report.getBundleExtra("bundle").getString("comment_id"));
    }

    @Test
    public void uploaderMayDeleteOtherPeoplesCommentsOnTheirVideo() throws Exception {
        Session.signIn("102"); // bruno uploaded video 1008, where chen wrote "Nice moves"
        // Here the signed-in user and the video's owner id are both 102.
        CommentPageContainer container = open("1008", "102");
        PopupWindow menu = longPress(card(list(container), "Nice moves"::equals));
        // For someone else's comment, the uploader gets delete on the left and report in place of
        // cancel on the right.
        assertEquals(container.getString(R.string.osml_share_delete_video), label(menu, R.id.action_comment_left));
        assertEquals(container.getString(R.string.osml_share_report), label(menu, R.id.action_comment_right));
    }
}
