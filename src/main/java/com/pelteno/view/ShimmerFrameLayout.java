/*
 * Draws its children into an offscreen layer and then masks that layer with a moving horizontal
 * gradient, so a brighter band seems to sweep across the content. A repeating ValueAnimator drives
 * mProgress from 0 to 1 over the configured duration and redraws on each step. dispatchDraw turns
 * mProgress into the band position. The shimmer starts on attach when autoStart is set and stops
 * on detach; setShimmer restarts it with the new settings if it was running.
 */
package com.pelteno.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A placeholder frame whose content shimmers: a light band sweeps across it over and over (loading
 * skeletons).
 */
public class ShimmerFrameLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShimmerConfigs mConfigs = new ShimmerConfigs.ShimmerConfigBuilder().build();
    private ValueAnimator mAnimator;
    private float mProgress;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // DST_IN keeps the children's pixels scaled by the paint's alpha, so the gradient acts as
        // a mask.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setShimmer(ShimmerConfigs configs) {
        boolean started = isShimmerStarted();
        // Stopping first makes the new duration apply to a fresh animator.
        stopShimmer();
        mConfigs = configs;
        if (started || (configs.autoStart && isAttachedToWindow())) {
            startShimmer();
        }
    }

    public void startShimmer() {
        // A running shimmer is left as it is, so repeated calls don't stack animators.
        if (isShimmerStarted()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mConfigs.duration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopShimmer() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Redraws so the content is shown again without the mask.
        invalidate();
    }

    public boolean isShimmerStarted() {
        return mAnimator != null && mAnimator.isStarted();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mConfigs.autoStart) {
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no running shimmer, or before layout gives a width, the children draw normally.
        if (!isShimmerStarted() || getWidth() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer confines DST_IN to the children and leaves whatever lies behind the view
        // untouched.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        float band = getWidth() / 2f;
        // The band centre runs from -band to the right edge; for width 200, band is 100, and
        // progress 0.5 puts the centre at 50 with the gradient spanning -50..150.
        float x = -band + (getWidth() + band) * mProgress;
        // CLAMP extends the end colour beyond the band, so content outside it stays dimmed rather
        // than hidden.
        mPaint.setShader(new LinearGradient(x - band, 0, x + band, 0,
                new int[]{0x4CFFFFFF, 0xFFFFFFFF, 0x4CFFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        canvas.restoreToCount(save);
    }
}
