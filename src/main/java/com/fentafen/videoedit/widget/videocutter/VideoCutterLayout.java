package com.fentafen.videoedit.widget.videocutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fentafen.core.util.DensityUtils;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.ScreenUtils;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.media.edit.thumbnailsloader.ScaleFrame;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频裁剪选择区域
 */
public class VideoCutterLayout extends FrameLayout {

    private final static String TAG = "VideoCutterLayout";
    /**
     * 拖动箭头的宽度
     */
    private int mArrowWidth = 1;


    /**
     * 提示文字的宽度
     */
    private float mFlagTextWidth = 100;

    /**
     * 提示文字的大小
     */
    private float mFlagTextSize = 12;


    /**
     * recyclerView 滚动的距离，用于onDraw里使用，在onScroll里设置
     */
    private float mScrolledDistance = 0;


    /**
     * 视频开始刻度
     */
    private float mStartLoc = 0;

    /**
     * 视频结束刻度
     */
    private float mEndLoc;

    /**
     * 视频起始时间 毫秒
     */
    private long mStartPosition;

    /**
     * 视频的总长时间 毫秒 ，setVideo赋值
     */
    private long mTotalDuration;


    /**
     * 每个缩略图代表的秒数
     */
    private int mTimeStep = 1;


    /**
     * 支持截取的最大时长   毫秒
     */
    private long mSupportVideoMs;


    /**
     * 最大的可选时间 毫秒
     */
    public long mMaxVideoSelectedMs;


    public float mMaxVideoSelectedS;

    /**
     * recyclerView 第一个子view 与layout中间的paddingLeft
     * <p>
     * mPaddingLeft 也代表选择路径中间的空的部分
     */
    private float mPaddingLeft;


    /**
     * 可见的缩略图已加载
     */
    private boolean hasInitImages = false;


    /**
     * 已经touch过一次
     */
    private boolean hasTouchedOnece = false;
    /**
     * 底部多余的高度，显示一些时间标记，尺度标志等
     */
    private int mLayoutPaddingBottom = 0;

    /**
     * 选择区间已初始化
     */
    private boolean isRangeInited = false;

    /**
     * 播放进度指示器
     */
    private boolean isPlayProgressIndEnable = false;


    public void setFastScrollLoadDataEnable(boolean enable) {

    }


    /**
     * 所有缩略图的总宽度
     */
    private float mFrameWidth;

    /**
     * 横线宽度
     */
    private int mLineWidth;

    /**
     * 配置一个mThumbWH的整数，用作dispatchDraw参数计算
     * <p>
     * 处理小数点的必然计算误差！！！
     */
    private float mSecondDistance;

    /**
     * 封面边框宽度
     */
    private int mBorderTopWidth;

    /**
     * 封面边框宽度
     */
    private int mBorderLeftWidth;
    /**
     * 选择区域的最小宽度
     */
    private float mMinDistance;

    /**
     * 选择区域的最大宽度
     */
    private float mMaxDistance;

    /**
     * 封面边框高度
     */
    private float mThumbWH;

    /**
     * 边框
     */
    private Paint mPaint;

    /**
     * 边框阴影
     */
    private Paint mShadowPaint;
    /**
     * 上下两边的rect
     */
    private RectF mBorderRect, mWrapBorderRect;
    private RectF shadowRect;

    /**
     * 圆角大小
     */
    private float mRoundSize;

    /**
     * 左右拖动手柄的高度
     */
    private float mRangeHandleHeight;

    /**
     * 左边或右边的竖线的宽度
     */
    private float mRangeHandleWidth;

    /**
     * 左右拖动左边点击了的标示
     */
    private boolean isPressedLeftHandle;
    private boolean isPressedRightHandle;

    private float mLeftHandleX;
    private float mLeftHandleY;

    private float mRightHandleX;
    private float mRightHandleY;


    /**
     * x坐标
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private int colorWhite;
    private int colorTranslucentWhite;
    private Path leftHandlePath;
    private Path rightPath;

    private DecimalFormat decimalFormat;
    private Paint mTextPaint;
    private PorterDuffXfermode porterDuffXfermodeSrcOut;
    private PorterDuffXfermode porterDuffXfermodeDstOver;
    float[] leftHandleFlagArray = new float[3 * 2];
    float[] rightHandleFlagArray = new float[3 * 2];

    /**
     * 边框的顶部 底部
     */
    float mBorderTop = 0, mBorderBottom = 0;
    float mRecycleViewSize = 0;

    private VideoCutterListAdapter mCutterListAdapter;

