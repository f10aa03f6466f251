package com.fentafen.videoedit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.fentafen.core.util.DensityUtils;
import com.fentafen.core.util.ScreenUtils;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.player.OseaVideoView;

import java.math.BigDecimal;

@SuppressLint("AppCompatCustomView")
public class RangeSeekBar<T extends Number> extends ImageView {

    private static boolean simpleFunction = false;

    private boolean mIsDragging;
    private float mThumbHeight;
    private boolean mHasPerformedLongPress;
    private float mDownMotionX;
    private int mScaledTouchSlop;

    private static final int INITIAL_PADDING_IN_DP = 20;
    private boolean isFirst = true;

    /**
     * 边距
     */
    private float padding;
    /**
     * 每毫秒对应的像素宽度
     */
    private float mileWidth;
    /**
     * This is static and reset by every init, so all instances share the width of one second in
     * pixels.
     */
    private static int defaultWidth = 50;

    public static int mDEFAULTCOLOR;
    public static int mDEFAULTCOLORBLACK;
    public static int mDEFAULTCOLORGRAY;

    private Paint mCutScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final Integer DEFAULT_MINIMUM = 0;
    public static final Integer DEFAULT_MAXIMUM = 100;
    /**
     * Same values as MotionEvent's pointer index mask and shift.
     */
    public static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00, ACTION_POINTER_INDEX_SHIFT = 8;

    public static final int INVALID_POINTER_ID = 255;

    private T defaultMaxValue;

    private static final long WINDOW_DURATION = 10000;
    private long mDurationStep;

    /**
     * The leftmost layout position for strip dragging is the selected start in pixels, negated, so
     * the start can reach x = 0. For example, a 5000 ms start gives -540.
     */
    private void countMinLayoutLeft() {
        minLayoutLeft = 0 - (int) (getSelectedMinValue().intValue() * mileWidth);
    }

    /**
     * The rightmost layout edge is the view width plus the unselected tail in pixels. For example,
     * with 30000 ms total and a 20000 ms end, that is originWidth + 1080.
     */
    private void countMaxLayoutRight() {
        int position = (int) ((absoluteMaxValue.intValue() - getSelectedMaxValue().intValue()) * mileWidth);
        maxLayoutRight = originWidth + position;
    }

    /**
     * This only applies when the view was moved left (origin <= 0). The pixel offset becomes
     * milliseconds, and offsets under 20 ms count as 0. For example, -540 px gives 5000 ms.
     */
    private void countAvilableMin(int origin) {
        if (origin > 0) {
            return;
        }
        int seek = origin == 0 ? 0 : (int) (Math.abs(origin) / mileWidth);
        seek = seek < 20 ? 0 : seek;
        avilableMin = absoluteMinValue.intValue() + seek;
    }

    /**
     * This only applies when origin >= 0. It also writes translateTime, which later limits both
     * thumbs in trackTouchEvent.
     */
    private void countAvilableMax(int origin) {
        if (origin < 0) {
            return;
        }

        translateTime = origin == 0 ? 0 : (int) (origin / mileWidth);
        translateTime = translateTime < 20 ? 0 : translateTime;
        avilableMax = absoluteMaxTime.intValue() - translateTime;
    }

    private T originStartDifference, originEndDifference;
    private T absoluteOriginStart, absoluteOriginEnd;
    private T absoluteMinValue, absoluteMaxValue;
    private T videoduration;
    private T absoluteMaxTime;
    private int avilableMin;
    private int avilableMax;
    private int maxLayoutRight;
    private int minLayoutLeft;
    private int drawLeft;
    private double absoluteMinValuePrim, absoluteMaxValuePrim;
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private Thumb pressedThumb = null;
    private boolean notifyWhileDragging = false;
    private boolean areSelectedValuesDefault = false;

    private int mActivePointerId = INVALID_POINTER_ID;

    private static final int DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP = 0;
    private static final int DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP = 0;
    private int mTextOffset;

    private static final int DEFAULT_sp_IN_DP = 14;
    /**
     * Textsize in pixel.
     */
    private int mTextSize;

    /**
     * Distance of text to top of seekbar in pixel.
     */
    private int mDistanceToTop;

    private boolean mSingleThumb;

    private Bitmap mThumbFrameImage;

    private int mDelLineScaleWidth;

    private int originWidth, originHeihgt;
    /**
     * These bitmaps are decoded in field initializers, which run after the ImageView constructor
     * and before init(). thumbWidth below reads thumbImageLeft, so it must stay declared after it.
     */
    private final Bitmap thumbImageLeft = BitmapFactory.decodeResource(getResources(), R.drawable.edit_ic_move_left_normal);
    private final Bitmap thumbImageRight = BitmapFactory.decodeResource(getResources(), R.drawable.edit_ic_move_right_normal);
    private final Bitmap thumbImageLeftPressed = BitmapFactory.decodeResource(getResources(), R.drawable.edit_ic_move_left_normal);
    private final Bitmap thumbImageRightPressed = BitmapFactory.decodeResource(getResources(), R.drawable.edit_ic_move_right_normal);
    private final Bitmap thumbImageTip = BitmapFactory.decodeResource(getResources(), R.drawable.edit_ic_cut_tip);
    private final Bitmap addMusic = BitmapFactory.decodeResource(getResources(), R.drawable.add_music);

