package com.pelteno.view.recyclerview.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.pelteno.view.statusbar.StatusBarCompat;
import com.pelteno.view.view.BlurredView;
import com.fentafen.commonview.R;
import com.fentafen.utils.system.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * recycleview的排除头部的滑动
 */

public class ScrollableRLayout extends RelativeLayout {
    private boolean mDisallowIntercept;
    private ScrollableHelper mHelper;
    private Scroller mScroller;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private View mHeadView;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mLastScrollerY;
    private VelocityTracker mVelocityTracker;
    private int minY, maxY;
    private DIRECTION mDirection;
    private int mHeadHeight;
    private Context context;
    private boolean isClickHead;
    private int mCurY;//头的实时高度
    private int mScrollY;
    private int sysVersion;
    //    实时更新
    private float x_down, y_down;
    private float x_move, y_move;
    private float moveDistanceX, moveDistanceY;
    private int mScrollMinY = 10;//大于10px用以区别横向滑动和纵向滑动(根据拖动距离而不是速度)，垂直滑动时三角形斜边应大于直角边的10倍。
    private boolean mIsHorizontalScrolling;//是否是水平滑动
    private boolean mIsTranslucentStatusBar = true;//是否是是透明状态栏
    private OnScrollListener onScrollListener;//滚动监听器
    private float mDefaultNavHeight = 0;
    private boolean mFixTopNav = false;
    private ViewPager childViewPager;//子viewpaer
    boolean mIsMoveUpOrDown = false;//上下是否滑动(对viewpager事件分发做特殊处理，直接分发给父类 true)
    boolean mIsAllow = false;
    private boolean isScrollableViewInterceptedTouchEvent = false;// 列表在顶部且正在刷新时视为scrollableView拦截事件，用作是否可以下拉刷新的判断

    private final boolean mEnable;//是否支持滚动
    private BlurredView mBackgroundView;
    private int topHeight;//滚动控件的上方控件高度
    private int mStatusBarHeight=0;


