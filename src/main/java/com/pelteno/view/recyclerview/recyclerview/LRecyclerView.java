/*
 * Extends RecyclerView with a refresh header and a load-more footer that it builds itself and
 * hands to the LRecyclerViewAdapter it requires. Touch moves at the top resize the header, and a
 * release past the refresh line calls refresh(), which notifies the refresh listener. Scroll stops
 * near the end call loadMore(), which checks the flags and the network before notifying the
 * load-more listener. mRefreshing and mLoadingData keep the two from overlapping, and each stays
 * set until the caller reports refreshComplete or setNoMore. setFooterState keeps the footer's
 * spinner and text in step with one of four states.
 */
package com.pelteno.view.recyclerview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fentafen.commonview.R;
import com.pelteno.view.recyclerview.interfaces.OnLoadMoreListener;
import com.pelteno.view.recyclerview.interfaces.OnNetWorkErrorListener;
import com.pelteno.view.recyclerview.interfaces.OnRefreshListener;
import com.fentafen.utils.net.NetworkUtils;

/**
 * A RecyclerView with pull-down refresh (a header row that grows while pulled at the top and refreshes
 * when released past its line) and load-more (a footer row that asks for the next page when the end
 * comes into view and shows loading, no-more or network-error).
 */
public class LRecyclerView extends RecyclerView {
    private static final int FOOTER_NORMAL = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_NETWORK_ERROR = 3;
    /**
     * The finger distance is halved: 2 px of drag grow the header by 1 px.
     */
    private static final float DRAG_RATE = 2f;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnNetWorkErrorListener mNetWorkErrorListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mFootViewVisible = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private boolean mEnablePreLoad;
    private int mLoadMoreItemCount;
    private int mFooterState = FOOTER_NORMAL;
    /**
     * -1 means no finger position has been recorded for the current gesture.
     */
    private float mLastY = -1;