    private int roundRect = 4;
    /**
     * Width of the thumb image.
     */
    private final float thumbWidth = thumbImageLeft.getWidth();
    private final int thumbLeft = 0;
    private final int thumbRight = 1;
    private NinePatch mNinePatchTip;
    private NinePatch mNinePatchLift;
    private NinePatch mNinePatchLiftPressed;
    private NinePatch mNinePatchRight;
    private NinePatch mNinePatchRightPressed;
    private NinePatch mNinePatchAddMusic;
    /**
     * The initial padding of the seekbar in pixel.
     */
    private float initialPadding;
    private int mCenterLine;
    private float mLineWidth = DensityUtils.dp2px(3.1f);
    private float mLineHeightPadding = DensityUtils.dp2px(15.0f);
    private int mLineNum;
    private float mLineOffset = DensityUtils.dp2px(2.1f);
    private float mDefaultDataWidth = LINE_DATA.length * (mLineWidth + mLineOffset);
    private static final float[] LINE_DATA = {
            0.51f, 0.39f, 0.51f, 0.39f, 0.69f, 1.0f,
            0.69f, 0.51f, 0.39f, 0.51f, 0.39f, 0.69f,
            0.51f, 0.69f, 0.39f, 0.51f, 0.39f, 0.69f,
            1.0f, 0.69f, 0.51f, 0.39f, 0.51f, 0.39f,
            0.69f, 0.39f, 0.51f, 0.39f, 0.69f, 1.0f,
            0.69f, 0.51f, 0.39f, 0.51f, 0.39f, 0.69f,
            0.51f, 0.69f, 0.39f, 0.51f, 0.39f, 0.69f,
            1.0f, 0.69f, 0.51f, 0.39f, 0.51f, 0.39f,
            0.69f, 0.51f, 0.69f, 0.39f, 0.51f, 0.39f,
            0.69f, 1.0f, 0.69f, 0.51f, 0.39f, 0.51f,
            0.39f, 0.69f, 0.51f, 0.69f, 0.39f, 0.51f,
            0.39f, 0.69f, 1.0f
    };
    private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private int translateTime;
    private int baseTime;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The thumb to be selected in order to drag and move.
     */
    private enum Thumb {
        MIN, MAX
    }

    private OseaVideoView oseaVideoView;
    private RectF mRect;

    /**
     * Interface for listening the value from a {@link RangeSeekBar}.
     *
     * @param <T> the number type of values, can be Integer, Long, or Double.
     */
    public interface OnRangeSeekBarChangeListener<T> {

        /**
         * Called from the {@link RangeSeekBar} whenever a value was changed.
         *
         * @param bar         The bar that has the changed values.
         * @param minValue    The new minimum value.
         * @param maxValue    The new maximum value.
         * @param pixelOffest
         */
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, int minValue, int maxValue, int action, boolean isMin, int pixelOffest);

        public void onRangeSeekBarStartPostionChanged(RangeSeekBar<?> bar, int postion);

        public void onClickThumb(boolean isMinTag);

        public void onLongClicked();

