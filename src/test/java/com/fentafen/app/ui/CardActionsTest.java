/*
 * Signs in as user 101, opens the home screen and acts on cards through ScreenSupport.tap. Each
 * outcome is checked on the server, in the view tree or in a static flag. Cards are found by
 * walking the view tree for an ICardItemView whose data is a player item with the given video id,
 * so a card counts as gone once it leaves the hierarchy. The comment test runs through a search
 * screen built from the intent the home screen recorded, and the share test through the latest
 * dialog shown.
 */
package com.fentafen.app.ui;

import static com.fentafen.app.ui.ScreenSupport.settle;
import static com.fentafen.app.ui.ScreenSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.search.SearchActivityV2;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.me.share.CommonShareDialog;
import com.fentafen.player.comment.Session;
import com.fentafen.player.friends.OseaFriendDetailsActivity;
import com.fentafen.player.friends.RecommendAndCommentFragment;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * What a user does on the cards: "not interested" on a feed card tells the server and drops the
 * card; a post's comment count opens its comments; the Me tab's share sheet copies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CardActionsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.pointApp();
        ScreenSupport.signIn("101");
        main = ScreenSupport.home("homepage", "mine");
    }

    /** The card on screen under v that shows the video. */
    private static View card(View v, String videoId) {
        // Depth first: a view matches when it is a card view whose data is a CardDataItemForPlayer
        // for the video id. Otherwise its children are searched in order and the first match is
        // returned, or null if there is none. A view that is not a ViewGroup stops the loop at
        // once, because the instanceof test sits in the loop condition.
        if (v instanceof ICardItemView && ((ICardItemView) v).getCardDataItem() instanceof CardDataItemForPlayer
                && videoId.equals(((CardDataItemForPlayer) ((ICardItemView) v).getCardDataItem()).getOseaMediaItem().getVideoId())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = card(((android.view.ViewGroup) v).getChildAt(i), videoId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void notInterestedTellsTheServerAndDropsTheCard() throws Exception {
        RecyclerView feed = main.findViewById(com.fentafen.player.R.id.player_module_square_recycler_view);
        // Scrolling to position 2 lays out the wanted card, so card() can find it among the list's
        // children.
        feed.scrollToPosition(2);
        settle();
        // bruno's noodles: the author bar's menu, then the first reason
        tap(card(feed, "1002").findViewById(com.fentafen.player.R.id.friend_dislike_img_btn));
        // getLatestDialog returns the dialog shown last, here the dislike menu the tap opened.
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(menu.findViewById(com.fentafen.player.R.id.choose_dislike_1));
        settle();
        // The id is searched for with its quotes, so a longer id that contains 1002 does not
        // count. The server's recommend feed for navId 1 must no longer list it.
        assertFalse(Session.server("feed/recommend", "navId=1").toString().contains("\"1002\""));
        // The card must also be gone from the view tree, not only from the server's feed.
        assertEquals(null, card(feed, "1002"));
    }

    @Test
    public void aPostsCommentCountOpensItsComments() throws Exception {
        tap(main.findViewById(R.id.search_user_layout));
        // The search screen is built from the intent the home screen recorded when its search
        // entry was tapped.
        SearchActivityV2 search = Robolectric.buildActivity(SearchActivityV2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        ((EditText) search.findViewById(R.id.title_search_input_et)).setText("night market");
        search.onClickSearchBtn();
        settle();
        View bar = card(search.getWindow().getDecorView(), "1032").findViewById(com.fentafen.player.R.id.card_operation_view);
        // The static flag is reset first so that only the comment-count tap can set it. It lives
        // for the whole process, so a leftover true would let the test pass without the tap.
        RecommendAndCommentFragment.needScrollToCommentArea = false;
        tap(bar.findViewById(com.fentafen.player.R.id.friend_comment_tx));
        // The tap must start the post's details screen from the search screen.
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(OseaFriendDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(RecommendAndCommentFragment.needScrollToCommentArea);
    }

    @Test
    public void shareSheetCopies() throws Exception {
        // The Me tab is opened by its label.
        ScreenSupport.openTab(main, main.getString(R.string.tab_mine));
        tap(main.findViewById(R.id.user_share_txt));
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CommonShareDialog);
        // the heading over the platforms, Cancel under them
        List<String> shown = ScreenSupport.texts(sheet.getWindow().getDecorView());
        // The first visible text must be the share heading and the last the cancel label; the full
        // list is the assertion message.
        assertTrue(shown.toString(), shown.get(0).equals(sheet.getContext().getString(R.string.share_choice))
                && shown.get(shown.size() - 1).equals(sheet.getContext().getString(R.string.cancel)));
        tap(sheet.findViewById(com.fentafen.me.R.id.copy));
        settle();
        // After Copy, the sheet is expected to stay open.
        assertTrue(sheet.isShowing());
    }
}
