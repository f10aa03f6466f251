/*
 * Opens the search page, types "cat", presses search and polls until the videos list shows five
 * card titles or the deadline passes, then compares the exact set of titles. The titles helper
 * walks the adapter one position at a time, scrolling and laying out so each card is bound, and
 * collects the text of every news_title_tx it finds. Before each test, setUp points the app at the
 * test server and calls HomeFeedPlayTest.onWifi.
 */
package com.fentafen.player.player;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.search.SearchActivityV2;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.player.R;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.TreeSet;

/** The search results page: its videos tab lists the server's videos that match the word. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchFeedTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        HomeFeedPlayTest.onWifi();
    }

    /** The titles of all cards of the list, scrolling it through. */
    private static Set<String> titles(RecyclerView list) {
        // A TreeSet drops duplicates, so a card that stays on screen across several scroll steps
        // is counted once.
        Set<String> found = new TreeSet<>();
        // The adapter check sits in the loop condition, so a list with no adapter yields an empty
        // set. The item count is read again on each pass, so items added while scrolling are still
        // reached.
        for (int pos = 0; list.getAdapter() != null && pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            // The children are read only after this layout pass, so they match the position just
            // scrolled to.
            HomeFeedPlayTest.layout(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tx = list.getChildAt(i).findViewById(R.id.news_title_tx);
                // Children whose layout has no news_title_tx, such as headers or footers, give
                // null and are skipped.
                if (tx != null) {
                    found.add(tx.getText().toString());
                }
            }
        }
        return found;
    }

    @Test
    public void searchWordListsMatchingVideos() throws Exception {
        SearchActivityV2 page = Robolectric.buildActivity(SearchActivityV2.class).setup().get();
        HomeFeedPlayTest.settle(10);
        ((EditText) page.findViewById(com.fentafen.app.R.id.title_search_input_et)).setText("cat");
        page.onClickSearchBtn();
        View root = page.getWindow().getDecorView();
        Set<String> shown = new TreeSet<>();
        // The list is looked up on every round because it may not exist until results arrive, and
        // shown is replaced each round rather than merged. If the deadline passes with fewer than
        // five titles, the partial set reaches the assertion below and fails it.
        for (long end = ScreenSupport.deadline(); shown.size() < 5 && System.currentTimeMillis() < end; ) {
            HomeFeedPlayTest.settle(3);
            HomeFeedPlayTest.layout(root);
            RecyclerView list = root.findViewById(R.id.player_module_square_recycler_view);
            if (list != null) {
                shown = titles(list);
            }
        }
        // This is exact set equality, so one extra matching video or one missing video fails the
        // test.
        assertEquals(new TreeSet<>(java.util.Arrays.asList("Cat chasing a laser", "Cat meets cucumber", "Cat yoga",
                "Sleepy cat on a sofa", "Two cats, one box")), shown);
    }
}
