/*
 * Tests the comment panel by building it inside a plain FragmentActivity against TestServer, with
 * user 101 signed in before each test. open, list and card find the panel's list and force a
 * layout so that its cards exist as children. write fills and sends the newest dialog, which must
 * be the add-comment dialog. stored reads the server's comment list directly, so each UI step is
 * also checked against the server. waitFor pumps the main looper between steps, and a condition
 * that never holds makes it wait its full time so server replies can land. The other comment and
 * post tests reuse open, list, card, write and stored.
 */
package com.fentafen.player.comment;

import static com.fentafen.player.comment.Session.server;
import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.testsupport.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * The comment panel as the square player opens it: the video's comments load from the server; a
 * comment written in the input dialog is posted and shows at the top; a like, a reply and the
 * deletion of one's own comment reach the server; a tap on a reply opens the comment's details
 * with its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPageContainerTest {

    /**
     * Each test assigns a freshly opened panel here.
     */
    private CommentPageContainer container;

    @Before
    public void setUp() {
        // Points the app's API at the test server first, because signIn fetches the user's profile
        // through that API.
        TestServer.pointApp();
        Session.signIn("101");
    }

    /** Opens the panel for a video the way VideoListFragmentForSquare.showComment does. */
    static CommentPageContainer open(String videoId, String ownerId) throws InterruptedException {
        // Each call gets a new activity, so panels from earlier calls are never reused.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OseaVideoItem item = new OseaVideoItem();
        item.setMediaId(videoId);
        item.setUserId(ownerId);
        CommentPageContainer container = new CommentPageContainer();
        // Only the video id, the owner id and the item carry data; the other arguments are empty
        // strings and fixed flags.
        container.setParamsForComment(videoId, "", "", true, "", ownerId, false, "", item);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, container, "comment").commitNow();
        // Waits until a card with any text is laid out, so callers can search the list right away;
        // if none appears, waitFor gives up after its loop and the method returns anyway.
        waitFor(() -> list(container) != null && card(list(container), t -> true) != null);
        return container;
    }

    static ListView list(CommentPageContainer container) {
        // Returns null while the refresh view is not yet inflated; the list inside it carries the
        // standard list id.
        View refresh = container.getView().findViewById(R.id.player_module_comment_refresh_list_view);
        return refresh == null ? null : refresh.findViewById(android.R.id.list);
    }

    /** The comment card whose text passes the test, laid out so its views can be clicked. */
    static View card(ListView list, Predicate<String> text) {
        // A ListView has no children until it gets a layout pass; forcing 720 by 4000 px lays out
        // only the cards that fit, so a card further down is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // Only laid-out children are checked and the first match wins; a child without a content
        // text view is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.comment_content_tx);
            if (content != null && text.test(content.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static void write(String text) {
        // Requires the newest dialog to be a showing add-comment dialog, so write fails
        // immediately if the tap before it opened nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddCommentDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.common_dialog_inputEt)).setText(text);
        dialog.findViewById(R.id.comment_send_btn).performClick();
    }

    /** The server's comment on the video with this text, or null. */
    public static JsonObject stored(String videoId, String text) throws Exception {
        // Reads the comments array of the reply's data object; the first comment whose text
        // matches exactly is returned.
        for (JsonElement e : server("comment/list", "videoId=" + videoId).getAsJsonObject().getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("comment").getAsString().equals(text)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void listAddLikeReplyAndDelete() throws Exception {
        // Video 1002, owned by 102, already holds the comment "Great shot" when the panel opens.
        container = open("1002", "102");
        ListView list = list(container);
        assertNotNull(card(list, "Great shot"::equals));

        // The input bar opens the add-comment dialog that write fills.
        container.getView().findViewById(R.id.player_module_player_input_comment_tx).performClick();
        write("Great noodles");
        waitFor(() -> card(list, "Great noodles"::equals) != null);
        assertNotNull(card(list, "Great noodles"::equals));
        assertNotNull(stored("1002", "Great noodles"));

        View other = card(list, "Great shot"::equals);
        other.findViewById(R.id.comment_support_tx).performClick();
        // There is no UI change to wait for, so the full wait gives the like request time to
        // finish before the server is read.
        waitFor(() -> false);
        // After the like, the server holds isUp as 1 for that comment.
        assertEquals(1, stored("1002", "Great shot").get("isUp").getAsInt());

        other.findViewById(R.id.comment_reply_tx).performClick();
        // The reply button opens the input with a hint naming the comment's author, which ties the
        // text written next to that comment.
        assertEquals("Reply Dara", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_inputEt)).getHint().toString());
        write("Agreed");
        waitFor(() -> false);
        // The reply is stored as the first entry of the comment's replyList, not as a comment of
        // its own.
        JsonObject reply = stored("1002", "Great shot").getAsJsonArray("replyList").get(0).getAsJsonObject();
        assertEquals("Agreed", reply.get("comment").getAsString());

        // Delete asks for confirmation, and only the confirm click removes the card and the
        // server's comment.
        card(list, "Great noodles"::equals).findViewById(R.id.comment_delete_tx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirmTx).performClick();
        waitFor(() -> card(list, "Great noodles"::equals) == null);
        assertNull(card(list, "Great noodles"::equals));
        assertNull(stored("1002", "Great noodles"));
    }

    @Test
    public void commentingWorksAfterThePanelsViewIsRebuilt() throws Exception {
        container = open("1002", "102");
        // Detaching and attaching destroys and rebuilds the fragment's view while the fragment
        // object stays, so the test checks that the input bar still sends from the new view.
        container.getParentFragmentManager().beginTransaction().detach(container).commitNow();
        container.getParentFragmentManager().beginTransaction().attach(container).commitNow();
        waitFor(() -> list(container) != null && card(list(container), "Great shot"::equals) != null);
        // The list is looked up again after the rebuild because the old view's list is gone.
        ListView list = list(container);
        container.getView().findViewById(R.id.player_module_player_input_comment_tx).performClick();
        write("Great noodles");
        waitFor(() -> card(list, "Great noodles"::equals) != null);
        assertNotNull(card(list, "Great noodles"::equals));
    }

    @Test
    public void replyOpensTheCommentsDetailsWhereTheRepliesShow() throws Exception {
        Session.signIn("105");
        // As user 105, this adds a reply to comment 5016 on video 1009 before the panel opens; the
        // sign-in is then switched back to 101.
        server("comment/add", "videoId=1009&cmtId=5016&comment=Me+too"); // emil answers dara
        Session.signIn("101");
        container = open("1009", "103");
        ListView list = list(container);
        waitFor(() -> card(list, "Me too"::equals) != null);
        // Tapping the reply's card opens the details as a child fragment of the container.
        card(list, "Me too"::equals).performClick();

        // get() throws if no details fragment was added, which fails the test at this point.
        CommentDetailFragment details = (CommentDetailFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommentDetailFragment).findFirst().get();
        waitFor(() -> details.getView() != null && card(detailList(details), "Me too"::equals) != null);
        ListView detail = detailList(details);
        assertNotNull(card(detail, "Me too"::equals));
        // The details page has its own input bar under the same id as the panel's.
        TextView input = details.getView().findViewById(R.id.player_module_player_input_comment_tx);
        assertTrue(input.getText().toString(), input.getText().toString().endsWith("Dara")); // answering the comment's author

        input.performClick();
        write("Thanks both");
        waitFor(() -> card(detail, "Thanks both"::equals) != null);
        assertNotNull(card(detail, "Thanks both"::equals));
        // The new reply is stored in the replyList of the top-level comment "Love this!".
        assertTrue(stored("1009", "Love this!").get("replyList").toString().contains("Thanks both"));
    }

    @Test
    public void aTapOnTheSendAreaWhileTheCommentIsSendingPostsItOnce() throws Exception {
        container = open("1002", "102");
        container.getView().findViewById(R.id.player_module_player_input_comment_tx).performClick();
        write("Tasty");
        // Taps the send area again right after sending; the server must still hold exactly one
        // "Tasty".
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_send_linear).performClick();
        waitFor(() -> false);
        int posted = 0;
        // Counts only exact matches of this test's text.
        for (JsonElement e : server("comment/list", "videoId=1002").getAsJsonObject().getAsJsonArray("comments")) {
            posted += e.getAsJsonObject().get("comment").getAsString().equals("Tasty") ? 1 : 0;
        }
        assertEquals(1, posted);
    }

    /**
     * Unlike list, this does no null check, so it may only be called once details.getView() is
     * non-null.
     */
    private static ListView detailList(CommentDetailFragment details) {
        return details.getView().findViewById(R.id.player_module_comment_refresh_list_view).findViewById(android.R.id.list);
    }
}
