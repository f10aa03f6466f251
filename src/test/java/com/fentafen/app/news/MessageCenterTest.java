/*
 * Opens the home screen on the message tab as user 101 against the test server. It checks the
 * message list and its row layout, the friends' activity page, deleting a system message, the page
 * of users who liked, and a comment reply. Some tests swap the token on PvUserInfo to act as
 * another user, or read that user's messages straight through the API client. nameOnLikeCardOf
 * looks up views in the current window, and left and top compare on-screen positions.
 */
package com.fentafen.app.news;

import static com.fentafen.app.ui.ScreenSupport.settle;
import static com.fentafen.app.ui.ScreenSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.model.MessageDetailBean;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The message tab of the home screen: friends' activity and the messages to the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MessageCenterTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.pointApp();
        ScreenSupport.signIn("101");
        // The home screen is built with the message and mine tabs, and the message tab is then
        // opened by its visible label.
        main = ScreenSupport.home("message", "mine");
        ScreenSupport.openTab(main, main.getString(R.string.tab_message));
    }

    @Test
    public void messagesThenFriendsActivity() throws Exception {
        // the message center opens on its messages tab: comment, like and system messages
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("commented on your video") && shown.contains("Love this!"));
        assertTrue(shown.toString(), shown.contains("chen") && shown.contains("liked your video"));
        assertTrue(shown.toString(), shown.contains("Welcome to the community"));
        // one message a row, the width of the list: who, what happened, when and the video's cover
        View row = nameOnLikeCardOf("chen");
        // Climbs from the name text to the RecyclerView's direct child, which is the whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // A row as wide as its list means each message fills one full-width row.
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        assertTrue(texts(row).containsAll(Arrays.asList("chen", "liked your video", "2026-12-11 10:30:00")));
        assertTrue(row.findViewById(R.id.video_caver_img).isShown());

        // friends' activity: what the people she follows posted and commented
        ViewPager pager = main.findViewById(R.id.msg_center_view_pager);
        // Page 0 is the friends' activity. The switch is made without animation and then settled,
        // so the new page's texts are loaded before they are read.
        pager.setCurrentItem(0, false);
        settle();
        shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("chen commented on fatima") && shown.contains("So calm"));
        // a card a row: the avatar, beside it who did what over the comment and the time, the video's cover on the right
        View card = ScreenSupport.withText(main.getWindow().getDecorView(), "chen commented on fatima");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        View action = card.findViewById(R.id.news_comment_card_user_action_area);
        View comment = ScreenSupport.withText(card, "So calm");
        View cover = card.findViewById(R.id.news_comment_card_video_img);
        // Screen coordinates let views in different parents be compared: the avatar sits left of
        // the action, the action is above the comment and starts at the same x, and the comment
        // ends before the cover.
        assertTrue(left(card.findViewById(R.id.news_comment_card_user_img)) < left(action)
                && left(action) == left(comment) && top(action) < top(comment)
                && left(comment) + comment.getWidth() < left(cover) && cover.isShown());
    }

    private static int left(View v) {
        int[] at = new int[2];
        // getLocationOnScreen fills x at index 0 and y at index 1.
        v.getLocationOnScreen(at);
        return at[0];
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void systemMessageIsDeletedAfterConfirming() throws Exception {
        // Uses the first delete button found in the window, which is expected to belong to the
        // system message.
        main.findViewById(R.id.system_card_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.fentafen.commonbusiness.R.id.common_dialog_confirmTx).performClick();
        settle();
        assertFalse(texts(main.getWindow().getDecorView()).contains("Welcome to the community"));
    }

    @Test
    public void likeMessageOpensTheUsersWhoLiked() throws Exception {
        // dara favourites the liked video too: chen's like message now stands for two users
        String token = PvUserInfo.getInstance().getToken();
        // Swaps the token to act as user 104 so the favourite is sent for that user; the saved
        // token restores user 101 right after.
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("104"));
        Map<String, String> params = new HashMap<>();
        params.put("videoId", "1007");
        // blockingFirst waits for the server's reply before the home screen is rebuilt.
        ApiClient.getInstance().getApiService().favoriteAdd(params).blockingFirst();
        PvUserInfo.getInstance().setToken(token);
        // A fresh home screen is built so that the new like message is loaded.
        main = ScreenSupport.home("message", "mine");
        ScreenSupport.openTab(main, main.getString(R.string.tab_message));

        // dara's own like message names her first; chen's (her favourite also makes a new message from dara above it)
        nameOnLikeCardOf("dara");
        nameOnLikeCardOf("chen").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The started intent is built into a real activity so the users it lists can be read.
        Activity users = Robolectric.buildActivity(CommonWithTitleActivity.class, next).setup().get();
        settle();
        List<String> shown = texts(users.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("chen") && shown.contains("dara"));
    }

    @Test
    public void replyToACommentReachesItsAuthor() throws Exception {
        // Tapping the comment text opens the reply input dialog.
        main.findViewById(R.id.news_comment_card_comment_content_tx).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.fentafen.player.R.id.common_dialog_inputEt)).setText("Thanks Bruno!");
        input.findViewById(com.fentafen.player.R.id.comment_send_btn).performClick();
        settle();

        // bruno's messages now hold the reply: what happened, and the comment apart
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("102"));
        List<String> his = new ArrayList<>();
        for (MessageDetailBean m : ApiClient.getInstance().getApiService().getAllMessage(new HashMap<String, String>())
                .blockingFirst().getData().getMsgDetails()) {
            // Each message becomes its subtitle, followed by ": " and the comment text when one is
            // attached, so the reply appears as a single joined string.
            his.add(m.getSubTitle() + (m.getMsgContent().getComment() == null ? "" : ": " + m.getMsgContent().getComment().getComment()));
        }
        assertTrue(his.toString(), his.contains("replied to your comment: Thanks Bruno!"));
    }

    private View nameOnLikeCardOf(String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text containing the name, ignoring case; only a view with
        // the like card's name id is returned, so the same name elsewhere on screen is skipped.
        main.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getId() == R.id.fav_msg_name_txt) {
                return v;
            }
        }
        throw new AssertionError("no like message from " + name);
    }
}
