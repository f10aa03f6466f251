/*
 * Draws a circular progress ring: a full circle in one color, an arc sweeping clockwise from the
 * top for the current fraction, and the percent as centered text. percent holds a fraction from 0
 * to 1. It is set either by setPercent or by the ten-second animator from startAnimation, and
 * resetProgress cancels that animator and returns it to 0. onSizeChanged computes the arc bounds
 * and radius that draw uses.
 */
package com.fentafen.app.publish.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.fentafen.app.R;

public class PercentCircle extends View {
    private Paint fullPaint;//全部进度画笔
    private Paint progressPaint;//有进度画笔
    private Paint textPaint;//文字的画笔
    private ValueAnimator animator;//进度条动画器
    private RectF arcRect;//绘制圆弧的范围
    private int width;//视图宽度
    private int height;//视图高度
    private int radius;//圆半径
    private float percent;//完成度百分比
    private int outerRingWidth = 5;//进度条外圈原型线条粗
    private int innerRingWidth = 5; // 内部圆环
    private int strokeWidth = 15;//圆弧的宽度

    public PercentCircle(Context context) {
        this(context, null);
    }

    public PercentCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // Ring offset and arc thickness both come from one dimension, replacing the field defaults
        // of 5 and 15.
        strokeWidth = outerRingWidth = (int)getResources().getDimension(
                R.dimen.storage_percent_ring_outer
        );
        innerRingWidth = (int)getResources().getDimension(
                R.dimen.storage_percent_ring_inner
        );

        // 绘制完整进度
        fullPaint = new Paint();
        fullPaint.setAntiAlias(true);
        fullPaint.setColor(getResources().getColor(R.color.osea_ugc_upload_percent_color_full));
        fullPaint.setStrokeWidth(strokeWidth);
        fullPaint.setStyle(Paint.Style.STROKE);

        // 绘制已有进度
        progressPaint = new Paint(fullPaint);
        progressPaint.setColor(getResources().getColor(R.color.osea_ugc_upload_percent_color_progress));
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 绘制百分比文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.sp_12));
        textPaint.setColor(getResources().getColor(R.color.white));

        // 绑定要绘制的区域
        arcRect = new RectF();
    }

    //重置
    public void resetProgress() {
        // The animator is cancelled first, otherwise its next frame would write over the reset
        // percent.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        percent = 0;
        invalidate();
    }

    //开始动画
    public void startAnimation() {
        // Any running animator is cancelled first so two never write percent at the same time.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        // Moves percent from 0 to 1 over 10 s with ease-in-out timing, redrawing on each frame.
        animator.setDuration(10000);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                percent = value;
                invalidate();//刷新UI
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both axes, so the view measures as a square sized by its
        // height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);//传入同样的
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Centers a square of side h minus twice the ring width. For example, w 200, h 100 and
        // ring 5 give left 55, right 145, top 5 and bottom 95. radius becomes 45, so the circle
        // and the arc share one size.
        arcRect.left = (w - h) / 2 + outerRingWidth;
        arcRect.right = w - arcRect.left;
        arcRect.top = outerRingWidth;
        arcRect.bottom = h - outerRingWidth;
        radius = (h < w ? h : w) / 2 - outerRingWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw, so the ring and label sit over the view's own content. The arc
        // starts at -90 degrees, the top, and sweeps clockwise by percent times 360.
        super.draw(canvas);
        //绘制完整圆
        canvas.drawCircle(width / 2, height / 2, radius, fullPaint);
        //绘制已有进度
        canvas.drawArc(arcRect, -90, percent * 360, false, progressPaint);
        //绘制百分比文字
        String mProgressText = (int)(percent * 100) + "%";
        // The label truncates, so 0.376 shows 37%. x centers the text by its measured width, and
        // because ascent is negative, the baseline formula centers the glyphs vertically.
        float textPaintWidth = textPaint.measureText(mProgressText);
        canvas.drawText(mProgressText, (width - textPaintWidth) / 2,
                (height - (textPaint.ascent() + textPaint.descent())) / 2, textPaint);
    }

    /**
     * 设置百分比进度
     */
    public void setPercent(int progress) {
        // Values outside 0 to 100 are ignored and leave percent as it was, while 45 becomes 0.45.
        // A running animator is not cancelled here and will replace this value on its next frame.
        if (progress < 0 || progress > 100) {
            return;
        }
        percent = progress * 1f / 100;
        invalidate();//刷新UI
    }
}
