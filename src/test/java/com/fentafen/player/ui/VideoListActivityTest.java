package com.fentafen.player.ui;

import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.player.R;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The vertical video list a user's video grid opens (UserVideoListFragment passes open type 102
 * and the user): the user's videos load from the server into its list.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        Session.signIn("104");
    }

    @Test
    public void usersVideosLoad() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivity.goActivity(home, 0, 102, "104", "", new ArrayList<>());
        Intent intent = shadowOf(home).getNextStartedActivity();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.player_module_square_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        long settled = System.currentTimeMillis() + 1500; // time for the list's load-more to ask, too
        waitFor(() -> System.currentTimeMillis() > settled);
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) list.getAdapter();
        int videos = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            videos += adapter.isRefreshHeaderOrFooter(i) ? 0 : 1;
        }
        assertEquals(5, videos); // dara's five videos of the seed, once each
    }
}
