/*
 * Shows a drawable fitted and centred in the view, then lets gestures zoom and pan it through two
 * matrices. The base matrix fits the picture to the view and is rebuilt whenever the drawable or
 * the size changes. The zoom matrix holds the user's scale and offset on top of it and is cleared
 * on each new drawable. apply() combines the two into the image matrix after every change. Every
 * touch goes to both the scale detector and the gesture detector, and the parent is told not to
 * intercept while zoomed.
 */
package com.pelteno.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that fits the view and can be zoomed (pinch, or double tap between 1x and 2.5x) and, while
 * zoomed, moved; a listener set for taps hears them first.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * A zoom step that would pass this is dropped, not clamped.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private GestureDetector.OnDoubleTapListener mDoubleTapListener;
    private OnClickListener mOnClickListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    mZoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    return true;
                }
                return false;
            }
        });
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A double-tap listener that returns true takes the tap, and the click listener is
                // skipped.
                if (mDoubleTapListener != null && mDoubleTapListener.onSingleTapConfirmed(e)) {
                    return true;
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(PhotoView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleTapListener != null && mDoubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                // Example: at scale 1 the factor is 2.5, zooming to 2.5 around the tap; at 1.8 the
                // factor is 1/1.8, bringing the scale back to 1.
                float target = getScale() > 1f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return mDoubleTapListener != null && mDoubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mDoubleTapListener = listener;
    }

    /**
     * The click is kept and fired on a confirmed single tap, because onTouchEvent consumes every
     * event without passing it to View's own click handling.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /** Drops the picture and the zoom (before the view shows another picture). */
    public void recycle() {
        setImageDrawable(null);
        mZoomMatrix.reset();
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mZoomMatrix.reset();
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    private void fitBase() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // Left as identity until the view has a width and the drawable a positive intrinsic width.
        // Example: a 1000x500 picture in a 500x500 view scales by 0.5 to 500x250 and sits 125 px
        // down.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /**
     * Reads only the zoom matrix's x scale, so 1 means fitted whatever the base fit is.
     */
    private float getScale() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale() * factor;
        // At or below 1 the zoom is reset, which also drops any pan. Example: scale 3 and factor
        // 1.5 give 4.5, past the maximum, so nothing changes.
        if (scale <= 1f) {
            mZoomMatrix.reset();
        } else if (scale <= MAX_SCALE) {
            mZoomMatrix.postScale(factor, factor, focusX, focusY);
        }
        apply();
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        // Base first, then zoom, so zoom focus points and pan distances are in view pixels.
        mDrawMatrix.postConcat(mZoomMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed, the pager and the swipe-to-dismiss around keep out of the gesture.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