    private final LinearLayout mRefreshHeader;
    private final TextView mRefreshText;
    /**
     * 56 dp in pixels; a header this tall or taller means that a release refreshes.
     */
    private final int mRefreshLine;
    private final LinearLayout mFooter;
    private final ProgressBar mFooterProgress;
    private final TextView mFooterText;
    private String mLoadingHint;
    private String mNoMoreHint;
    private String mNoNetWorkHint;
    private View.OnClickListener mNoMoreClickListener;
    /**
     * Set by showNoMoreRetry, so that one footer tap clears no-more and loads again.
     */
    private boolean mNoMoreRetry;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRefreshLine = (int) (56 * density);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshText = new TextView(context);
        mRefreshHeader.addView(mRefreshText);
        // Starts at height 0; pulling changes this height, and that is what makes the header show.
        mRefreshHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mFooter = new LinearLayout(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setMinimumHeight((int) (48 * density));
        mFooterProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        mFooter.addView(mFooterProgress, new LinearLayout.LayoutParams(size, size));
        mFooterText = new TextView(context);
        mFooterText.setPadding((int) (8 * density), 0, 0, 0);
        mFooter.addView(mFooterText);
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: a network error with a listener reloads, then a retryable
                // no-more loads the next page, then a plain no-more goes to the caller's listener.
                if (mFooterState == FOOTER_NETWORK_ERROR && mNetWorkErrorListener != null) {
                    // Marked as loading, so scroll stops start no second load during the reload.
                    mLoadingData = true;
                    setFooterState(FOOTER_LOADING);
                    mNetWorkErrorListener.reload();
                } else if (mNoMoreRetry && mNoMore && mLoadMoreListener != null) {
                    mNoMoreRetry = false;
                    mNoMore = false;
                    loadMore();
                } else if (mFooterState == FOOTER_NO_MORE && mNoMoreClickListener != null) {
                    mNoMoreClickListener.onClick(v);
                }
            }
        });
        setFooterState(FOOTER_NORMAL);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must be an LRecyclerViewAdapter, or this cast fails. Header and footer are
        // attached before the list sees the adapter.
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        mWrapAdapter.setRefreshHeader(mPullRefreshEnabled ? mRefreshHeader : null);
        mWrapAdapter.setFooterView(mLoadMoreEnabled && mFootViewVisible ? mFooter : null);
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        mNetWorkErrorListener = listener;
        // Setting the listener also puts the footer into its network-error state at once.
        setFooterState(FOOTER_NETWORK_ERROR);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (mPullRefreshEnabled == enabled) {
            return;
        }
        mPullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(enabled ? mRefreshHeader : null);
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooterRow();
    }

    /** View.VISIBLE shows the load-more row; GONE (or INVISIBLE) leaves it out. */
    public void setFootViewVisibile(int visibility) {
        // Only VISIBLE counts; the row is added or removed through the adapter with
        // notifyDataSetChanged.
        mFootViewVisible = visibility == View.VISIBLE;
        updateFooterRow();
    }

    private void updateFooterRow() {
        if (mWrapAdapter != null) {
            mWrapAdapter.setFooterView(mLoadMoreEnabled && mFootViewVisible ? mFooter : null);
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** Load the next page when the last visible row is within count rows of the end (with preload on). */
    public void setLoadMoreItemCount(int count) {
        mLoadMoreItemCount = count;
    }

    public void setEnablePreLoad(boolean enable) {
        mEnablePreLoad = enable;
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        setFooterViewHint(loading, noMore, noNetWork, null);
    }

    /** Null keeps a hint's default text; the listener answers a tap on the no-more row. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork, View.OnClickListener noMoreClickListener) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mNoNetWorkHint = noNetWork;
        mNoMoreClickListener = noMoreClickListener;
        // Re-applies the current state so that the new hint text shows at once.
        setFooterState(mFooterState);
    }

    /** Colour resources of the progress indicator, the hint text and the row's background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // The hint colour is also used for the refresh header's text.
        mFooterProgress.getIndeterminateDrawable().setTint(ContextCompat.getColor(getContext(), indicatorColor));
        mFooterText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        mRefreshText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
    }

    /** Size of the hint text, in a TypedValue unit. */
    public void setFooterViewTextSize(int size, int unit) {
        mFooterText.setTextSize(unit, size);
    }

    public void setNoMore(boolean noMore) {
        // Ends any page load in progress and clears a pending retry.
        mLoadingData = false;
        mNoMoreRetry = false;
        mNoMore = noMore;
        setFooterState(noMore ? FOOTER_NO_MORE : FOOTER_NORMAL);
    }

    /** showHint false leaves the no-more row empty. */
    public void setNoMore(boolean noMore, boolean showHint) {
        setNoMore(noMore);
        if (noMore && !showHint) {
            mFooterText.setText("");
        }
    }

    public boolean isNoMore() {
        return mNoMore;
    }

    /** No more pages, but a tap on the footer asks for one again. */
    public void showNoMoreRetry() {
        // mNoMoreRetry is set after setNoMore, because setNoMore clears it.
        setNoMore(true);
        mNoMoreRetry = true;
    }

    /** The same, with bottomPaddingDp of space under the footer. */
    public void showNoMoreRetry(int bottomPaddingDp) {
        showNoMoreRetry();
        mFooter.setPadding(0, 0, 0, (int) (bottomPaddingDp * getResources().getDisplayMetrics().density));
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingData() {
        return mLoadingData;
    }

    /** The refresh header is showing (pulled or refreshing). */
    public boolean isShowToRefreshUi() {
        // A height above 0 means the header is pulled open, even before a refresh starts.
        return mRefreshing || mRefreshHeader.getLayoutParams().height > 0;
    }

    /** Shows the refresh header as refreshing (true) or hides it (false), without asking for data. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        setHeaderHeight(refreshing ? mRefreshLine : 0);
        if (refreshing) {
            mRefreshText.setText(R.string.refreshing);
        }
    }

    /** Refreshes as a pull past the line does: shows refreshing and asks the listener for the first page. */
    public void refresh() {
        setRefreshing(true);
        // A refresh starts from the first page, so no-more is cleared and the footer reset.
        mNoMore = false;
        setFooterState(FOOTER_NORMAL);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /** Back to the top of the list, then refresh. */
    public void clickToPullDownRefresh() {
        scrollToPosition(0);
        refresh();
    }

    /** A refresh or a page load ended with pageSize items. */
    public void refreshComplete(int pageSize) {
        // Each flag is cleared only if it is set, so one call ends whichever of refresh and page
        // load is running; a no-more footer is left as it is.
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
        if (mLoadingData) {
            mLoadingData = false;
            if (!mNoMore) {
                setFooterState(FOOTER_NORMAL);
            }
        }
    }

    public int getFirstVisibleItemPosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            // Staggered grids report one position per span; the smallest is the first visible one.
            int min = positions[0];
            for (int p : positions) {
                min = Math.min(min, p);
            }
            return min;
        }
        return NO_POSITION;
    }

    public int getLastVisibleItemPosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            // The largest span position is the last visible one.
            int max = positions[0];
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return NO_POSITION;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Without preload, only a stop is checked; with preload, every state change is.
        if (state != SCROLL_STATE_IDLE && !mEnablePreLoad) {
            return;
        }
        int last = getLastVisibleItemPosition();
        int total = mWrapAdapter == null ? 0 : mWrapAdapter.getItemCount();
        int margin = mEnablePreLoad ? mLoadMoreItemCount : 0;
        // The total counts the header and footer rows too. Example: a header, 20 items and a
        // footer make 22. Without preload the last visible position must reach 21; with preload
        // and a count of 5 it only needs to reach 16.
        if (total > 0 && last >= total - 1 - margin) {
            loadMore();
        }
    }

    private void loadMore() {
        // Skipped with no listener, load-more off, a load or refresh running, or no more pages, so
        // repeated scroll stops don't stack requests.
        if (mLoadMoreListener == null || !mLoadMoreEnabled || mLoadingData || mRefreshing || mNoMore) {
            return;
        }
        // With no network the footer shows the error instead, and mLoadingData stays false, so a
        // later stop can try again.
        if (!NetworkUtils.isNetworkAvailabe(getContext())) {
            setFooterState(FOOTER_NETWORK_ERROR);
            return;
        }
        mLoadingData = true;
        setFooterState(FOOTER_LOADING);
        mLoadMoreListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Pull handling is off without a refresh listener, with pulling disabled, or during a
        // refresh; the list then scrolls normally.
        if (!mPullRefreshEnabled || mRefreshListener == null || mRefreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the deltas don't depend on where the view sits.
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = e.getRawY();
                }
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                int height = mRefreshHeader.getLayoutParams().height;
                // The header grows on a downward move at the top, and once open it also follows
                // upward moves, down to no less than 0. Example: at 100 px, a 40 px move down
                // makes it 120.
                if (isOnTop() && (deltaY > 0 || height > 0)) {
                    setHeaderHeight(Math.max(0, (int) (height + deltaY / DRAG_RATE)));
                    mRefreshText.setText(mRefreshHeader.getLayoutParams().height >= mRefreshLine
                            ? R.string.release_to_refresh : R.string.pull_to_refresh);
                    // While the header is already open the move is consumed, so the list doesn't
                    // scroll at the same time.
                    if (height > 0) {
                        return false;
                    }
                }
                break;
            // Up, cancel and any other action end the pull: past the line it refreshes, otherwise
            // the header closes.
            default:
                mLastY = -1;
                if (isOnTop() && mRefreshHeader.getLayoutParams().height >= mRefreshLine) {
                    refresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isOnTop() {
        // True while the header sits in a row that is a direct child of this list, that is, while
        // its row is attached on screen.
        return mRefreshHeader.getParent() != null && ((View) mRefreshHeader.getParent()).getParent() == this;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = height;
        mRefreshHeader.setLayoutParams(lp);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        // The spinner shows only while loading.
        mFooterProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case FOOTER_LOADING:
                mFooterText.setText(mLoadingHint != null ? mLoadingHint : getContext().getString(R.string.list_loading));
                break;
            case FOOTER_NO_MORE:
                mFooterText.setText(mNoMoreHint != null ? mNoMoreHint : getContext().getString(R.string.list_no_more));
                break;
            case FOOTER_NETWORK_ERROR:
                mFooterText.setText(mNoNetWorkHint != null ? mNoNetWorkHint : getContext().getString(R.string.list_network_error));
                break;
            default:
                // The normal state shows no text.
                mFooterText.setText("");
                break;
        }
    }
}
