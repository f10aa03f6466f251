package com.fentafen.player.lab.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.fentafen.player.R;

import java.util.ArrayList;

/**
 * A ListView that asks for more data when the user drags up to the footer, and hands pull-down and
 * pull-up drags to a PullDownListener. It is its own scroll listener and forwards every callback
 * to the outer listener.
 */
public class RefreshListView extends ListView implements
        AbsListView.OnScrollListener {
    private final boolean IS_DEBUG = false;

    private boolean userHasMove;

    private boolean isLoading = false;
    private boolean isNoMoreData;
    private boolean isActive = true;
    private AbsListView.OnScrollListener mOuterOnScrollListener;


    // footer view shown while loading more and when there is no more data
    private TextView mFooterRefreshViewTx;
    private View mFooterRefreshView;
    private View mFooterViewLine;
    private PullUpListener mPullUpListener;

    private int mYDown;
    private int mLastY;
    private int mLastLastY;
    private int mLastX;

    private PullDownListener pullDownListener;

    // region pull down and refresh

    private final int PULL_DOWN_STATUS_IDLE = 1;
    private final int PULL_DOWN_STATUS_INIT = 2;
    private final int PULL_DOWN_STATUS_CONFIRM = 3;
    private final int PULL_DOWN_STATUS_WAITING_EXECUTE = 4;

    private int curPullDownStatus = PULL_DOWN_STATUS_IDLE;

    private boolean isOnRefreshing = false;

    /**
     * 0 means no gesture is claimed, 1 means the pull-down listener claimed it and 2 means the
     * pull-up listener did. A claimed gesture's UP or CANCEL is swallowed.
     */
    private int shouldConsumeActionUp = 0;
    // endregion

    private int mTouchSlop;
    private boolean isUserPullUp;

    private DataSetObserverMonitor mDataSetObserver;
    private boolean isShowUpdateFooterViewForAddComment = false;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MAX_DISTANCE_ALLOW_PULL_DOWN = (int) (getResources().getDimension(R.dimen.dp_90));
        initView();
    }

    private void canExecuteLoadMore() {
        // This is set before asking the listener, so later onScroll calls do not request again
        // until setPullUpRefreshComplete().
        isLoading = true;
        mFooterRefreshViewTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mFooterRefreshViewTx.setText(R.string.tip_loading);
        mFooterRefreshView.setVisibility(View.VISIBLE);
        if (mPullUpListener != null) {
            mPullUpListener.requestExecuteLoadingMore();
        }
    }

    private boolean canLoad() {
        return !isLoading && isPullUp() && isBottom();
    }

    private void initView() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mFooterRefreshView = LayoutInflater.from(getContext()).inflate(R.layout.player_module_widget_refresh_layout_footer, this, false);
        mFooterRefreshViewTx = mFooterRefreshView.findViewById(R.id.refresh_footer_status_tx);
        mFooterViewLine = mFooterRefreshView.findViewById(R.id.footerViewLine);
        mFooterRefreshViewTx.setVisibility(View.GONE);

        addFooterView(mFooterRefreshView, null, false);
        // This must call the super method. The override below only stores an outer listener, so
        // calling it with this would make onScroll forward to itself forever.
        super.setOnScrollListener(this);
    }

    private boolean isBottom() {
        // The footer counts in getCount(), so this is true once the footer is the last visible
        // row. A list that fits on one screen never loads more, because its first visible position
        // stays 0.
        return getAdapter() != null && getFirstVisiblePosition() != 0
                && getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    private boolean isPullUp() {
        return  isUserPullUp;
    }

    /**
     * Left empty so list children are not reported to accessibility.
     */
    @Override
    public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                userHasMove = false;
                shouldConsumeActionUp = 0;

                // Raw Y is in screen coordinates, so offsets stay the same if the list itself
                // moves during a pull.
                mYDown = (int) ev.getRawY();
                mLastLastY = mYDown;
                mLastY = mYDown;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (shouldConsumeActionUp != 0) {
                    if (pullDownListener != null) {
                        // This passes true for a pull-down and false for a pull-up. The list never
                        // receives this UP.
                        pullDownListener.onPullFinish(shouldConsumeActionUp == 1);
                    }
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                mLastY = (int) ev.getRawY();
                if (!isUserPullUp) {
                    // This latches when the finger goes up by at least the slop, e.g. down 800 and
                    // slop 24 latch at 776. It is cleared only when scrolling goes idle.
                    if (mYDown - mLastY >= mTouchSlop) {
                        isUserPullUp = true;
                    }
                }

                if (!userHasMove) {
                    if (Math.abs(mLastY - mYDown) > mTouchSlop) {
                        userHasMove = true;
                    } else {
                        // mLastLastY stays at mYDown until the slop is passed, so the first offset
                        // covers the whole drag. With down 500 and slop 16, a move to 520 gives an
                        // offset of 20.
                        break;
                    }
                }

                // 下拉
                int moveYOffset = mLastY - mLastLastY;
                mLastLastY = mLastY;
                // region down, up
                if (moveYOffset > 0
                        || (moveYOffset == 0 && shouldConsumeActionUp == 1)) { // pulling down, or holding an ongoing pull-down
                    // Pull-down is offered only when the list cannot scroll further up.
                    if (!ViewCompat.canScrollVertically(this, -1)) {
                        if (pullDownListener != null && pullDownListener.onPullDown(moveYOffset)) {
                            shouldConsumeActionUp = 1;
                            // Returning before super keeps the list from scrolling or seeing this
                            // move.
                            return true;
                        }
                    }
                } else { // up
                    if (pullDownListener != null && pullDownListener.onPullUp(moveYOffset)) {
                        shouldConsumeActionUp = 2;
                        return true;
                    }
                }
                // endregion
            }
        }
        // Exceptions from the list's own handling are dropped and the event is reported as
        // unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    private final int MAX_DISTANCE_ALLOW_PULL_DOWN;

    public int getMaxDistanceAllowPullDown() {
        return MAX_DISTANCE_ALLOW_PULL_DOWN;
    }

    protected boolean isTop() {
        View child = getChildAt(0);
        if (child == null) {
            // An empty list counts as being at the top.
            return true;
        } else {
            return getFirstVisiblePosition() == 0
                    && child.getTop() >= getTop();
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(View view, int position, AccessibilityNodeInfo info) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (isActive) {
            // isActive gates only load-more. The outer listener always gets the callback.
            if (!isNoMoreData && canLoad()) {
                canExecuteLoadMore();
            }
        }
        if (mOuterOnScrollListener != null) {
            mOuterOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == SCROLL_STATE_IDLE){
            isUserPullUp = false;
        }
        if (mOuterOnScrollListener != null) {
            mOuterOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }


    public void setActive(boolean active) {
        isActive = active;
        if (!isActive) {
            mLastY = mYDown = 0;
        }

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregister from the adapter the old observer was registered with. Destroying it makes
        // any late callback see a null adapter.
        if (mDataSetObserver != null) {
            // unregister from the adapter the observer was registered with
            if (mDataSetObserver.adapter != null) {
                mDataSetObserver.adapter.unregisterDataSetObserver(mDataSetObserver);
            }
            mDataSetObserver.destroy();
            mDataSetObserver = null;
        }
        // The adapter must not be null, because it is used before super.setAdapter.
        adapter.registerDataSetObserver(mDataSetObserver = new DataSetObserverMonitor(adapter));
        // The footer line is hidden for an empty adapter unless the add-comment footer is showing.
        if (mFooterViewLine != null && !isShowUpdateFooterViewForAddComment) {
            mFooterViewLine.setVisibility(adapter.isEmpty() ? GONE : VISIBLE);
        }
        super.setAdapter(adapter);
    }

    public void setNoMoreData(boolean value) {
        isNoMoreData = value;
        if (value) {
            mFooterRefreshViewTx.setText(R.string.tip_no_more_data_for_comment);
            mFooterRefreshViewTx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.oseabiz_recommend_user_add_comment, 0, 0, 0);
            mFooterRefreshViewTx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOuterOnScrollListener = listener;
    }

    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    public void setPullUpListener(PullUpListener listener) {
        mPullUpListener = listener;
    }

    public void setPullUpRefreshComplete() {
        isLoading = false;
        // With no more data, the "no more" text stays visible.
        if (!isNoMoreData) {
            mFooterRefreshViewTx.setVisibility(View.GONE);
        }
    }

    public void updateFooterViewForAddComment(boolean isShow, OnClickListener listener) {
        isShowUpdateFooterViewForAddComment = isShow;
        if (isShow) {
            mFooterRefreshViewTx.setText(R.string.player_module_no_comment_tip);
            mFooterRefreshViewTx.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.oseabiz_recommend_user_add_comment, 0, 0);
            // This cast assumes the footer layout gives the text view margin layout params.
            MarginLayoutParams marginParams = (MarginLayoutParams) mFooterRefreshViewTx.getLayoutParams();
            marginParams.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
            marginParams.bottomMargin = (int) getResources().getDimension(R.dimen.dp_20);
            mFooterRefreshViewTx.setLayoutParams(marginParams);
            mFooterRefreshViewTx.setOnClickListener(listener);
        } else {
            mFooterRefreshViewTx.setText("");
            mFooterRefreshViewTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            MarginLayoutParams marginParams = (MarginLayoutParams) mFooterRefreshViewTx.getLayoutParams();
            marginParams.topMargin = 0;
            marginParams.bottomMargin = 0;
            mFooterRefreshViewTx.setLayoutParams(marginParams);
            mFooterRefreshViewTx.setOnClickListener(null);
        }
    }

    public interface PullDownListener {
        boolean onPullDown(int moveYOffset);

        boolean onPullUp(int moveYOffset);

        void onPullFinish(boolean isPullDownFinish);

    }

    public interface PullUpListener {
        void requestExecuteLoadingMore();
    }

    private class DataSetObserverMonitor extends DataSetObserver {

        Adapter adapter;

        DataSetObserverMonitor(Adapter adapter) {
            this.adapter = adapter;
        }

        public void destroy() {
            adapter = null;
        }

        @Override
        public void onChanged() {
            if (!isShowUpdateFooterViewForAddComment && mFooterViewLine != null) {
                mFooterViewLine.setVisibility(adapter != null && !adapter.isEmpty() ? VISIBLE : GONE);
            }
            super.onChanged();
        }
    }

}