        public void setVideoTimeLine(int position);

    }

    public interface OnRangeSeekBarChangeListenerUP<T> {
        /**
         * Called from the {@link RangeSeekBar} whenever a value was changed.
         *
         * @param bar      The bar that has the changed values.
         * @param minValue The new minimum value.
         * @param maxValue The new maximum value.
         */
        public void onRangeSeekBarValuesChangedUP(RangeSeekBar<?> bar, T minValue, T maxValue, int is_max_min);
    }

    private OnRangeSeekBarChangeListener<T> listener;
    private OnRangeSeekBarChangeListenerUP<T> listenerUP;

    /**
     * Displays a seekbar.
     *
     * @param context
     */
    public RangeSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Displays a seekbar.
     *
     * @param context
     * @param attrs
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Displays a seekbar.
     *
     * @param context
     * @param attrs
     * @param def_str
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int def_str) {
        super(context, attrs, def_str);
        init(context, attrs);
    }

    /**
     * Initializes the slider.
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            setRangeToDefaultValues();
        } else {
            final TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.RangeSeekBar, 0, 0);

            // defaultMaxValue is read before setRangeValues because setRangeValues uses it as the
            // absolute maximum whenever no video duration has been set yet.
            defaultMaxValue = extractNumericValueFromAttributes(a,
                    R.styleable.RangeSeekBar_absoluteMaxValue,
                    DEFAULT_MAXIMUM);

            setRangeValues(
                    extractNumericValueFromAttributes(a,
                            R.styleable.RangeSeekBar_absoluteMinValue,
                            DEFAULT_MINIMUM),
                    extractNumericValueFromAttributes(a,
                            R.styleable.RangeSeekBar_absoluteMaxValue,
                            DEFAULT_MAXIMUM));

            mSingleThumb = a.getBoolean(R.styleable.RangeSeekBar_singleThumb,
                    false);

            a.recycle();
        }
        int mseconds = 10;
        int displayWidth = ScreenUtils.getScreenWidth();
        defaultWidth = displayWidth / mseconds;
        // Ten seconds span the screen width. On a 1080 px screen defaultWidth is 108 px per second
        // and mileWidth is 0.108 px per millisecond, and all ms-to-pixel conversions use these
        // numbers.
        mileWidth = (displayWidth / (float) mseconds) / 1000;
        mDelLineScaleWidth = DensityUtils.dp2px(3);
        paint.setColor(Color.parseColor("#cc000000"));
        paint.setTextSize(DensityUtils.dp2px(10));
        mCutScalePaint.setColor(Color.parseColor("#3395FF"));
        mCutScalePaint.setAntiAlias(true);
        mCutScalePaint.setStyle(Paint.Style.STROKE);
        mCutScalePaint.setStrokeWidth(mDelLineScaleWidth);
        mThumbHeight = (getWidth() - padding) / 6;
        mDEFAULTCOLOR = ContextCompat.getColor(context, R.color.video_collect_blue_1);
        mDEFAULTCOLORGRAY = ContextCompat.getColor(context, R.color.video_collect_50_black);
        mDEFAULTCOLORBLACK = ContextCompat.getColor(context, R.color.video_collect_20_black);
        setValuePrimAndNumberType();
        roundRect = DensityUtils.dp2px(roundRect);
        initialPadding = DensityUtils.dp2px(INITIAL_PADDING_IN_DP);
        mTextSize = DensityUtils.dp2px(DEFAULT_sp_IN_DP);
        // Both distance constants are 0, so mTextOffset equals the 14dp text size in pixels.
        mDistanceToTop = DensityUtils.dp2px(DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP);
        mTextOffset = mTextSize + DensityUtils
                .dp2px(DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP) + mDistanceToTop;
        mRect = new RectF(padding, 0, getWidth() - padding, mThumbHeight);
        if (mThumbFrameImage == null) {
            mThumbFrameImage = BitmapFactory.decodeResource(getResources(), R.drawable.import_ic_placeholder);
        }
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mNinePatchTip = new NinePatch(thumbImageTip, thumbImageTip.getNinePatchChunk(), null);
        mNinePatchLift = new NinePatch(thumbImageLeft, thumbImageLeft.getNinePatchChunk(), null);
        mNinePatchLiftPressed = new NinePatch(thumbImageLeftPressed, thumbImageLeftPressed.getNinePatchChunk(), null);

        mNinePatchRight = new NinePatch(thumbImageRight, thumbImageRight.getNinePatchChunk(), null);
        mNinePatchRightPressed = new NinePatch(thumbImageRightPressed, thumbImageRightPressed.getNinePatchChunk(), null);

        mNinePatchAddMusic = new NinePatch(addMusic, addMusic.getNinePatchChunk(), null);

        // topPadding is twice the initial padding (40dp) and feeds the wrap-content height in
        // onMeasure.
        padding = initialPadding;
        topPadding = padding * 2;
        // LINE_DATA holds 69 entries, so each bar of the pattern stands for 10000 / 69 = 144 ms by
        // integer division.
        mDurationStep = WINDOW_DURATION / LINE_DATA.length;
    }

    /**
     * Reads the values given in the XML file.
     *
     * @param a
     * @param id
     * @param defaultValue
     * @return
     */
    @SuppressWarnings("unchecked")
    private T extractNumericValueFromAttributes(TypedArray a, int id, int defaultValue) {
        // A float attribute yields a Float and anything else an Integer, so the runtime type of T
        // comes from the XML.
        TypedValue tv = a.peekValue(id);
        if (tv == null) {
            return (T) Integer.valueOf(defaultValue);
        } else {
            if (tv.type == TypedValue.TYPE_FLOAT) {
                return (T) Float.valueOf(a.getFloat(id, defaultValue));
            } else {
                return (T) Integer.valueOf(a.getInteger(id, defaultValue));
            }
        }
    }

    /**
     * @return the absoluteMinValue
     */
    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * @return the absoluteMaxValue
     */
    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    @SuppressWarnings("unchecked")
    private void setRangeToDefaultValues() {
        absoluteMinValue = (T) DEFAULT_MINIMUM;
        absoluteMaxValue = (T) DEFAULT_MAXIMUM;
        setValuePrimAndNumberType();
    }

    /**
     * numberType follows the min value only. normalizedToValue returns that type even if max has
     * another type.
     */
    private void setValuePrimAndNumberType() {
        absoluteMinValuePrim = absoluteMinValue.doubleValue();
        absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
        numberType = NumberType.fromNumber(absoluteMinValue);
    }

    /**
     * Sets the value range.
     *
     * @param min
     * @param max
     */
    public void setOriginRangeValues(T min, T max) {
        this.absoluteOriginStart = min;
        this.absoluteOriginEnd = max;
    }


    /**
     * Sets the value range.
     *
     * @param min
     * @param max
     */
    public void setRangeValues(T min, T max) {
        this.absoluteMinValue = min;
        // The absolute maximum is the video duration, or defaultMaxValue while none is set, not
        // the max argument. The max argument is kept in absoluteMaxTime and only seeds
        // avilableMax.
        this.absoluteMaxValue = videoduration == null ? defaultMaxValue : videoduration;
        this.absoluteMaxTime = max;
        avilableMin = min.intValue();
        avilableMax = max.intValue();
        // The primitive copies must be refreshed before initMinMaxTouch normalizes against them.
        // The result is a full selection with min at 0 and max at 1, or both at 0 when the range
        // is empty.
        setValuePrimAndNumberType();
        initMinMaxTouch();
    }

    public void setVideoDuration(T endValue) {
        this.videoduration = endValue;
    }

    /**
     * Truncated to int. It is added to both values passed to onRangeSeekBarValuesChanged.
     */
    public void setBaseTime(long baseTime) {
        this.baseTime = (int) baseTime;
    }

    public void bindVideoView(OseaVideoView oseaVideoView) {
        this.oseaVideoView = oseaVideoView;
    }

    private void initMinMaxTouch() {
        setNormalizedMinValue(valueToNormalized(getAbsoluteMinValue()));
        setNormalizedMaxValue(valueToNormalized(getAbsoluteMaxValue()));
    }

    /**
     * Returns the currently selected min value.
     *
     * @return The currently selected min value.
     */
    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    /**
     * Returns 0 only while the min thumb is pressed. No thumb and the max thumb both give 1.
     */
    public int getIs_Max_Min() {
        int is_max_min;
        if (Thumb.MIN == pressedThumb) {
            is_max_min = 0;
        } else {
            is_max_min = 1;
        }
        return is_max_min;
    }

    /**
     * Sets the currently selected minimum value. The widget will be
     * invalidated and redrawn.
     *
     * @param value The Number value to set the minimum value to.
     */
    public void setSelectedMinValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by
        // zero when normalizing.
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Returns the currently selected max value.
     *
     * @return The currently selected max value.
     */
    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Sets the currently selected maximum value. The widget will be
     * invalidated and redrawn.
     *
     * @param value The Number value to set the maximum value to.
     */
    public void setSelectedMaxValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by
        // zero when normalizing.
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * Registers given listener callback to notify about changed selected
     * values.
     *
     * @param listener The listener to notify about changed selected values.
     */
    public void setOnRangeSeekBarChangeListener(
            OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRangeSeekBarChangeListenerUP(
            OnRangeSeekBarChangeListenerUP<T> listener) {
        this.listenerUP = listener;
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on
     * certain events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int pointerIndex;
        final int action = event.getAction();
        Log.i("ACTION_MOVE", "pointerIndex action" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(mActivePointerId);
                mDownMotionX = event.getX();
                pressedThumb = evalPressedThumb(mDownMotionX);
                // A tap outside both thumbs is ignored while the bound video plays. Returning
                // false from ACTION_DOWN means the rest of this gesture is not delivered here.
                // Otherwise a long-press check is scheduled to enable strip dragging.
                if (pressedThumb == null) {
                    if (oseaVideoView != null && oseaVideoView.isPlaying()) {
                        return false;
                    }
                    postCheckForLongClick();
                } else {
                    if (listener != null) {
                        listener.onClickThumb(pressedThumb == Thumb.MIN ? true : false);
                    }
                    // This makes drawThumb use the pressed nine-patches while a thumb is held.
                    areSelectedValuesDefault = true;
                    setPressed(true);
                    invalidate();
                    onStartTrackingTouch();
                    trackTouchEvent(event);

                    // Stops scrolling ancestors from intercepting the move events of a thumb drag.
                    attemptClaimDrag(true);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                areSelectedValuesDefault = true;
                if (pressedThumb != null) {
                    thumbMove(pressedThumb, event, 0);
                    isFirstLongClick = false;
                } else {
                    // After a confirmed long press outside the thumbs, a drag moves the whole view
                    // sideways instead of a thumb. The first move only runs firstLongClick through
                    // thumbMove.
                    if (mHasPerformedLongPress) {
                        if (isFirstLongClick) {
                            thumbMove(null, event, 0);
                            isFirstLongClick = false;
                        } else {
                            float currentMotionX = event.getX();
                            float moveEventDelta = currentMotionX - mDownMotionX;
                            int nowLeft = (int) (getLeft() + moveEventDelta);
                            int nowRight = originWidth + nowLeft;
                            int mTop = getTop();
                            int mBottom = mTop + originHeihgt;
                            // This is the pixel offset of the selected start inside the view. For
                            // example, 5000 ms at 108 px per second gives 540.
                            int nowStart = (int) (getSelectedMinValue().floatValue() / 1000 * defaultWidth);
                            // The view is kept between minLayoutLeft and maxLayoutRight, which
                            // thumbMove recomputes from the current selection.
                            if (nowLeft < minLayoutLeft) {
                                nowLeft = minLayoutLeft;
                                nowRight = nowLeft + originWidth;
                            } else if (nowRight > maxLayoutRight) {
                                nowRight = maxLayoutRight;
                                nowLeft = nowRight - originWidth;
                            }

                            // This converts the new left edge back to milliseconds. For example,
                            // (540 + -270) / 108 * 1000 = 2500.
                            int calcStart = (int) ((float) (nowStart + nowLeft) / (float) defaultWidth * 1000);
                            // The strip moves only while at least defaultMinLength seconds (2000
                            // ms) remain before the end of the video. videoduration must be set at
                            // this point.
                            if (videoduration.intValue() - defaultMinLength * 1000 >= calcStart) {
                                if (notifyWhileDragging) {
                                    if (listener != null) {
                                        listener.onRangeSeekBarStartPostionChanged(this, calcStart);
                                    }
                                }
                                drawLeft = nowLeft;
                                layout(nowLeft, mTop, nowRight, mBottom);
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            countAvilableMin(nowLeft);
                            countAvilableMax(nowLeft);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = event.getPointerCount() - 1;
                mDownMotionX = event.getX(pointerIndex);
                mActivePointerId = event.getPointerId(pointerIndex);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                removeTapCallback();
                onSecondaryPointerUp(event);
                invalidate();
                break;

            // When the finger lifts without passing the touch slop, the pressed thumb still jumps
            // to the lift position. listenerUP always receives the final values.
            case MotionEvent.ACTION_UP:
                removeTapCallback();
                tag = false;
                // Done dragging.
                areSelectedValuesDefault = false;
                attemptClaimDrag(false);
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should
                    // be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }
                if (listenerUP != null) {
                    listenerUP.onRangeSeekBarValuesChangedUP(this, getSelectedMinValue(), getSelectedMaxValue(), getIs_Max_Min());
                }
                attemptClaimDrag(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                removeTapCallback();
                // ensure we are reset properly
                areSelectedValuesDefault = false;
                attemptClaimDrag(false);
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    float topPadding = 0;

    /**
     * The first move after a long press has no pressed thumb. MIN is set only for the duration of
     * firstLongClick, which checks it, and is reset to null so later moves take the whole-strip
     * drag path in onTouchEvent.
     */
    private void trackTouchEvent(MotionEvent event) {
        if (pressedThumb == null && isFirstLongClick) {
            pressedThumb = Thumb.MIN;
            firstLongClick();
            pressedThumb = null;
        } else {
            final int pointerIndex = event.findPointerIndex(mActivePointerId);
            final float x = event.getX(pointerIndex);
            // These are the values the finger position would give each thumb, already clamped so
            // that min never passes max. They are only candidates until the checks below accept
            // them.
            long normalSelectedMaxValue = normalizedToValue(getNormalizedMaxValue(screenToNormalized(x))).longValue();
            long normalSelectedMinValue = normalizedToValue(getNormalizedMinValue(screenToNormalized(x))).longValue();

            if (Thumb.MIN.equals(pressedThumb) && !mSingleThumb) {
                // The min thumb moves only if it stays at or after avilableMin and leaves more
                // than defaultMinLength seconds before max. For example, with max at 8000 ms a
                // candidate of 6500 ms leaves 1500 ms and is rejected.
                if (translateTime + normalSelectedMinValue >= absoluteMinValue.intValue() && normalSelectedMinValue >= avilableMin) {
                    long selectedMaxValue = getSelectedMaxValue().longValue();
                    if (selectedMaxValue - normalSelectedMinValue > defaultMinLength * 1000) {

                        setNormalizedMinValue(screenToNormalized(x));
                    } else {
                        invalidate();
                    }
                } else {
                    invalidate();
                }
            } else if (Thumb.MAX.equals(pressedThumb)) {
                // The max thumb is bounded by the absolute maximum less translateTime and by
                // absoluteOriginEnd. setOriginRangeValues must therefore have been called before
                // the max thumb is dragged.
                if (translateTime + normalSelectedMaxValue <= absoluteMaxValue.intValue() && normalSelectedMaxValue <= absoluteOriginEnd.intValue()) {
                    long selectedMinValue = getSelectedMinValue().longValue();
                    if (normalSelectedMaxValue - selectedMinValue > defaultMinLength * 1000) {
                        setNormalizedMaxValue(screenToNormalized(x));
                    } else {
                        invalidate();
                    }
                } else {
                    invalidate();
                }

            } else {
                Log.i("else", "pointerIndex =" + x);
                invalidate();
            }
        }
    }

    /**
     * Without an exact width, the width comes from the video duration plus both thumbs. For
     * example, 30000 ms * 0.108 = 3240 px plus 2 * thumbWidth. videoduration must be set in that
     * case.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            originWidth = widthSpecSize;
        } else {
            originWidth = (int) (videoduration.intValue() * mileWidth + 2 * thumbWidth);
        }
        // This is the number of bars that fit, with 5.2dp per bar.
        mLineNum = (int) (originWidth / (mLineWidth + mLineOffset));
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            originHeihgt = heightSpecSize;
        } else {
            // The wrap-content height is a 50dp thumb plus topPadding, the tip image, the stroke
            // and 5dp.
            mThumbHeight = DensityUtils.dp2px(50);
            originHeihgt = (int) (mThumbHeight + topPadding + thumbImageTip.getHeight() + mDelLineScaleWidth + DensityUtils.dp2px(5));
        }
        setMeasuredDimension(originWidth, originHeihgt);

    }

    boolean tag = true;

    private boolean isFirstLongClick = true;

    void onStartTrackingTouch() {
        mIsDragging = true;
    }

    void onStopTrackingTouch() {
        mIsDragging = false;
    }

    /**
     * Draws the widget on the given canvas.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This reapplies the left edge chosen by strip dragging or measurePosition on every draw.
        layout(drawLeft, getTop(), getRight(), getBottom());

        // The selection frame and bars are drawn, then the thumbs, then the frame and bars again,
        // so the last pass sits on top of the thumbs.
        drawWhiteRect(canvas);

        // draw min thumb
        if (!mSingleThumb) {
            drawThumb(normalizedToScreen(normalizedMinValue),
                    Thumb.MIN.equals(pressedThumb), canvas, Thumb.MIN);
        }

        // draw max thumb
        drawThumb(normalizedToScreen(normalizedMaxValue),
                Thumb.MAX.equals(pressedThumb), canvas, Thumb.MAX);

        drawBlueRect(canvas);
    }

    /**
     * mRect must already hold the selection bounds set by the caller. The bars start from its left
     * edge and the first bar past the right limit ends the whole method.
     */
    private void drawMusicLine(Canvas canvas) {

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.parseColor("#526EE3"));

            RectF r = new RectF();
            r.left = normalizedToScreen(normalizedMinValue);
            r.right = normalizedToScreen(normalizedMaxValue);
            r.top = mRect.top + mDelLineScaleWidth / 2;
            r.bottom = mRect.bottom - mDelLineScaleWidth / 2;
            canvas.drawRect(r, paint);


            float mLineLeft = mRect.left;
            float mLineTop = mRect.top;
            int curLineHeight = (int) (mRect.bottom - mRect.top - mDelLineScaleWidth - mLineHeightPadding / 2.0f);
            float centerLine = mLineTop + curLineHeight / 2 + mLineHeightPadding / 4.0f + mDelLineScaleWidth / 2;
            this.mCenterLine = (int) centerLine;
            float recLeft = mRect.left;


            paint.setColor(Color.parseColor("#80F8F8F8"));
            // When more bars fit than LINE_DATA holds, the pattern repeats in blocks of 69 and
            // then continues with the first remian + 1 entries.
            if (this.mLineNum > LINE_DATA.length) {
                int num = this.mLineNum / LINE_DATA.length;
                float leftOffset = 0.0f;
                float offset = LINE_DATA.length * (this.mLineWidth + this.mLineOffset);
                float tempLeft = 0.0f;
                int remian = this.mLineNum % LINE_DATA.length;
                for (int i = 0; i < num; ++i) {
                    leftOffset = i * offset;
                    for (int j = 0; j < LINE_DATA.length; ++j) {
                        RectF rectF = new RectF();
                        float leftoff = this.mLineWidth / 2f;
                        float rightoff = this.mLineWidth / 2f;
                        // The center of bar j lies j + 1 steps of mLineWidth + mLineOffset (5.2dp)
                        // from the left edge.
                        tempLeft = (this.mLineWidth + this.mLineOffset) * (j + 1) + recLeft;
                        int top = (int) (curLineHeight * LINE_DATA[j]);
                        rectF.left = leftOffset + tempLeft - leftoff;
                        rectF.right = leftOffset + tempLeft + rightoff;
                        // The right limit is the selection's right edge minus the right thumb
                        // width, plus the stroke width and half the padding.
                        if (leftOffset + tempLeft + this.mLineWidth > mRect.right - thumbImageRight.getWidth() + mDelLineScaleWidth + (int) padding / 2) {
                            return;
                        }
                        // Each bar is centered on mCenterLine. LINE_DATA gives its height as a
                        // fraction of curLineHeight, so 1.0 is full height.
                        rectF.top = this.mCenterLine - (top >> 1);
                        rectF.bottom = this.mCenterLine + (top >> 1);
                        canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
                    }
                }

                // the remaining lines continue after the last full block
                for (int i = 0; i <= remian; ++i) {
                    RectF rectF = new RectF();
                    float leftoff = this.mLineWidth / 2f;
                    float rightoff = this.mLineWidth / 2f;
                    float lineLeft = leftOffset + tempLeft + (this.mLineWidth + this.mLineOffset) * (i + 1);
                    int top = (int) (curLineHeight * LINE_DATA[i]);
                    rectF.left = lineLeft - leftoff;
                    rectF.right = lineLeft + rightoff;
                    if (lineLeft + this.mLineWidth > mRect.right - thumbImageRight.getWidth() + mDelLineScaleWidth + (int) padding / 2) {
                        return;
                    }
                    rectF.top = this.mCenterLine - (top >> 1);
                    rectF.bottom = this.mCenterLine + (top >> 1);
                    canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
                }

            } else if (this.mLineNum <= LINE_DATA.length) {
                for (int i = 0; i < this.mLineNum; ++i) {
                    float tempLeft = (this.mLineWidth + this.mLineOffset) * (i + 1) + recLeft;
                    RectF rectF = new RectF();
                    float leftoff = this.mLineWidth / 2f;
                    float rightoff = this.mLineWidth / 2f;
                    if (tempLeft + this.mLineWidth > mRect.right - thumbImageRight.getWidth() + mDelLineScaleWidth + (int) padding / 2) {
                        return;
                    }
                    int top = (int) (curLineHeight * LINE_DATA[i]);
                    rectF.left = tempLeft - leftoff;
                    rectF.right = tempLeft + rightoff;
                    rectF.top = this.mCenterLine - (top >> 1);
                    rectF.bottom = this.mCenterLine + (top >> 1);
                    canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
                }
            }

            paint.setXfermode(mXfermode);
            paint.setXfermode(null);

    }


    public void updateSelectStatus(boolean isSelect) {
        areSelectedValuesDefault = isSelect;
        invalidate();
    }

    public void drawBlueRect(Canvas canvas) {
        if (areSelectedValuesDefault) {
            mCutScalePaint.setColor(Color.parseColor("#ffffff"));
        } else {
            mCutScalePaint.setColor(Color.parseColor("#ffffff"));
        }
        mRect.top = mDelLineScaleWidth / 2;
        mRect.bottom = mThumbHeight - mDelLineScaleWidth / 2;
        mRect.left = normalizedToScreen(normalizedMinValue);
        mRect.right = normalizedToScreen(normalizedMaxValue);
        canvas.drawRoundRect(mRect, mDelLineScaleWidth / 2, mDelLineScaleWidth / 2, mCutScalePaint);

        drawMusicLine(canvas);
    }

    public void drawWhiteRect(Canvas canvas) {
        if (areSelectedValuesDefault) {
            mCutScalePaint.setColor(Color.parseColor("#ffffff"));
        } else {
            mCutScalePaint.setColor(Color.parseColor("#ffffff"));
        }
        mRect.top = mDelLineScaleWidth / 2;
        mRect.bottom = mThumbHeight - mDelLineScaleWidth / 2;
        mRect.left = normalizedToScreen(normalizedMinValue);
        mRect.right = normalizedToScreen(normalizedMaxValue);
        canvas.drawRoundRect(mRect, mDelLineScaleWidth / 2, mDelLineScaleWidth / 2, mCutScalePaint);

        drawMusicLine(canvas);
    }

    /**
     * Overridden to save instance state when device orientation changes. This
     * method is called automatically if you assign an id to the RangeSeekBar
     * widget using the {@link #setId(int)} method. Other members of this class
     * than the normalized min and max values don't need to be saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the normalized positions are saved. The keys must match onRestoreInstanceState,
        // which casts the parcel to Bundle.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    /**
     * Overridden to restore instance state when device orientation changes.
     * This method is called automatically if you assign an id to the
     * RangeSeekBar widget using the {@link #setId(int)} method.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    /**
     * The hit area extends 1.5 times the padding on each side of the thumb position, which is 30dp
     * with the initial 20dp padding.
     */
    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= padding * 3 / 2;
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max
     * value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    private void setNormalizedMinValue(double value) {
        // Clamped to [0, 1] and never above the current max, so min <= max always holds.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <=
     * value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    private void setNormalizedMaxValue(double value) {
        // Clamped to [0, 1] and never below the current min.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    /**
     * Converts a normalized value to a Number object in the value space between
     * absolute minimum and maximum.
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // The value is rounded to two decimals and then narrowed to numberType. For example, 0.25
        // of 0..30000 gives 7500.0, and for Integer a cast truncates any fraction.
        double v = absoluteMinValuePrim + normalized
                * (absoluteMaxValuePrim - absoluteMinValuePrim);
        return (T) numberType.toNumber(Math.round(v * 100) / (double) 100);
    }

    /**
     * Converts the given Number value to a normalized double.
     *
     * @param value The Number value to normalize.
     * @return The normalized double.
     */
    private double valueToNormalized(T value) {
        if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // Values outside the absolute range give results outside [0, 1]. The setters clamp them.
        return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    /**
     * Converts a normalized value into screen space.
     *
     * @param normalizedCoord The normalized value.
     * @return The converted value in screen space.
     */
    private float normalizedToScreen(double normalizedCoord) {
        // Normalized 0 maps to thumbWidth and 1 to originWidth - thumbWidth. For example, a 1000
        // px width with 40 px thumbs maps 0.5 to 500.
        return (float) (thumbWidth + normalizedCoord * (originWidth - 2 * thumbWidth));
    }

    /**
     * X is a time in milliseconds. The view is shifted by (X - selected start) * mileWidth. For
     * example, 8000 and 5000 at 0.108 give a left of 324 px. drawLeft keeps that position through
     * onDraw.
     */
    public void measurePosition(float X) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int selectTimeR = getSelectedMinValue().intValue();
        float xpos = X;
        float factor = mileWidth;
        translateTime = (int) X - getSelectedMinValue().intValue();
        int trueX = (int) ((xpos) * factor - selectTimeR * factor);
        int mRight = trueX + originWidth;
        int mTop = getTop();
        int mBottom = mTop + originHeihgt;
        drawLeft = trueX;
        layout(trueX, mTop, mRight, mBottom);

        if (listener != null) {
            listener.setVideoTimeLine(0);
        }
    }


    /**
     * Converts screen space x-coordinates into normalized values.
     *
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private double screenToNormalized(float screenCoord) {
        // This uses padding on both sides and the current width. For example, with a width of 1000
        // and padding of 60, x = 60 gives 0 and x = 940 gives 1. The result is clamped to [0, 1].
        int width = getWidth();
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            double result = (screenCoord - padding) / (width - 2 * padding);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private Thumb evalPressedThumb(float touchX) {
        Thumb result = null;
        boolean minThumbPressed = isInThumbRange(touchX, normalizedMinValue);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue);
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other),
            // choose the one with more room to drag. this avoids "stalling" the
            // thumbs in a corner, not being able to drag them apart anymore.
            if (touchX <= normalizedToScreen(normalizedMinValue)) {
                result = Thumb.MIN;
            } else if (touchX >= normalizedToScreen(normalizedMaxValue)) {
                result = Thumb.MAX;
            } else if (touchX / getWidth() > 0.5f) {
                result = Thumb.MIN;
            } else {
                result = Thumb.MAX;
            }
        } else if (minThumbPressed) {
            result = Thumb.MIN;
        } else if (maxThumbPressed) {
            result = Thumb.MAX;
        }
        return result;
    }

    /**
     * Draws the "normal" resp. "pressed" thumb image on specified x-coordinate.
     *
     * @param screenCoord The x-coordinate in screen space where to draw the image.
     * @param pressed     Is the thumb currently in "pressed" state?
     * @param canvas      The canvas to draw upon.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, Thumb tag) {
        // The min thumb is drawn left of its coordinate and the max thumb right of it, so both sit
        // outside the selected range. This overwrites the shared mRect, which the rect methods set
        // again before drawing bars.
        float selectTimeR = 0;
        int trueX = 0;
        float picWidth = this.thumbWidth;
        NinePatch nine;
        if (tag == Thumb.MIN) { // 0 left
            nine = areSelectedValuesDefault ? mNinePatchLiftPressed : mNinePatchLift;
            trueX = (int) (screenCoord - picWidth);
            selectTimeR = (int) screenCoord;

            String stime = String.valueOf(getSelectedMinValue());
            if (getIs_Max_Min() == 0) {
                drawTipText(canvas, trueX, stime);
            }
        } else {     // 1   right
            nine = areSelectedValuesDefault ? mNinePatchRightPressed : mNinePatchRight;
            trueX = (int) screenCoord;
            selectTimeR = (int) (screenCoord + picWidth);

            String stime = String.valueOf(getSelectedMaxValue());
            if (getIs_Max_Min() == 1) {
                drawTipText(canvas, trueX, stime);
            }
        }
        mRect.top = 0;
        mRect.bottom = mThumbHeight;
        mRect.left = trueX;
        mRect.right = (int) selectTimeR;
        nine.draw(canvas, mRect);

    }

    public void drawTipText(Canvas canvas, int trueX, String dot) {
    }

    /**
     * Same clamp as setNormalizedMinValue, but nothing is stored.
     */
    private double getNormalizedMinValue(double touchX) {
        return Math.max(0d, Math.min(1d, Math.min(touchX, normalizedMaxValue)));
    }

    private double getNormalizedMaxValue(double touchX) {
        return Math.max(0d, Math.min(1d, Math.max(touchX, normalizedMinValue)));
    }

    /**
     * Sets whether the listener gets notified while dragging.
     *
     * @param notifyWhileDragging
     */
    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
        initRangeSeekbarValue();
    }

    /**
     * Returns weather the listener get notified while dragging.
     *
     * @return
     */
    public boolean isNotifyWhileDragging() {
        return notifyWhileDragging;
    }

    /**
     * Tracks a movement of the pressed thumb and notifies the listener.
     */
    private void thumbMove(Thumb pressedThumb, MotionEvent event, int currActivePointerId) {
        if (pressedThumb == null) {
            trackTouchEvent(event);
        }
        tag = true;
        if (mIsDragging) {
            trackTouchEvent(event);
        } else {
            // Start dragging once the finger has moved beyond the touch slop.
            final int pointerIndex = event.findPointerIndex(mActivePointerId);
            final float x = event.getX(pointerIndex);

            if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                setPressed(true);
                invalidate();
                onStartTrackingTouch();
                trackTouchEvent(event);
            }
        }
        int position = countStartPosition();
        if (listener != null) {
            listener.onRangeSeekBarStartPostionChanged(this, position <= 0 ? 0 : position);
        }
        int nowStart = (int) (getSelectedMinValue().floatValue() / 1000 * defaultWidth);

        if (notifyWhileDragging && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue().intValue() + baseTime, getSelectedMaxValue().intValue() + baseTime, getIs_Max_Min(), false, nowStart);
        }
        countMinLayoutLeft();
        countMaxLayoutRight();
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // The pointer index sits in bits 8 to 15 of the action, the same layout as MotionEvent's
        // pointer index mask and shift.
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Asks the parent whether to intercept touch events while dragging.
     */
    private void attemptClaimDrag(boolean flag) {
        // true stops ancestors from intercepting; false lets them intercept again.
        if (viewParent == null) {
            viewParent = getParent();
        }
        getParent().requestDisallowInterceptTouchEvent(flag);
    }

    ViewParent viewParent = null;

    private CheckForLongPress mPendingCheckForLongPress;
    private NumberType numberType;

    /**
     * A long press counts only if the selection is narrower than the full range. With the whole
     * range selected there is nothing to slide, so strip dragging stays off.
     */
    class CheckForLongPress implements Runnable {
        public void run() {
            if (getSelectedMinValue().intValue() != absoluteMinValue.intValue() || getSelectedMaxValue().intValue() != absoluteMaxValue.intValue()) {
                mHasPerformedLongPress = true;
                if (listener != null) {
                    listener.onLongClicked();
                }
            } else {
                mHasPerformedLongPress = false;
            }
        }
    }

    /**
     * A single Runnable is reused so removeCallbacks in removeTapCallback can cancel the pending
     * check.
     */
    private void postCheckForLongClick() {
        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = new CheckForLongPress();
        }
        postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * This runs on up, cancel and secondary pointer up, so a later move cannot be read as a strip
     * drag.
     */
    private void removeTapCallback() {
        if (mPendingCheckForLongPress != null) {
            removeCallbacks(mPendingCheckForLongPress);
        }
        mHasPerformedLongPress = false;
    }

    /**
     * Minimum selection length in seconds. Every check multiplies it by 1000 to compare
     * milliseconds.
     */
    private static int defaultMinLength = 2;

    /**
     * The selected start is converted to pixels and the min thumb is set there. firstNormalized
     * does not subtract the thumb offset. The 2-second minimum length still applies.
     */
    private void firstLongClick() {
        float firstRight = getSelectedMinValue().floatValue() * mileWidth;
        long maxValue = normalizedToValue(getNormalizedMaxValue(screenToNormalized(firstRight))).longValue();
        long minValue = normalizedToValue(getNormalizedMinValue(screenToNormalized(firstRight))).longValue();
        if (Thumb.MIN.equals(pressedThumb) && !mSingleThumb) {
            if (minValue < avilableMin) {
                invalidate();
            } else {
                if (getSelectedMaxValue().longValue() - minValue > (defaultMinLength) * 1000) {
                    setNormalizedMinValue(firstNormalized(firstRight));
                } else {
                    invalidate();
                }
            }

        }
    }

    /**
     * This is the start in milliseconds as seen on screen: the selection offset plus the view's
     * left, divided by mileWidth. For example, (540 + -540) / 0.108 = 0.
     */
    private int countStartPosition() {
        return (int) (((int) (getSelectedMinValue().floatValue() / 1000 * defaultWidth) + getLeft()) / mileWidth);
    }

    private double firstNormalized(float x) {
        double normalized = x / (originWidth - 2 * thumbWidth);
        return Math.min(1d, Math.max(0d, normalized));
    }

    private void initRangeSeekbarValue() {
        int position = countStartPosition();
        if (listener != null) {
            listener.onRangeSeekBarStartPostionChanged(this, position <= 0 ? 0 : position);
        }
        int nowStart = (int) (getSelectedMinValue().floatValue() / 1000 * defaultWidth);
        if (notifyWhileDragging && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue().intValue() + baseTime, getSelectedMaxValue().intValue() + baseTime, getIs_Max_Min(), false, nowStart);
        }
        if (listenerUP != null) {
            listenerUP.onRangeSeekBarValuesChangedUP(this, getSelectedMinValue(), getSelectedMaxValue(), getIs_Max_Min());
        }
    }

    public void setThumbDataNail() {
    }

    /**
     * Maps the boxed type of the range values. fromNumber throws IllegalArgumentException for any
     * other Number class.
     */
    private enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        public static <E extends Number> NumberType fromNumber(E value)
                throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '"
                    + value.getClass().getName() + "' is not supported");
        }

        /**
         * Integer kinds narrow by cast, which truncates toward zero. BigDecimal goes through
         * valueOf.
         */
        public Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return (long) value;
                case DOUBLE:
                    return value;
                case INTEGER:
                    return (int) value;
                case FLOAT:
                    return (float) value;
                case SHORT:
                    return (short) value;
                case BYTE:
                    return (byte) value;
                case BIG_DECIMAL:
                    return BigDecimal.valueOf(value);
            }
            // Only reachable if a constant is added without a matching case.
            throw new InstantiationError("can't convert " + this
                    + " to a Number object");
        }
    }
}