    /**
     * 添加锚点View的监听器
     *
     * @param impl
     */
    public void addAnchorMoveLinstener(AnchorChangeImpl impl) {
        if (anchorViewPositionChangeListeners == null) {
            anchorViewPositionChangeListeners = new ArrayList<>();
        }
        anchorViewPositionChangeListeners.add(impl);
        if (anchorInterpolator == null) {
            anchorInterpolator = new AccelerateInterpolator();
        }
        impl.initWithContaienr(this);
        // This replaces any earlier scroll listener. Calling setOnScrollListener afterwards stops
        // all anchor updates.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (anchorViewPositionChangeListeners != null) {
                    for (AnchorChangeImpl anchor : anchorViewPositionChangeListeners) {
                        // With bottom 200 and currentY 50, percent is 0.75, and both branches turn
                        // it into 0.25. Without the interpolator, a scroll past the bottom gives a
                        // value above 1. Before the posted measurement runs, bottom is 0, so the
                        // float division gives infinity or NaN.
                        float percent = ((float) (anchor.dis2AnchorBottom - currentY)) / anchor.dis2AnchorBottom;
                        if (anchor.enableInterceptor) {
                            percent = anchorInterpolator.getInterpolation(1f - Math.max(0, percent));
                        } else {
                            percent = 1 - percent;
                        }
                        boolean isUp = true;
                        int gravity = anchor.gravity;
                        if (gravity == Gravity.BOTTOM) {
                            isUp = anchor.dis2AnchorBottom <= currentY;
                        } else {
                            isUp = anchor.dis2AnchorTop <= currentY;
                        }
                        anchor.onchange(percent, currentY, isUp);
                    }
                }
            }

            @Override
            public void onScrollEnd(boolean toTop) {
            }
        });
    }

    private Interpolator anchorInterpolator;
    private List<AnchorChangeImpl> anchorViewPositionChangeListeners;

    public static abstract class AnchorChangeImpl implements OnAnchorViewPositionChangeListener {
        private int dis2AnchorTop = 0;
        private int dis2AnchorBottom = 0;
        private boolean enableInterceptor = true;
        private WeakReference<View> anchorView;
        private WeakReference<View> mParent;
        private int gravity;
        private int offset = 0;

        public AnchorChangeImpl(View anchorView, int anchorGravity) {
            this(anchorView, anchorGravity, 0);
        }

        public AnchorChangeImpl(View anchorView, int anchorGravity, int offsetDp) {
            this.anchorView = new WeakReference<>(anchorView);
            this.gravity = anchorGravity;
            this.offset = offsetDp;
        }

        public AnchorChangeImpl initWithContaienr(View parent) {
            mParent = new WeakReference<>(parent);
            if (this.anchorView.get() != null) {
                // Posted so the positions are read after layout. They are taken at whatever scroll
                // position the parent has at that moment.
                this.anchorView.get().post(new Runnable() {
                    @Override
                    public void run() {
                        View anchor = anchorView.get();
                        View parentView = mParent.get();
                        if (anchor == null) {
                            return;
                        }
                        int[] parentLocations = new int[2];
                        parentView.getLocationInWindow(parentLocations);
                        int parentOffset = parentLocations[1];
                        anchor.getLocationInWindow(parentLocations);
                        // Offset is subtracted as given, with no unit conversion. The bottom
                        // subtracts it a second time. With parent at 100, anchor at 400, height 50
                        // and offset 10: top 290, bottom 330.
                        dis2AnchorTop = parentLocations[1] - parentOffset - offset;
                        dis2AnchorBottom = dis2AnchorTop + anchor.getHeight() - offset;
                    }
                });
            }
            return this;
        }

        public AnchorChangeImpl setEnableInterceptor(boolean isEnal) {
            this.enableInterceptor = isEnal;
            return this;
        }


    }

    public interface OnAnchorViewPositionChangeListener {
        /**
         * 0 - 1，1打出现，0小部出现
         *
         * @param percent
         * @param currentScrollY
         */
        void onchange(float percent, int currentScrollY, boolean isUp);
    }

    //设置滚动监听
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    private int calcDuration(int duration, int timePassed) {
        return duration - timePassed;
    }

    private int getScrollerVelocity(int distance, int duration) {
        if (!mEnable) {
            return 0;
        }
        if (mScroller == null) {
            return 0;
        }
        // From API 14 the scroller's velocity is used, otherwise distance divided by duration.
        if (sysVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) mScroller.getCurrVelocity();
        } else {
            return distance / duration;
        }
    }

    //判断是否在可拖动区域(头部 顶部view 是否可点击)
    private void checkIsClickHead(int y, int headHeight, int scrollHeight) {
        // Converts the touch y to content coordinates. For example, y=100 with scroll 300 gives
        // 400, which is inside a 500px head.
        int pointY = y + scrollHeight;
        isClickHead = pointY <= headHeight;
    }

    //初始化或重置检测速度
    private void initOrResetVelocityTracker() {
        if (!mEnable) {
            return;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    //初始化检测速度
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    //回收检测速度
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    //拿到可滚动的距离
    private void measureScrollDimension() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed at once, so each measureScrollDimension call computes the heights
                    // only once. setupTopBackgroundView calls it again so the background is
                    // included.
                    ScrollableRLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    ScrollableRLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                computeViewHeight();
            }
        });
    }

    /**
     * 整理头部滚动的高度
     */
    private void computeViewHeight() {
        // This is the View enabled state, not mEnable.
        if (!isEnabled()) {
            return;
        }
        if (mHeadView != null) {//计算最大滚动的高度
            // Head height, plus 0.5dp with a translucent status bar, minus the status bar height
            // when there is no blurred background. For a 600px head, no translucency and a 72px
            // status bar: 528. With fixTopNav and a 132px nav height: 396.
            maxY = mHeadView.getMeasuredHeight()
                    + (mIsTranslucentStatusBar ? UIUtils.dipToPx(getContext(),0.5f) : 0)
                    - (mBackgroundView != null ? 0 : StatusBarCompat.getStatusBarHeight(getContext()));
            if (mFixTopNav) {
                maxY = (int) (maxY - mDefaultNavHeight);//常规导航栏高度为44dp
            }
            mHeadHeight = mHeadView.getMeasuredHeight();

        }

        if (mBackgroundView != null) {//计算背景高度，如果有的话
            // The background covers the head plus the views above the scrolling part.
            mBackgroundView.getLayoutParams().height = mHeadHeight + topHeight;
            mBackgroundView.requestLayout();
            mBackgroundView.setVisibility(VISIBLE);
        }
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public ScrollableRLayout(Context context) {
        this(context, null);
    }

    public ScrollableRLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //构造函数
    public ScrollableRLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollableLayout);
        mFixTopNav = array.getBoolean(R.styleable.ScrollableLayout_fixTopNav, false);
        mEnable = array.getBoolean(R.styleable.ScrollableLayout_enable, true);
        // The attribute holds a dimension resource id, defaulting to 44dp.
        mDefaultNavHeight = getResources().getDimension(array.getResourceId(R.styleable.ScrollableLayout_commonNavHeight, R.dimen.pv_dp_44));
        array.recycle();

        this.context = context;
        mHelper = new ScrollableHelper();
        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        sysVersion = Build.VERSION.SDK_INT;
        // Below API 19 the height stays 0. If the system dimen is missing, it falls back to 25dp
        // before API 23 and 24dp from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarHeight = getInternalDimensionSize(getResources(), "status_bar_height");
            if (mStatusBarHeight < 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mStatusBarHeight = UIUtils.dipToPx(getContext(),25);
                } else {
                    mStatusBarHeight = UIUtils.dipToPx(getContext(),24);
                }
            }
        }
        measureScrollDimension();
    }

    /**
     * 通过系统资源标识获取status_bar_height。
     */
    private int getInternalDimensionSize(Resources res, String key) {
        int result = -1;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        // getIdentifier returns 0 when the name is not found, so the result stays -1.
        if (resourceId > 0) {
            try {
                result = res.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                return -1;
            }
        }
        return result;
    }


    //布局填充完成后执行，目的是找到头部View和ViewPager
    @Override
    protected void onFinishInflate() {
        if (!mEnable) {
            return;
        }
        // The head is found by the tag "head". It is made clickable so it becomes the touch
        // target, and UP may later reach it as a CANCEL.
        mHeadView = findViewWithTag("head");
        if (mHeadView != null) {
            if (!mHeadView.isClickable()) {
                mHeadView.setClickable(true);
            }
        }

        int count = getChildCount();
        //查找ViewPager，支持横向滑动
        for (int i = 0; i < count; i++) {
            // Only direct children are searched. If there are several ViewPagers, the last one is
            // used.
            View v = getChildAt(i);
            if (v != null) {
                if (v instanceof ViewPager) {
                    childViewPager = (ViewPager) v;
                }
            }
        }
        super.onFinishInflate();
    }

    //重写布局，目的是保证有足够的空间来执行滑动
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mEnable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Adds maxY to the given height so the layout stays full height after scrolling up by
            // maxY. Until the first global layout runs computeViewHeight, maxY is 0 and no extra
            // height is added.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    //计算控件的实时滚动
    @Override
    public void computeScroll() {
        if (!mEnable) {
            return;
        }

        if (mScroller.computeScrollOffset()) { //判断Scroller是否执行完毕：
            int currY = mScroller.getCurrY();
            // When an upward fling reaches the sticky point, the rest of the distance (+3px) and
            // the remaining time go to the inner scrollable view, and this scroller stops.
            if (mDirection == DIRECTION.UP) {
                if (isSticked()) {
                    int toY = mScroller.getFinalY() - currY;
                    int duration = calcDuration(mScroller.getDuration(), mScroller.timePassed());
                    mHelper.smoothScrollBy(getScrollerVelocity(toY, duration), toY + 3, duration);
                    mScroller.forceFinished(true);
                    return;
                }
                scrollTo(0, currY);
            } else {
                // A downward fling moves the layout only while the inner list is at its top,
                // applying the change since the last frame. It stops once mCurY reaches minY.
                if (mHelper.isTop()) {
                    int deltaY = currY - mLastScrollerY;
                    scrollTo(0, getScrollY() + deltaY);
                    if (mCurY <= minY) {
                        mScroller.forceFinished(true);
                        return;
                    }
                }
                invalidate();
            }
            // Keeps the previous scroller position so the next frame's delta can be taken.
            mLastScrollerY = currY;
        }
    }


    //调整背景高度
    public void adjustBackgroundView(int currentY) {
        if (mBackgroundView != null) {
            currentY = Math.max(currentY, 0);
            mBackgroundView.scrollTo(0, currentY);
            // The blur level is the fraction of maxY scrolled, so 264 of 528 gives 0.5.
            float percent = (currentY * 1.0f) / maxY;
            mBackgroundView.setBlurredLevel(percent);
        }
    }

    //设置区分纵向滑动的最小拖动距离
    public void setScrollMinY(int mScrollMinY) {
        this.mScrollMinY = mScrollMinY;
    }

    //设置高斯背景模糊
    public void setupTopBackgroundView(BlurredView blurrView, int topHeight) {
        this.topHeight = topHeight;
        this.mBackgroundView = blurrView;
        measureScrollDimension();
    }

    /** Measures the head's scroll range again on the next layout (after the head's height changed). */
    public void refresh() {
        measureScrollDimension();
    }

    enum DIRECTION {
        UP, DOWN
    }

    //当前是否已经被吸在顶部了
    public boolean isSticked() {
        // scrollTo clamps at maxY, so this is true only at exactly maxY.
        return mCurY >= maxY;
    }

    //设置是否为透明状态栏
    public void setIsTranslucentStatusBar(boolean mIsTranslucentStatusBar) {
        this.mIsTranslucentStatusBar = mIsTranslucentStatusBar;
    }

    //滚动监听器
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);

        void onScrollEnd(boolean toTop);
    }

    //控件滚动
    @Override
    public void scrollTo(int x, int y) {
        // Every scroll is clamped to minY..maxY. minY is never assigned in this class, so it stays
        // 0.
        if (!mEnable) {
            return;
        }
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minY) {
            y = minY;
        }
        // mCurY holds the clamped value, and isSticked and the listeners read it.
        mCurY = y;
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
        adjustBackgroundView(y);
        super.scrollTo(x, y);
    }
    @Override
    public void scrollBy(int x, int y) {
        if (!mEnable) {
            return;
        }
        int oldY = getScrollY();
        y = oldY + y;
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minY) {
            y = minY;
        }
        super.scrollBy(x, y - oldY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return super.dispatchTouchEvent(ev);
        }
        final float x = ev.getX();
        final float y = ev.getY();
        final int xDiff = (int) Math.abs(x - mDownX);
        final int yDiff = (int) Math.abs(y - mDownY);
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDisallowIntercept = false;
                mIsHorizontalScrolling = false;

                x_down = ev.getRawX();
                y_down = ev.getRawY();

                mDirectionUndecided = true;
                mVerticalScrollAllowed = true;
                mIsMoveUpOrDown = false;
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mLastY = y;
                mScrollY = getScrollY();

                //检查是否在头部可点击区域
                checkIsClickHead((int) y, mHeadHeight, getScrollY());
                initOrResetVelocityTracker();
                mVelocityTracker.addMovement(ev);
                // A new touch stops any running fling.
                mScroller.forceFinished(true);

                if (childViewPager != null) {//默认添加对ViewPager的支持
                    childViewPager.requestDisallowInterceptTouchEvent(false);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Set by requestScrollableLayoutDisallowInterceptTouchEvent. Moves are still
                // passed to children, but not handled here, until the next DOWN.
                if (mDisallowIntercept) {
                    break;
                }
                initVelocityTrackerIfNotExists();
                mVelocityTracker.addMovement(ev);
                float dy = mLastY - y;

                if (mDirectionUndecided) {
                    // Direction is decided once per gesture, on the first move past the slop. A
                    // horizontal gesture clears mVerticalScrollAllowed, so the layout will not scroll vertically
                    // again until the next DOWN.
                    if ((!mIsMoveUpOrDown && xDiff > mTouchSlop) && xDiff > yDiff) { //如果X为滑动方向的话，则水平还是交给viewpager 处理
                        mDirectionUndecided = false;
                        mVerticalScrollAllowed = false;
                        mIsMoveUpOrDown = false;
                    } else if (yDiff > mTouchSlop && yDiff > xDiff) {
                        mDirectionUndecided = false;
                        mVerticalScrollAllowed = true;
                        mIsMoveUpOrDown = true;
                    }
                }

                ScrollableHelper.ScrollableContainer scrollableContainer = mHelper.getCurrentScrollableContainer(); // viewpager 处理中的recycleview 处理
                if (scrollableContainer != null) {
                    String scrollViewTag = scrollableContainer.getScrollableViewId();
                    // For the "flist" list, pull-to-refresh is enabled only while the layout is at
                    // its top and the list is already refreshing. That state also keeps the layout
                    // from scrolling.
                    if ("flist".equals(scrollViewTag)) {
                        View consumeView = scrollableContainer.getScrollableView();
                        if (consumeView != null && consumeView instanceof LRecyclerView) {
                            isScrollableViewInterceptedTouchEvent = mCurY <= 0 && ((LRecyclerView) consumeView).isRefreshing();
                            ((LRecyclerView) consumeView).setPullRefreshEnabled(isScrollableViewInterceptedTouchEvent);
                        }
                    }
                }
                // The layout scrolls itself only when all of these hold: the gesture is vertical
                // and past the slop, it is not stuck (or the inner list is at its top), a
                // container can scroll, and the list is not refreshing at the top. dy is positive
                // when the finger moves up. The +0.5 rounds only positive values: 2.6 gives 3, but
                // -2.6 gives -2.
                if (mVerticalScrollAllowed && yDiff > mTouchSlop && yDiff > xDiff
                        && (!isSticked() || mHelper.isTop()) && scrollableContainer != null && scrollableContainer.canScroll()
                        && !isScrollableViewInterceptedTouchEvent) {
                    if (childViewPager != null) {
                        childViewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    scrollBy(0, (int) (dy + 0.5)); //手指垂直滑动
                } else {
                    if (childViewPager != null) {
                        // Otherwise the pager is kept from intercepting only when the gesture was
                        // classed as vertical.
                        childViewPager.requestDisallowInterceptTouchEvent(mIsMoveUpOrDown); //上下水平滑动时，viewpager 处理
                    }
                }

                mLastX = x;
                mLastY = y;


                x_move = ev.getRawX();
                y_move = ev.getRawY();
                moveDistanceX = (int) (x_move - x_down);
                moveDistanceY = (int) (y_move - y_down);
                // Raw coordinates from DOWN. The gesture counts as vertical only when |dy| >
                // mScrollMinY and |dx| < |dy|/10. For dy=50, dx=4 is vertical and dx=6 is
                // horizontal. Any move shorter than mScrollMinY counts as horizontal, which blocks
                // pull-to-refresh.
                if (Math.abs(moveDistanceY) > mScrollMinY && Math.abs(moveDistanceY) * 0.1 > Math.abs(moveDistanceX)) {
                    mIsHorizontalScrolling = false;//纵向滑动
                } else {
                    mIsHorizontalScrolling = true;//视为水平滑动
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (childViewPager != null) {//添加对ViewPager的支持s
                    childViewPager.requestDisallowInterceptTouchEvent(false);
                }
                mIsMoveUpOrDown = false;
                if (mVerticalScrollAllowed) {
                    if (isClickHead && (xDiff > mTouchSlop || yDiff > mTouchSlop)) {
                        final int oldAction = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean b = super.dispatchTouchEvent(ev);
                        ev.setAction(oldAction);
                        return b;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (childViewPager != null) {//添加对ViewPager的支持
                    childViewPager.requestDisallowInterceptTouchEvent(false);
                }
                mIsMoveUpOrDown = false;
                if (mVerticalScrollAllowed && yDiff > xDiff && yDiff > mTouchSlop) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Negated so that a finger moving up gives a positive velocity, meaning the
                    // content scrolls up. The value is in pixels per second, capped at
                    // mMaximumVelocity.
                    float yVelocity = -mVelocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > mMinimumVelocity) {
                        mDirection = yVelocity > 0.0f ? DIRECTION.UP : DIRECTION.DOWN;
                        if (onScrollListener != null) {
                            // toTop is true for a downward fling.
                            onScrollListener.onScrollEnd(mDirection == DIRECTION.DOWN);
                        }
                        // An upward fling while stuck is left to the inner list.
                        if (mDirection == DIRECTION.UP && isSticked()) { /* nothing to do */ }
                        else {
                            // The fling has no Y bounds. scrollTo clamps each frame to minY..maxY.
                            mScroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            mScroller.computeScrollOffset();
                            // The first downward delta is measured from the current scroll
                            // position.
                            mLastScrollerY = getScrollY();
                            invalidate();
                        }
                    }
                    // If the drag started on the head, or the layout is not stuck, children get a
                    // CANCEL instead of UP. A vertical drag then does not end in a click.
                    if (isClickHead || !isSticked()) {
                        final int oldAction = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean b = super.dispatchTouchEvent(ev);
                        ev.setAction(oldAction);
                        return b;
                    }
                }
                break;
            }
        }
        // Children always get the event, but this returns true whatever they return, so the whole
        // gesture keeps arriving here.
        super.dispatchTouchEvent(ev);

        return true;
    }

    private boolean mDirectionUndecided;
    private boolean mVerticalScrollAllowed;

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public boolean isCanPullToRefresh() {

        boolean isCanTouchPull = this.getScrollY() <= 0 && mHelper.isTop() && !mIsHorizontalScrolling;//横向滚动时下拉不刷新
        return isCanTouchPull;
    }

    public int getMaxY() {
        return maxY;
    }

    public void requestScrollableLayoutDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Passed to the parents as well. The flag is cleared on the next DOWN.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        mDisallowIntercept = disallowIntercept;
    }

}
