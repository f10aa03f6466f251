/*
 * Shows the follow feed fragment inside a bare host activity on a 360 by 640 dp screen and reads
 * what it lists from the local test server. open attaches the fragment with page code 19, lets the
 * replies arrive, and returns the window's root view. Each test signs in a different seeded user
 * before calling open.
 */
package com.fentafen.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.player.R;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The follow feed as the home screen's follow tab builds it (page 19): a signed-in viewer sees
 * the videos of the people they follow, and only those.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FollowFeedTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
    }

    @Test
    public void showsTheVideosOfFollowedPeople() throws Exception {
        Session.signIn("101");                       // seed: alice follows bruno (102) and chen (103)
        View root = open();

        RecyclerView feed = root.findViewById(R.id.player_module_square_recycler_view);
        Set<String> authors = new HashSet<>();
        // Every adapter position is scrolled to and the root is laid out again, so each card is
        // bound at least once. Collecting the names in a set makes repeated cards by one author
        // harmless.
        for (int pos = 0; pos < feed.getAdapter().getItemCount(); pos++) {
            feed.scrollToPosition(pos);
            HomeFeedPlayTest.layout(root);
            for (int i = 0; i < feed.getChildCount(); i++) {
                TextView name = feed.getChildAt(i).findViewById(R.id.card_user_name_tx);
                if (name != null) {
                    authors.add(name.getText().toString());
                }
            }
        }
        assertFalse(authors.isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("bruno", "chen")), authors);
    }

    @Test
    public void anEmptyFeedShowsTheFollowTip() throws Exception {
        Session.signIn("105");                       // seed: emil follows nobody (his own videos only)
        View root = open();
        List<String> shown = ScreenSupport.texts(root);
        // The list of shown texts is the failure message, so a miss prints everything the screen
        // held.
        assertTrue(shown.toString(), shown.contains(root.getContext().getString(R.string.pv_follow_recommend_text)));
    }

    private static View open() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        // The frame needs an id for the fragment transaction to target.
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        PlayerFragmentForSquareFollow follow = new PlayerFragmentForSquareFollow();
        follow.setUsedInWhichPage(19, null, 0, null);
        // commitNow attaches the fragment at once, before the looper is pumped.
        host.getSupportFragmentManager().beginTransaction().replace(frame.getId(), follow).commitNow();
        // Sixty rounds of idling with 40 ms sleeps, about 2.4 s, for the feed request to be
        // answered.
        HomeFeedPlayTest.settle(60);
        return host.getWindow().getDecorView();
    }
}