    /**
     * 缩略图的容器
     */
    private HorizontalListView mThumbnailListView;

    /**
     * 视频选取的时长
     */
    private float mSelectedDuration;
    private long startTimeTest = 0;
    private boolean isCutterTouched = false;

    public VideoCutterLayout(Context context) {
        this(context, null);
    }

    public VideoCutterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCutterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParams(context);
    }


    /**
     * Uses the handle centres from the last draw, which are 0,0 before the first draw. The squared
     * distance is compared with dp2px(15) * mRangeHandleHeight, not with a squared radius. For a
     * 50dp handle this gives a reach of sqrt(15 * 50) ≈ 27dp.
     */
    private boolean checkTouchedHandle(float handleX, float handleY) {
        float x = handleX - mDownX;
        float y = handleY - mDownY;
        return x * x + y * y <= (DensityUtils.dp2px(15) * mRangeHandleHeight);
    }

    private String getLogStr() {
        return "mScrolledDistance:" + mScrolledDistance + "--"
                + mThumbnailListView.getChildCount() + " "
                + mStartPosition + " " + mStartLoc + " " + mEndLoc + " "
                + mSelectedDuration + " " + mTotalDuration + " " + mThumbnailListView.getWidth()
                + " \n";
    }

    private boolean isInit = false;

    /**
     * Runs once, on the first draw. Border top, bottom and the arrow y values come from the canvas
     * height at that moment and are not recomputed if the height changes later. Each flag array
     * holds three points as x,y pairs: [0,1] and [4,5] are the arrow ends and [2,3] is the tip.
     * Only the x values are set per frame, in dispatchDraw.
     */
    private void initDispatchDraw(Canvas canvas) {
        mBorderTop = (canvas.getHeight() - mLayoutPaddingBottom) - mThumbWH;
        mBorderBottom = (canvas.getHeight() - mLayoutPaddingBottom);

        mWrapBorderRect.top = mBorderTop - mBorderTopWidth;
        mWrapBorderRect.bottom = mBorderBottom + mBorderTopWidth;

        float halfFlagSize = DensityUtils.dp2px(5);
        leftHandleFlagArray[3] = (mWrapBorderRect.top + mWrapBorderRect.bottom) / 2;
        leftHandleFlagArray[1] = leftHandleFlagArray[3] - halfFlagSize;
        leftHandleFlagArray[5] = leftHandleFlagArray[3] + halfFlagSize;

        rightHandleFlagArray[3] = (mWrapBorderRect.top + mWrapBorderRect.bottom) / 2;
        rightHandleFlagArray[1] = leftHandleFlagArray[3] - halfFlagSize;
        rightHandleFlagArray[5] = leftHandleFlagArray[3] + halfFlagSize;
        isInit = true;
    }

    /**
     * 设置封面边框，左右padding，横线等参数
     */
    private void initParams(Context context) {
        setMaxSelectedDuration(VideoCutterHelper.getInstance().getSupMaxDuS());
        setMaxDuration(Integer.MAX_VALUE);

        View rootView = inflate(context, R.layout.layout_video_cutter, this);

        mThumbnailListView = (HorizontalListView) rootView.findViewById(R.id.thumbnail_list);

        mCutterListAdapter = new VideoCutterListAdapter(getContext());

        mThumbnailListView.setOnScrollListener(new HorizontalListView.OnScrollListener() {
            private int preDx = 0;
            private long preScrollTime = 0;
            private boolean isFling = false;
            private volatile boolean isLastStop = false;

            private void loadDataForVisibleView() {
                if (hasInitImages) {
                    return;
                }
                hasInitImages = true;

                int childCount = mThumbnailListView.getChildCount();
                //手动加载图片
                int firstVisiblePosition = mThumbnailListView.getFirstVisiblePosition();
                if (firstVisiblePosition >= 0) {
                    for (int i = 0; i < childCount; i++) {
                        mCutterListAdapter.loadVisiableData(mThumbnailListView.getChildAt(i), firstVisiblePosition + i);
                    }
                }
            }

            private void handleLastResume() {
                // Captured before setRVOffset resets isLastStop. TYPE_START_MOVE is sent on every
                // state change while touching or flinging.
                boolean state = isCutterTouched || isFling;
                if (isLastStop) {
                    loadDataForVisibleView();
                    mCutterListAdapter.setLoadImageEnable(true);
                    // setRVOffset 会重置 isLastStop，需先保存结果
                    boolean stopped = isLastStop && (!isCutterTouched && !isFling);
                    setRVOffset(stopped);
                    if (stopped && mOnRangeTimeChangedListener != null) {
                        mOnRangeTimeChangedListener.onRecycleTouch(OnRangeTimeChangedListener.TYPE_STOP_MOVE);
                    }
                }
                if (state && mOnRangeTimeChangedListener != null) {
                    mOnRangeTimeChangedListener.onRecycleTouch(OnRangeTimeChangedListener.TYPE_START_MOVE);
                }
            }

            private void setRVOffset(boolean callOnCurTimeChanged) {
                isLastStop = false;
                Logger.d("scroller", "mScrolledDistance_mScrolledDistance:" + mScrolledDistance + " " + (isCutterTouched || isFling) + " " + isCutterTouched + " " + isFling + " " + callOnCurTimeChanged);
                // Reported only while a finger is on the list or a user fling runs, so scrolls
                // made by setPlayPosition are not sent back as time changes.
                if (mOnRangeTimeChangedListener != null && (isCutterTouched || isFling)) {
                    // Each mThumbWH pixels stands for mTimeStep seconds. For example, 300px with
                    // step 2 and 150px thumbnails gives 4s. When the offset is outside the
                    // selection, the time is pinned to the selection's start or end.
                    float startTime = mScrolledDistance * mTimeStep / mThumbWH;
                    startTime = mScrolledDistance < mStartLoc ? mStartPosition / 1000f : startTime;
                    startTime = mScrolledDistance > mEndLoc ? (mStartPosition / 1000f + mSelectedDuration) : startTime;
                    mOnRangeTimeChangedListener.onCurTimeChanged(startTime, callOnCurTimeChanged);
                }
                invalidate();
            }

            @Override
            public void onScrollStateChanged(HorizontalListView.OnScrollListener.ScrollState scrollState) {
                Logger.d("scroller", "onScrollStateChanged:" + scrollState + " " + isCutterTouched + " " + isFling);
                // A fling counts only right after a touch ended. A smooth scroll started from code
                // therefore never sets isFling.
                if (hasTouchedOnece && scrollState == ScrollState.SCROLL_STATE_FLING) {
                    Logger.d("scroller", "set Filng");
                    isFling = true;
                    hasTouchedOnece = false;
                } else if (!isCutterTouched && isFling && scrollState == ScrollState.SCROLL_STATE_IDLE) {
                    Logger.d("scroller", "fling end:");
                    setRVOffset(false);
                    isFling = false;
                }
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isLastStop = false;
                        break;
                    case SCROLL_STATE_IDLE:
                        isLastStop = true;
                        break;
                }
                handleLastResume();
            }

            @Override
            public void onScrolled(int dx) {
                Logger.d(TAG, "onScrolled:" + dx + " " + isFling + " " + isLastStop);
                // Stored as the absolute scroll offset, not added to the previous value.
                mScrolledDistance = dx;
                setRVOffset(isLastStop && (!isCutterTouched && !isFling));
            }
        });

        mThumbnailListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int actionMasked = motionEvent.getAction();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        isCutterTouched = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if(isCutterTouched){
                            hasTouchedOnece=true;
                        }
                        isCutterTouched = false;
                        break;
                }
                // Returns false so the list still scrolls. This listener only tracks whether a
                // finger is down.
                return false;
            }
        });

        mSecondDistance = mThumbWH = DensityUtils.dp2px(50);

        //暂时让线为0；
        mLineWidth = DensityUtils.dp2px(0);
        mArrowWidth = DensityUtils.dp2px(2);

        mBorderTopWidth = DensityUtils.dp2px(3);
        mBorderLeftWidth = DensityUtils.dp2px(12);
        mRangeHandleWidth = DensityUtils.dp2px(12);
        mRoundSize = DensityUtils.dp2px(2);

        mRangeHandleHeight = mThumbWH + mLineWidth;


        mBorderRect = new RectF();
        mWrapBorderRect = new RectF();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setDither(true);

        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(0x80000000);
        mShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));


        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mFlagTextSize = DensityUtils.dp2px(12);
        mTextPaint.setTextSize(mFlagTextSize);
        mFlagTextWidth = mTextPaint.measureText("120.0\"");

        porterDuffXfermodeSrcOut = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        colorWhite = getResources().getColor(R.color.white);
        porterDuffXfermodeDstOver = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        leftHandlePath = new Path();
        rightPath = new Path();
        decimalFormat = new DecimalFormat(".0\"");
        shadowRect = new RectF();
        colorFF3B424C = Color.parseColor("#FF3B424C");
        colorTranslucentWhite = Color.parseColor("#c0FFFFFF");


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bottom padding of the inflated child is the space reserved below the thumbnails.
        // initDispatchDraw reads this value only on the first draw.
        mLayoutPaddingBottom = getChildAt(0).getPaddingBottom();

    }

    private OnRangeTimeChangedListener mOnRangeTimeChangedListener;
    private OnScrollSpeedChangeListener mOnScrollSpeedChangeListener = null;


    int tempScrollOffset = 0;

    private void scrollBy(int dx) {
        // Skipped until the list has been laid out and has a width.
        if (mThumbnailListView.getWidth() == 0) {
            return;
        }
        Logger.d(TAG, "--2-->" + dx);
        mThumbnailListView.scrollBy(dx, 0);
        // 将临时存储的值清空，重新滚动
        tempScrollOffset = 0;
    }


    /**
     * 根据时间查询所在的路径下标
     */
    private int searchPathIndex(int millisecond, float[] array) {
        // Returns the start index of the last interval [array[i-1], array[i]] that contains the
        // value, or 0 when none does. For example, {0, 5, 10} with 5 gives 1. The value is
        // compared to the array as given; setVideo passes whole seconds.
        int index = 0;
        for (int i = 1, size = array.length; i < size; i++) {
            if (millisecond >= array[i - 1] && millisecond <= array[i]) {
                index = i - 1;
            }
        }
        return index;
    }


    private void setEndTimeInner(long endTime) {
        Logger.d(TAG, "setEndTime:" + endTime);
        if (endTime > mTotalDuration) {
            endTime = mTotalDuration;
        } else if (endTime < 0) {
            endTime = 0;
        }
        // After clamping to [0, mTotalDuration], the end is kept at or after mStartPosition and no
        // more than mMaxVideoSelectedMs past it. The start must therefore be set first, which is
        // why setSelectRange calls setStartTimeInner before this.
        if (endTime < mStartPosition) {
            endTime = mStartPosition;
        } else {
            if (endTime - mStartPosition > mMaxVideoSelectedMs) {
                endTime = mStartPosition + mMaxVideoSelectedMs;
            }
        }
        // Needs mTotalDuration and mFrameWidth from setVideo. For example, 23750ms of 47500ms on a
        // 2375px strip gives 1187.5px.
        mEndLoc = (endTime / (float) mTotalDuration) * mFrameWidth;
        mSelectedDuration = (endTime - mStartPosition) / 1000f;
    }

    private void setStartTimeInner(long startPosition) {
        Logger.d(TAG, "setStartTime:" + startPosition);
        if (startPosition < 0 || startPosition > mTotalDuration) { // 必须先调用setVideo
            throw new IllegalArgumentException("超出有效时间范围!" + " + [" + startPosition + "] " + mTotalDuration);
        }
        mStartPosition = startPosition;
        // For example, 6000ms of 47500ms on a 2375px strip gives 300px.
        mStartLoc = ((startPosition) * mFrameWidth) / mTotalDuration;
    }


    private int colorFF3B424C;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        startTimeTest = System.currentTimeMillis();
        if (!isInit) {
            initDispatchDraw(canvas);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // SRC_OUT keeps the source only where the layer is still empty. The white outer rect fills
        // the layer, and the inner rect drawn over it then clears it, which leaves only a white
        // frame around the selection.
        mPaint.setXfermode(porterDuffXfermodeSrcOut);
        mPaint.setColor(colorWhite);


        float rectL = mStartLoc + mPaddingLeft - (mLineWidth >> 1) - mScrolledDistance;
        float rectR = mPaddingLeft + mEndLoc - mScrolledDistance + (mLineWidth >> 1);

        // The inner rect is inset 1px on each side, so the side ring is mBorderLeftWidth + 1 wide
        // and the top and bottom ring is mBorderTopWidth + 1.
        mBorderRect.left = rectL + 1;
        mBorderRect.right = rectR - 1;
        mBorderRect.top = mBorderTop + 1;
        mBorderRect.bottom = mBorderBottom - 1;

        mWrapBorderRect.left = (rectL - mBorderLeftWidth);
        mWrapBorderRect.right = (rectR + mBorderLeftWidth);

        // The layer confines the Xfermode cut to the frame, so the thumbnails drawn by
        // super.dispatchDraw stay intact. The bounds are clamped to 0..getMeasuredWidth().
        canvas.saveLayerAlpha(mWrapBorderRect.left < 0 ? 0 : mWrapBorderRect.left, mWrapBorderRect.top,
                mWrapBorderRect.right > getMeasuredWidth() ? getMeasuredWidth() : mWrapBorderRect.right, mWrapBorderRect.bottom, 0xFF, Canvas.ALL_SAVE_FLAG);

        //全是白颜色
        canvas.drawRoundRect(mWrapBorderRect, mRoundSize, mRoundSize, mPaint);

        RectF borderRect = mBorderRect;
        canvas.drawRoundRect(borderRect, mRoundSize, mRoundSize, mPaint);
        canvas.restore();


        canvas.saveLayerAlpha(mWrapBorderRect.left < 0 ? 0 : mWrapBorderRect.left, mWrapBorderRect.top,
                mWrapBorderRect.right > getMeasuredWidth() ? getMeasuredWidth() : mWrapBorderRect.right, mWrapBorderRect.bottom, 0xFF, Canvas.ALL_SAVE_FLAG);

        // DST_OVER draws behind existing layer content. This second layer starts empty, so the
        // arrows show as drawn.
        mPaint.setXfermode(porterDuffXfermodeDstOver);
        leftHandleFlagArray[2] = mWrapBorderRect.left + mBorderLeftWidth / 2f - mArrowWidth / 2f;
        leftHandleFlagArray[0] = mWrapBorderRect.left + mBorderLeftWidth / 2f + mArrowWidth / 2f;
        leftHandleFlagArray[4] = leftHandleFlagArray[0];
        leftHandlePath.reset();
        leftHandlePath.moveTo(leftHandleFlagArray[0], leftHandleFlagArray[1]);
        leftHandlePath.lineTo(leftHandleFlagArray[2], leftHandleFlagArray[3]);
        leftHandlePath.lineTo(leftHandleFlagArray[4], leftHandleFlagArray[5]);


        rightHandleFlagArray[2] = mWrapBorderRect.right - (mBorderLeftWidth / 2f - mArrowWidth / 2f);
        rightHandleFlagArray[0] = mWrapBorderRect.right - (mBorderLeftWidth / 2f + mArrowWidth / 2f);
        rightHandleFlagArray[4] = rightHandleFlagArray[0];
        rightPath.reset();

        rightPath.moveTo(rightHandleFlagArray[0], rightHandleFlagArray[1]);
        rightPath.lineTo(rightHandleFlagArray[2], rightHandleFlagArray[3]);
        rightPath.lineTo(rightHandleFlagArray[4], rightHandleFlagArray[5]);

        leftHandlePath.addPath(rightPath);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mArrowWidth);
        mPaint.setColor(colorFF3B424C);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawPath(leftHandlePath, mPaint);
        // 设置左右手柄中心位置
        mLeftHandleX = (mWrapBorderRect.left + rectL) / 2f;
        mLeftHandleY = (mBorderTop + mBorderRect.bottom) / 2f;

        mRightHandleX = (mWrapBorderRect.right + rectR) / 2f;
        mRightHandleY = mLeftHandleY;


        // The duration text is right-aligned inside the selection, using the width of "120.0\""
        // measured in initParams. The pattern keeps one decimal and needs no integer digit, so 0.5
        // prints as .5".
        canvas.drawText(decimalFormat.format(mSelectedDuration), rectR - mFlagTextWidth,
                (mBorderTop + mBorderBottom + mFlagTextSize) / 2f, mTextPaint);

        if (isPlayProgressIndEnable) {
            rightPath.reset();
            mPaint.setColor(colorTranslucentWhite);
            rightPath.moveTo(canvas.getWidth() / 2, mBorderTop);
            rightPath.lineTo(canvas.getWidth() / 2, mBorderBottom);
            canvas.drawPath(rightPath, mPaint);
        }


        canvas.restore();


        // 选择框左侧可见时绘制左侧阴影
        if (mWrapBorderRect.left >= 0) {
            shadowRect.top = mBorderTop - 2;
            shadowRect.bottom = mBorderBottom + 2;

            // The left shadow starts 3px left of where the first thumbnail sits, or at 0 once that
            // point has scrolled past. It never reaches beyond the frame's left edge.
            shadowRect.left = (mRangeHandleWidth + mPaddingLeft) > mScrolledDistance ? (mPaddingLeft - mScrolledDistance - 3) : 0;
            if (shadowRect.left < 0) {
                shadowRect.left = 0;
            }

            shadowRect.right = mWrapBorderRect.left < 0 ? 0 : mWrapBorderRect.left;
            if (shadowRect.right < shadowRect.left) {
                shadowRect.right = shadowRect.left;
            }
            canvas.drawRect(shadowRect, mShadowPaint);
        }

        if (mWrapBorderRect.right < getMeasuredWidth()) {
            shadowRect.top = mBorderTop - 2;
            shadowRect.bottom = mBorderBottom + 2;
            shadowRect.left = mWrapBorderRect.right;
            shadowRect.right = getMeasuredWidth();
            if (shadowRect.right < shadowRect.left) {
                shadowRect.left = shadowRect.right;
            }
            canvas.drawRect(shadowRect, mShadowPaint);
        }
    }


    public void setOnRangeTimeChangedListener(OnRangeTimeChangedListener listener) {
        mOnRangeTimeChangedListener = listener;
    }

    /**
     * 设置超过多长时间就不支持截取了
     *
     * @param duration 单位：秒
     */
    public void setMaxDuration(float duration) {
        // Converts seconds to milliseconds. initParams passes Integer.MAX_VALUE, so by default a
        // video of 2 minutes or more is not shortened.
        mSupportVideoMs = (long) (duration * 1000);
    }

    public long getMaxSupportSelectVideoMs() {
        return mMaxVideoSelectedMs;
    }

    /**
     * 设置有效时间长度
     *
     * @param duration 单位：秒
     */
    public void setMaxSelectedDuration(float duration) {
        mMaxVideoSelectedS = duration;
        // Both units are kept: milliseconds for clamping the end time, seconds for mMaxDistance in
        // setVideo.
        mMaxVideoSelectedMs = (long) (duration * 1000);
    }

    /**
     * 设置当前播放的时间点
     *
     * @param positionInSec 单位：秒
     * @param smoothScroll  顺滑的滚动
     */
    public void setPlayPosition(float positionInSec, boolean smoothScroll) {
        // Ignored while the user is touching the list, so playback updates do not fight the
        // finger.
        if (isCutterTouched) {
            return;
        }
        Logger.d(TAG, "setPlayPosition:" + positionInSec + " " + getLogStr());
        // Seconds become pixels at mSecondDistance / mTimeStep pixels per second. For example, 10s
        // with step 2 and 150px gives 750px. The result is kept within [0, mMaxDistance].
        positionInSec = positionInSec * mSecondDistance / mTimeStep;
        //超过最大距离  自动滑入
        if (positionInSec > mMaxDistance) {
            positionInSec = mMaxDistance;
        }
        //不小于0
        if (positionInSec < 0) {
            positionInSec = 0;
        }
        if (smoothScroll) {
            mThumbnailListView.scrollTo((int) positionInSec);
        } else {
            mThumbnailListView.scrollToImmediately((int) positionInSec);
        }
        invalidate();
    }

    /**
     * 设置播放进度指示器是否可用
     *
     * @param enable 是否显示
     */
    public void setPlayProgressIndicatorEnable(boolean enable) {
        isPlayProgressIndEnable = enable;
        if (enable) {
            // Half-screen padding on both sides means offset 0 puts the first frame at the centre
            // line drawn in dispatchDraw, provided the view spans the screen.
            mThumbnailListView.setPadding((ScreenUtils.getScreenWidth() >> 1) + (mArrowWidth >> 1), 0,
                    (ScreenUtils.getScreenWidth() >> 1) + (mArrowWidth >> 1), 0);
            mPaddingLeft = mThumbnailListView.getPaddingLeft() + mThumbnailListView.getLeft();
        } else {
            mPaddingLeft = mThumbnailListView.getPaddingLeft() + mThumbnailListView.getLeft();
        }
        // The maximum scroll is frame width minus screen width plus both paddings. For example,
        // 2375 - 1080 + 2 * 543 = 2381px.
        mThumbnailListView.setMaxX((int) (mFrameWidth - ScreenUtils.getScreenWidth() + mPaddingLeft * 2));
    }

    /**
     * 设置开始截取的时间
     *
     * @param positionInMs 单位：毫秒
     */
    public void setStartTime(long positionInMs) {
        setStartTimeInner(positionInMs);
        invalidate();
    }

    /**
     * 设置结束截取的时间
     *
     * @param endTime 单位：毫秒
     */
    public void setEndTime(long endTime) {
        setEndTimeInner(endTime);
        invalidate();
    }

    /**
     * 获取开始截取的时间
     *
     * @return 开始时间
     */
    public long getStartTime() {
        return this.mStartPosition;
    }

    /**
     * 设置视频，生成缩略图帧
     */
    public void setVideo(String[] videoUri, float[] timeArray, long duMs) {
        hasInitImages = false;
        Logger.d("setVideo");
        long supMaxVideoMS = 0;
        // The seconds per thumbnail grow with video length: 1s under 15s, 2s under 30s, 3s under 1
        // min, 4s under 2 min, otherwise 5s. Only in the last case is the length capped at
        // mSupportVideoMs.
        if (duMs < 15 * 1000) {
            supMaxVideoMS = duMs;
            mTimeStep = 1;
        } else if (duMs < 30 * 1000) {
            supMaxVideoMS = duMs;
            mTimeStep = 2;
        } else if (duMs < 60 * 1000) //小于一分钟
        {
            supMaxVideoMS = duMs;
            mTimeStep = 3;

        } else   if (duMs < 2 * 60 * 1000) //小于2分钟
        {
            supMaxVideoMS = duMs;
            mTimeStep = 4;

        } else {
            supMaxVideoMS = mSupportVideoMs <= duMs ? mSupportVideoMs : duMs;
            mTimeStep = 5;
        }

        // The minimum selection is 3 seconds and the maximum is mMaxVideoSelectedS seconds, both
        // expressed in pixels. setMaxSelectedDuration must run before setVideo to affect
        // mMaxDistance.
        mMinDistance = (mSecondDistance * 3) / mTimeStep;
        mMaxDistance = mSecondDistance * mMaxVideoSelectedS / mTimeStep;

        mRecycleViewSize = DensityUtils.dp2px(72);

        /**
         * 根据选择的时间范围
         */

        int saveFlag = 0;
        // Example: 47500ms with step 3 gives 15 full frames and a 2500ms remainder. At 150px
        // thumbnails the partial frame is round(2500 / 3000 * 150) = 125px, so mFrameWidth = 15 *
        // 150 + 125 = 2375.
        int frameCount = (int) (supMaxVideoMS / (mTimeStep * 1000L)); //总帧数
        long remainderMs = supMaxVideoMS % (mTimeStep * 1000L);
        List<ScaleFrame> frames = new ArrayList<ScaleFrame>();

        for (int i = 0; i < frameCount; i++) {
            // The label is the whole second followed by a seconds mark. The time argument is those
            // seconds times 1000 * 1000.
            ScaleFrame scaleFrame = new ScaleFrame(((mTimeStep) * i) + "\"", ((mTimeStep) * i) * 1000L * 1000L, saveFlag);
            int pos = searchPathIndex(((mTimeStep) * i), timeArray);
            scaleFrame.setFilePath(videoUri[pos]);
            frames.add(scaleFrame);
        }

        float w2 = 0;
        if (remainderMs > 0) {
            // The partial last frame takes the last uri. Its width fraction is also passed to the
            // adapter as the last item scale.
            ScaleFrame scaleFrame = new ScaleFrame((mTimeStep * frameCount) + "\"", supMaxVideoMS, saveFlag + 1);
            scaleFrame.setFilePath(videoUri[videoUri.length - 1]);
            frames.add(scaleFrame);
            w2 = Math.round(((remainderMs) / ((mTimeStep) * 1000f)) * mSecondDistance);//该图片占用的数据
        }
        float dw = frameCount * mThumbWH + w2;

        mFrameWidth = dw;
        mThumbnailListView.setMaxX((int) (mFrameWidth - ScreenUtils.getScreenWidth() + mPaddingLeft * 2));
        // Image loading stays off until the list first goes idle. At that point handleLastResume
        // loads the visible items once, guarded by hasInitImages, which setVideo resets.
        mCutterListAdapter.setLoadImageEnable(false);
        mTotalDuration = supMaxVideoMS;
        mCutterListAdapter.setLastItemScale(remainderMs / ((mTimeStep) * 1000f));
        mThumbnailListView.setAdapter(mCutterListAdapter);
        mCutterListAdapter.setData(frames);
    }


    public void scrollTo(int end) {
        mThumbnailListView.scrollTo(end);
    }



    /**
     * 设置选择区间及播放位置
     */
    public void setSelectRange(long startTime, long endTime, long playPosition) {
        Logger.d(TAG, "setSelectRange:" + startTime + " " + endTime);
        setStartTimeInner(startTime);
        setEndTimeInner(endTime);

        //播放的进度必须在选择的区间，默认播放开始

        playPosition = (playPosition < startTime || playPosition > endTime) ? startTime : playPosition;

        // A play position outside the selection falls back to the start time.
        float position = (playPosition / 1000f);
        setPlayPosition(position, false);
        isRangeInited = true;

    }


    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches with edge flags are left alone. A down near either handle is taken over;
                // any other touch goes to the list for scrolling.
                if (ev.getEdgeFlags() != 0) {
                    return false;
                }
                mDownX = ev.getX();
                mDownY = ev.getY();

                if (checkTouchedHandle(mLeftHandleX, mLeftHandleY) || checkTouchedHandle(mRightHandleX, mRightHandleY)) {
                    return true;

                }
                break;
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                isPressedLeftHandle = checkTouchedHandle(mLeftHandleX, mLeftHandleY);
                isPressedRightHandle = checkTouchedHandle(mRightHandleX, mRightHandleY);
                break;
            case MotionEvent.ACTION_UP: {
                // Pixels back to milliseconds: 300px on a 2375px strip of 47500ms is 6000ms.
                long bc = (long) (mStartLoc * mTotalDuration / mFrameWidth);
                long ec = (long) (mEndLoc * mTotalDuration / mFrameWidth);
                Logger.d(TAG, "start:end -->" + (bc) + " " + (ec));

                mSelectedDuration = (ec - bc) / 1000f;
                if (mOnRangeTimeChangedListener != null) {
                    mOnRangeTimeChangedListener.onRangeTimeSelected(isPressedLeftHandle, bc, ec, 0, 0);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                boolean changed = false;
                boolean scrollChanged = false;
                // The left handle is checked in this order: not before 0, then not shorter than
                // mMinDistance, then not longer than mMaxDistance. scrollChanged is set only when
                // the minimum length stops the drag.
                if (isPressedLeftHandle) {
                    mStartLoc += (event.getX() - mLastX);
                    if (mStartLoc < 0) {
                        changed = true;
                        mStartLoc = 0;
                    } else if (mEndLoc - mStartLoc < mMinDistance) {
                        mStartLoc = mEndLoc - mMinDistance;
                        changed = true;
                        scrollChanged = true;
                    } else if (mEndLoc - mStartLoc > mMaxDistance) {
                        mStartLoc = mEndLoc - mMaxDistance;
                        changed = true;
                    } else { //正常滚动状态
                        changed = true;
                    }
                } else if (isPressedRightHandle) {
                    // The right handle is checked in this order: not past mFrameWidth, then the
                    // minimum length, then the maximum length. scrollChanged again marks only the
                    // minimum-length stop.
                    mEndLoc += (event.getX() - mLastX);
                    if (mEndLoc > mFrameWidth) {
                        changed = true;
                        mEndLoc = mFrameWidth;
                    } else if (mEndLoc - mStartLoc <= mMinDistance) {
                        mEndLoc = mStartLoc + mMinDistance;
                        changed = true;
                        scrollChanged = true;
                    } else if (mEndLoc - mStartLoc >= mMaxDistance) {
                        mEndLoc = mStartLoc + mMaxDistance;
                        changed = true;
                    } else { //正常滚动状态
                        changed = true;
                    }
                }

                long bc = (long) (mStartLoc * mTotalDuration / mFrameWidth);
                long ec = (long) (mEndLoc * mTotalDuration / mFrameWidth);
                if (mOnRangeTimeChangedListener != null && changed) {
                    mOnRangeTimeChangedListener.onRangeTimeChanged(isPressedLeftHandle, scrollChanged, bc, ec, 0, 0);
                }

                mSelectedDuration = (ec - bc) / 1000f;
                invalidate();
                mLastX = event.getX();
                break;
        }
        return true;
    }

    /**
     * 设置滚动监听
     */
    public void setOnScrollSpeedChangeListener(OnScrollSpeedChangeListener listener) {
        mOnScrollSpeedChangeListener = listener;
    }

    /**
     * 时间选取改变监听
     */
    public interface OnRangeTimeChangedListener {
        int TYPE_START_MOVE = 1;
        int TYPE_STOP_MOVE = 2;

        void onRangeTimeChanged(boolean isLeft, boolean playOff, long selStartTime, long selEndTime,
                                int lastX, int lastY);

        void onRangeTimeSelected(boolean isLeft, long selStartTime, long selEndTime, int lastX, int lastY);

        void onCurTimeChanged(float curMs, boolean fromUser);

        void onRecycleTouch(int type);
    }

    /**
     * 滚动速率监听
     */
    public interface OnScrollSpeedChangeListener {
        /**
         * @param val      0， 初始阶段，速率最慢，      1，      2，      3， 最快阶段
         * @param realzSpeed ,慢速/精确时候的滚动，所表示的速率
         */
        void onScrollSpeedChange(int val, float realzSpeed);
    }

}
