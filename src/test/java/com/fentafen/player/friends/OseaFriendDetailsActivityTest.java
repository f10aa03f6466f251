/*
 * Opens OseaFriendDetailsActivity the way the app does: a plain activity resolves the post's app
 * link through SchemeDisptachImpl, and the intent it fires is used to build the page. User 106 is
 * signed in against TestServer before each test. shows searches the list or the whole window for
 * text, with a forced layout on each poll because the list lays out only during a layout pass.
 * Each action is checked on the server through Session.server. Further tests cover a page that is
 * recreated, sent to the background, or turned while its post loads, and tearDown ends whichever
 * page a test opened.
 */
package com.fentafen.player.friends;

import static com.fentafen.player.comment.Session.server;
import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.comment.CommentPageContainerTest;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A picture post opened from its app link: the post loads from the server with its author; like,
 * follow, comment and share act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class OseaFriendDetailsActivityTest {

    /**
     * The page's controller, kept so tearDown can take it through pause, stop and destroy.
     */
    private ActivityController<OseaFriendDetailsActivity> page;

    @Before
    public void setUp() {
        TestServer.pointApp();
        Session.signIn("106");
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy(); // a page left open keeps its post from opening again
        }
    }

    /**
     * True if this view or any descendant is a TextView whose text contains the string; the
     * depth-first search stops at the first hit.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void postAuthorCommentsLikeFollowAndShare() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The dispatcher only starts the page, so the intent is taken from the home activity's
        // shadow and the page is built from it.
        SchemeDisptachImpl.schemeJumpInfo(home, "osea://web/a?aid=1032", 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup brings the page to resumed, but the post loads later, which is why the next step
        // polls.
        page = Robolectric.buildActivity(OseaFriendDetailsActivity.class, intent).setup();
        OseaFriendDetailsActivity activity = page.get();
        ListView list = activity.findViewById(android.R.id.list);
        View root = activity.getWindow().getDecorView();
        // Each poll lays the list out again at 720 by 20000 px, tall enough for the post and its
        // comments, then looks for the post text in the list and the author's name anywhere in the
        // window.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 20000);
            return shows(list, "Three stalls at the night market") && shows(root, "chen");
        });
        assertTrue(shows(list, "Three stalls at the night market"));
        assertTrue(shows(root, "chen"));

        // The like must add 1032 to user 106's favorites on the server.
        activity.findViewById(R.id.movie_like_ly).performClick();
        waitFor(() -> false);
        assertTrue(server("user/favorites", "userId=106").toString().contains("\"1032\""));

        // Follow must add the post's author, 103, to user 106's follow list.
        activity.findViewById(R.id.friend_subscribe_right_tx).performClick();
        waitFor(() -> false);
        assertTrue(server("follow/list", "userId=106").toString().contains("\"103\""));

        // comment: the comment button opens the input; the sent comment shows under the post
        activity.findViewById(R.id.movie_comment_image).performClick();
        // The comment button opens the same add-comment dialog the panel uses, so write works here
        // unchanged.
        CommentPageContainerTest.write("Fresh bread there");
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 20000);
            return shows(list, "Fresh bread there");
        });
        assertTrue(shows(list, "Fresh bread there"));
        // The comment is stored with the post's id 1032 as its video id.
        assertNotNull(CommentPageContainerTest.stored("1032", "Fresh bread there"));

        // Share must leave a dialog showing after the wait.
        activity.findViewById(R.id.movie_share_image).performClick();
        waitFor(() -> false);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecreatedPostPageStillCountsAsOpen() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeDisptachImpl.schemeJumpInfo(home, "osea://web/a?aid=1032", 0);
        page = Robolectric.buildActivity(OseaFriendDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> false);
        // recreate destroys this instance and builds a new one from the same intent; the new
        // instance must keep the post counted as open.
        page.recreate();
        waitFor(() -> false);
        OseaVideoItem post = new OseaVideoItem();
        post.setMediaId("1032");
        OseaFriendDetailsActivity.startDetails(home, post, 0); // the same post again: not opened twice
        // Nothing started from home means the second open was refused.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Starts the page of the post's app link without waiting, so its post is still loading. */
    private void openLoading() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeDisptachImpl.schemeJumpInfo(home, "osea://web/a?aid=1032", 0);
        page = Robolectric.buildActivity(OseaFriendDetailsActivity.class, shadowOf(home).getNextStartedActivity());
        // Runs the lifecycle to resumed without the visible step or any idle, so the post request
        // is still pending when this returns.
        page.create().start().postCreate(null).resume();
    }

    @Test
    public void aPostLoadedWhileTheAppIsAwayShowsOnReturn() throws Exception {
        openLoading();
        // The page goes to the background before the post arrives, and the full wait lets the post
        // arrive while it is stopped.
        page.pause().stop();
        waitFor(() -> false);
        // On return the author's name must show with no further wait.
        page.restart().start().resume();
        assertTrue(shows(page.get().getWindow().getDecorView(), "chen"));
    }

    @Test
    public void aPostPageTurnedWhileLoadingShowsThePost() throws Exception {
        openLoading();
        // Recreating while the first load is pending must still leave the new instance showing the
        // post.
        page.recreate();
        waitFor(() -> false);
        assertTrue(shows(page.get().getWindow().getDecorView(), "chen"));
    }
}
