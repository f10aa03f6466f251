/*
 * Draws a progress arc that starts at 12 o'clock and grows clockwise, sized to a square set by the
 * height constraint. onSizeChanged fixes the arc bounds, draw sweeps 360 degrees times percent,
 * and startAnim raises percent from 0 to 1 over ten seconds. reset cancels any running animation
 * and clears the arc. Stroke widths and colours come from resources in init.
 */
package com.fentafen.player.lab.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.fentafen.player.R;

public class PercentRing extends View{

    private int gap = 15;//组件与边界的空隙
    private int smallLine = 5;
    /**
     * Both this and gap are replaced by the outer dimension in init, so these defaults only hold
     * before init runs.
     */
    private int bigLine = gap;
    private Paint fullRingPaint;
    private Paint usedRingPaint;
    private float percent;
    private RectF rectF;
    private int radius;
    private ValueAnimator valueAnimator;
    private int width;
    private int height;

    public PercentRing(Context context) {
        this(context, null);
    }

    public PercentRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bigLine = gap = (int) getResources().getDimension(R.dimen.storage_percent_ring_outer);
        smallLine = (int)getResources().getDimension(R.dimen.storage_percent_ring_inner);
        fullRingPaint = new Paint();
        fullRingPaint.setAntiAlias(true);
        fullRingPaint.setColor(getResources().getColor(R.color.player_storage_status_inner_full_ring));
        fullRingPaint.setStrokeWidth(smallLine);
        fullRingPaint.setStyle(Paint.Style.STROKE);

        // The copy is made before fullRingPaint's colour changes, so the arc paint keeps the inner
        // colour and gets its own wider stroke and round caps.
        usedRingPaint = new Paint(fullRingPaint);
        fullRingPaint.setColor(getResources().getColor(R.color.player_storage_status_full_ring));
        usedRingPaint.setStrokeWidth(bigLine);
        usedRingPaint.setStrokeCap(Paint.Cap.ROUND);

        rectF = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the arc sits above the background. For example, a percent of
        // 0.25 sweeps 90 degrees, ending at 3 o'clock.
        canvas.drawArc(rectF,-90 ,360 * percent,false,usedRingPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both dimensions, so the width is measured under the same
        // constraint as the height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // This centres a square horizontally, inset by gap. For example, with w=300, h=200 and
        // gap=15, the bounds are 65 to 235 across and 15 to 185 down, a 170 by 170 box.
        rectF.left = (width - height) / 2 + gap ;
        rectF.right = this.width - rectF.left;
        rectF.top = gap;
        rectF.bottom = this.height - gap;
        // With a 200-pixel height, gap 15 and bigLine 15, this gives 100 - 15 - 15 = 70.
        radius = (height <= width ? height : width) / 2 - gap - bigLine;
    }

    public void reset() {
        if (valueAnimator != null) {
            // Cancelling first stops a pending update from writing a new percent after it has been
            // cleared.
            valueAnimator.cancel();
            valueAnimator = null;
        }
        this.percent = 0;
        invalidate();
    }


    public void startAnim(){
        // The old animator is cancelled so that two animators never write percent at the same
        // time. When the animation ends, percent stays at 1.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.setDuration(10000);
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                PercentRing.this.percent = value;
                invalidate();
            }
        });
        valueAnimator.start();
    }
}
