/*
 * The first test starts the group-nav task and waits for the "group_nav" preference to be written.
 * It then dispatches the group's app link from a bare activity, launches TopicHomeActivity with
 * the resulting intent, and polls with layout passes for the group name, the two tabs and a feed
 * with posts. It checks that the check-in dialog was added, drives the upload menu, and toggles
 * membership with add_follow_tx, verifying each step through the server's group/mine query. The
 * second test opens a group page, then runs a "cat" search and waits for a known title.
 */
package com.fentafen.player.team;

import static com.fentafen.player.comment.Session.server;
import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.app.search.SearchActivityV2;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.utils.TaskManger;
import com.fentafen.player.R;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A group's home opened from its app link: its info loads, a member is checked in for the day
 * (the check-in dialog shows), its tabbed feed shows the group's posts, the upload menu starts a
 * post in the group, and leaving and joining again change the membership on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicHomeActivityTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        Session.signIn("102");
    }

    /**
     * A depth-first search. A view matches only if it is a VISIBLE TextView whose text contains
     * the word as a substring. Only the view's own visibility is checked, so a visible TextView
     * inside a GONE parent still counts.
     */
    static boolean shows(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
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

    /**
     * Exact 720×1280 measure specs followed by a layout at the origin make the pager and the lists
     * create their child views.
     */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static boolean member(String userId) throws Exception {
        // Matching the id with its quotes means a longer id such as "1000002010" does not count as
        // membership in 100000201.
        return server("group/mine", "relation=join&userId=" + userId).toString().contains("\"100000201\"");
    }

    @Test
    public void infoCheckInFeedLeaveAndJoin() throws Exception {
        TaskManger.getInstance().startTask(TaskManger.TASK_GROUP_NAV); // MainActivity fetches the group tabs at start
        // Waits until the group tabs are stored in the preferences, since the group page reads
        // "group_nav" when it builds its tabs.
        waitFor(() -> !NewSPTools.getInstance().getString("group_nav", "").isEmpty());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeDisptachImpl.schemeJumpInfo(home, "osea://web/t?tid=100000201", 0);
        // The scheme dispatch only starts an activity, and its recorded intent is reused to build
        // the group page.
        Intent intent = shadowOf(home).getNextStartedActivity();
        TopicHomeActivity activity = Robolectric.buildActivity(TopicHomeActivity.class, intent).setup().get();
        waitFor(() -> {
            layout(activity);
            return shows(activity.getWindow().getDecorView(), "Street food");
        });
        ViewPager tabs = activity.findViewById(R.id.viewPager);
        assertEquals(2, tabs.getAdapter().getCount());
        // The feed list lives inside the pager's page views, so it is looked up again after each
        // layout pass until it has more than two items.
        waitFor(() -> {
            layout(activity);
            RecyclerView feed = tabs.findViewById(R.id.player_module_square_recycler_view);
            return feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 2;
        });
        RecyclerView feed = tabs.findViewById(R.id.player_module_square_recycler_view);
        assertTrue(feed.getAdapter().getItemCount() > 2); // the group's posts, between refresh header and footer

        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "Street food"));
        // Only checks that the check-in fragment was added under its tag, not that its dialog is
        // showing.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GroupRegisterDialogFragment"));

        // upload menu: the main button opens it, its last button starts a picture post in this group
        ViewGroup upload = activity.findViewById(R.id.upload_btn);
        upload.getChildAt(upload.getChildCount() - 1).performClick();
        upload.getChildAt(0).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertNotNull(post);
        // The class name is used as the assertion message, so a wrong target appears in the
        // failure; the check is a substring match on "Publish".
        assertTrue(post.getComponent().getClassName(), post.getComponent().getClassName().contains("Publish"));

        // User 102 starts as a member, so the first tap leaves the group and the second joins it
        // again.
        assertTrue(member("102"));
        activity.findViewById(R.id.add_follow_tx).performClick();
        // The condition never holds, so this waits as long as Session.waitFor allows, giving the
        // follow request time to reach the server.
        waitFor(() -> false);
        assertFalse(member("102"));
        activity.findViewById(R.id.add_follow_tx).performClick();
        waitFor(() -> false);
        assertTrue(member("102"));
    }

    @Test
    public void aSearchAfterAGroupPageSearchesTheWord() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeDisptachImpl.schemeJumpInfo(home, "osea://web/t?tid=201", 0);
        TopicHomeActivity group = Robolectric.buildActivity(TopicHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> {
            layout(group);
            return shows(group.getWindow().getDecorView(), "Street food");
        });

        // The search opens after the group page within the same test, so any state the group page
        // set up is still in place.
        SearchActivityV2 search = Robolectric.buildActivity(SearchActivityV2.class).setup().get();
        com.fentafen.app.ui.ScreenSupport.settle();
        ((EditText) search.findViewById(com.fentafen.app.R.id.title_search_input_et)).setText("cat");
        search.onClickSearchBtn();
        View root = search.getWindow().getDecorView();
        waitFor(() -> {
            layout(search);
            return shows(root, "Cat yoga");
        });
        // Repeated after the wait so that a wait which ends without the title still fails the
        // test.
        assertTrue(shows(root, "Cat yoga"));
    }
}
