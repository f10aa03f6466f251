/*
 * A custom view that draws a horizontal seconds ruler for a video, labelling 0", 1", and so on up
 * to the video length in whole seconds, spaced one tenth of the screen width apart.
 * setMeasureWidth supplies lengths in milliseconds and triggers a relayout. onMeasure sizes the
 * view from the video length plus about half a screen of extra width. onDraw rebuilds a bounding
 * rect and draws the labels shifted by startPosition, which setStartPosition or measurePosition
 * move. The context must be an Activity, because the screen width is read through its window
 * manager.
 */
package com.fentafen.videoedit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Scroller;

import com.fentafen.core.util.DensityUtils;
import com.fentafen.videoedit.R;

public class VideoTimeLine extends View {
    private int mCountScale;
    private int mTempScale;
    private int mScreenMidCountScale;
    private int mScaleMargin;
    private int mScaleMaxHeight ;
    private int mScaleHeight ;
    /**
     * Index of the last label drawn; setMeasureWidth sets it to whole seconds, so 12500 ms gives
     * labels 0 to 12.
     */
    private int max = 10;
    private int mRectWidth;
    private int mRectHeight;
    private Rect mRect;
    private int screenWidth = 1080;
    private boolean simpleFunction;
    private Scroller mScroller;
    private Context mContext;
    private int leftViewWidth;
    private int startPosition;
    private int musicLength;
    private int videoLength;
    private int leftmargin;
    private int paddingLeft;
    /**
     * Pixels per millisecond, screen width / 10 / 1000; a 1080 px screen gives 0.108.
     */
    private float mileWidth;
    private int topMargin = 5;
    private int defaultTextSize = 10;

    /**
     * Decoded during instance initialisation, before the constructor body runs; only its width is
     * used, as the left offset of label 0.
     */
    private final Bitmap thumbImageLeft = BitmapFactory.decodeResource( getResources(), R.drawable.edit_ic_move_left_normal);

    public VideoTimeLine(Context context) {
        this(context, null);
    }

    public VideoTimeLine(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoTimeLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleMargin = 15;
        mScaleHeight = 20;
        mScaleMaxHeight = mScaleHeight * 2;
        mRectWidth = max * mScaleMargin;
        mRectHeight = 80;

        // These values use the default 1080 width and the 15 px margin, and are recomputed below
        // once the real screen width is known.
        mTempScale = screenWidth / mScaleMargin / 2;
        mScreenMidCountScale = screenWidth / mScaleMargin / 2;
        simpleFunction = false;

        mContext = context;
        screenWidth = getPhoneW(context);
        leftmargin = thumbImageLeft.getWidth();
        paddingLeft = DensityUtils.dp2px(4);


        int targetWidth = screenWidth;
        mTempScale = targetWidth / mScaleMargin / 2;
        mScreenMidCountScale = targetWidth / mScaleMargin / 2;
        float totalLength = 10;
        mileWidth = targetWidth / totalLength / 1000;
        // Pixels per second, one tenth of the screen; 1080 gives 108 px between labels.
        mScaleMargin = (int) (targetWidth / totalLength);
    }

    public static int getPhoneW(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The cast throws ClassCastException for any context that is not an Activity.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void onDrawScale(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mContext.getResources().getColor(R.color.white_50));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.dp2px(9));

        Paint paint2 = new Paint();
        paint.setAntiAlias(true);
        paint2.setColor(Color.alpha(mContext.getResources().getColor(R.color.white_50)));
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setTextSize(DensityUtils.dp2px(9));

        // 画刻度
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically in mRect by subtracting the midpoint of the font's top and
        // bottom from the rect's midpoint; mRect is assigned in onDraw just before this runs.
        int baseline = (mRect.bottom + mRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        int endScale = max;

        for (int i = 0; i <= endScale; i++) {
            // Seconds times pixels per second, plus thumb width, plus scroll offset; for example
            // i=3, 108 px/s, a 40 px thumb and offset 0 give x=364.
            int x = (mScaleMargin * i) + leftmargin + startPosition;
            canvas.drawText( i + "\"", x, baseline, paint);
        }
    }

    public void measurePosition(float positionMs) {
        if (simpleFunction) {
            startPosition = 0;
            invalidate();
        } else {
            // Converts a playback position to a pixel offset, for example 2500 ms at 108 px/s
            // gives 270; the simpleFunction branch instead pins the offset to 0.
            int startX = (int) ((positionMs / 1000) * mScaleMargin);
            startPosition =  startX;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the sizes set in onMeasure, and used by onDrawScale as the
        // reference for the text baseline.
        mRect =new Rect(0, 0 ,mRectWidth, mRectHeight);
        Paint paint = new Paint();
        // Color.alpha(0) is 0, the transparent colour int, so the outline leaves no visible mark.
        paint.setColor(Color.alpha(0));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(mRect, paint);
        onDrawScale(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives an extra second of width for the final label; for example 12000 ms at 0.108 px/ms
        // with a 40 px thumb gives 13000*0.108+40=1444, and the incoming measure specs are
        // ignored.
        mRectWidth = (int) (((videoLength + 1000) * mileWidth) + leftmargin);
        // Height is 10 + 5*2 = 20 dp.
        mRectHeight = DensityUtils.dp2px(defaultTextSize + topMargin * 2);
        leftViewWidth = screenWidth / 2 - leftmargin;
        // Widths under half a screen lose two thumb widths from the added half screen and longer
        // ones lose three; 1444 on a 1080 screen becomes 1444+540-120=1864.
        if (mRectWidth < screenWidth / 2) {
            mRectWidth = mRectWidth + screenWidth / 2 - leftmargin * 2;
        } else {
            mRectWidth = mRectWidth + screenWidth / 2 - leftmargin * 3;
        }
        setMeasuredDimension(mRectWidth, mRectHeight);
    }


    public void setMeasureWidth(long videoLength, long musicLength) {
        this.videoLength = (int) (videoLength);
        // videoLength stays in milliseconds while musicLength is kept in truncated seconds; both
        // casts to int drop anything beyond the int range.
        this.musicLength = (int) (musicLength) / 1000;
        this.max = this.videoLength / 1000;
        // requestLayout re-runs onMeasure for the new length, and invalidate redraws the labels.
        requestLayout();
        invalidate();
    }

    /**
     * Takes a pixel offset directly, unlike measurePosition, which takes milliseconds.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        invalidate();
    }
}
