/*
 * Tests paging in LRecyclerView through its scroll-state, refresh and footer calls. setUp wraps a
 * plain adapter of five 100 px text rows in LRecyclerViewAdapter, which adds a refresh header and
 * a footer. It also registers listeners that count load-more and network-error calls, then lays
 * out the whole window at 360x640. Tests call onScrollStateChanged directly instead of scrolling,
 * append pages to the shared rows list, notify the inner adapter and then call refreshComplete.
 * The footer's text is read from the last child on screen.
 */
package com.pelteno.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonview.R;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging in LRecyclerView: reaching the end asks once for the next page and shows loading until the
 * page arrives; after no-more it asks no more; a network error waits for a tap on the footer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LRecyclerViewTest {
    private Activity activity;
    private LRecyclerView list;
    /**
     * Shared by the inner adapter and the tests; after appending to it, the inner adapter must be
     * notified before refreshComplete.
     */
    private final List<String> rows = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    /**
     * Counted by the listeners set in setUp; a new instance per test starts both at zero.
     */
    private int loadMoreCalls;
    private int reloadCalls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        list = new LRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        for (int i = 0; i < 5; i++) {
            rows.add("Video " + i);
        }
        inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        list.setAdapter(new LRecyclerViewAdapter(inner));
        list.setOnLoadMoreListener(() -> loadMoreCalls++);
        list.setOnNetWorkErrorListener(() -> reloadCalls++);
        list.setNoMore(false);
        root.addView(list, new FrameLayout.LayoutParams(360, 640));
        // Five 100 px rows take 500 of the 640 px, so the footer is on screen from the first
        // layout and the end of the list counts as reached.
        layout();
    }

    private void layout() {
        // Measuring the decor view lays out the whole window, including the list and its footer.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
    }

    private String footerText() {
        // The last child on screen is the footer item; its first child holds the status text as
        // its second child. This needs the footer on screen.
        ViewGroup footer = (ViewGroup) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        return ((TextView) footer.getChildAt(1)).getText().toString();
    }

    @Test
    public void reachingTheEndLoadsTheNextPageOnceAndStopsAfterNoMore() {
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second idle call finds a load already running and does not ask again, so the count
        // stays at 1.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loadMoreCalls);
        assertTrue(list.isLoadingData());
        assertEquals(activity.getString(R.string.list_loading), footerText());

        for (int i = 5; i < 10; i++) {
            rows.add("Video " + i);
        }
        inner.notifyItemRangeInserted(5, 5);
        // Reporting 5 new rows ends the load.
        list.refreshComplete(5);
        assertFalse(list.isLoadingData());
        layout();
        // Scrolling to the last adapter position brings the footer back on screen below the ten
        // rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loadMoreCalls);

        // A page of 0 rows ends the second load; with no-more set, a later idle does not ask for
        // another page.
        list.refreshComplete(0);
        list.setNoMore(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loadMoreCalls);
        layout();
        assertEquals(activity.getString(R.string.list_no_more), footerText());
    }

    @Test
    public void aHeadViewSitsAboveTheRowsAndATapRefreshAsksForTheFirstPageAgain() {
        final int[] refreshes = {0};
        // Counts pull-down refresh callbacks for the tap refresh below.
        list.setOnRefreshListener(() -> refreshes[0]++);
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) list.getAdapter();
        TextView head = new TextView(activity);
        head.setText("Head");
        adapter.addHeaderView(head);
        layout();
        // refresh header, head view, 5 rows, footer
        assertEquals(8, adapter.getItemCount());
        // Position 0 is the refresh header and 1 the head view, so the first row sits at 2.
        assertEquals("Video 0", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        // The head view is wrapped inside a container item, so it is that item's first child.
        assertEquals(head, ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildAt(0));
        TextView newHead = new TextView(activity);
        // Removing and then adding puts the new view at position 1 in place of the old one.
        adapter.removeHeaderView();
        adapter.addHeaderView(newHead);
        layout();
        assertEquals(newHead, ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildAt(0));

        list.setNoMore(true);
        // A tap refresh calls the refresh listener once, marks the list refreshing and clears the
        // no-more flag.
        list.clickToPullDownRefresh();
        assertEquals(1, refreshes[0]);
        assertTrue(list.isRefreshing());
        assertFalse(list.isNoMore());
        list.refreshComplete(5);
        // After refreshComplete the refresh header is no longer showing.
        assertFalse(list.isShowToRefreshUi());
    }

    @Test
    public void networkErrorFooterReloadsWhenTapped() {
        // Registering again replaces the listener from setUp, so one tap counts as one reload.
        list.setOnNetWorkErrorListener(() -> reloadCalls++);
        layout();
        // Straight after this registration and a layout, the footer is expected to show the
        // network-error text.
        assertEquals(activity.getString(R.string.list_network_error), footerText());
        ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals(1, reloadCalls);
        // A tap on the error footer switches it to the loading text.
        assertEquals(activity.getString(R.string.list_loading), footerText());
    }

    @Test
    public void theFooterStopsShowingLoadingOnceTheRetriedPageArrives() {
        // the next page fails, as the list screens report it
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // A page of 0 rows right after the load request is how a failed page is reported here.
        list.refreshComplete(0);
        list.setOnNetWorkErrorListener(() -> reloadCalls++);
        layout();
        ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals(1, reloadCalls);
        for (int i = 5; i < 10; i++) {
            rows.add("Video " + i);
        }
        inner.notifyItemRangeInserted(5, 5);
        list.refreshComplete(5);
        layout();
        assertFalse(list.isLoadingData());
        // Once the retried page has arrived, the footer shows empty text instead of loading.
        assertEquals("", footerText());
    }

    @Test
    public void afterANoMoreRetryTheNetworkErrorFooterStillReloadsWhenTapped() {
        // A no-more retry followed by a tap refresh and a completed page still leaves the footer
        // in its network-error state, and a tap on it reloads.
        list.showNoMoreRetry();
        list.clickToPullDownRefresh();
        list.refreshComplete(5);
        list.setOnNetWorkErrorListener(() -> reloadCalls++);
        layout();
        assertEquals(activity.getString(R.string.list_network_error), footerText());
        ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals(1, reloadCalls);
    }
}
