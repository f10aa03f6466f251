/*
 * Draws a horizontal seek bar on a canvas and moves its value from touch input. The value lives in
 * mProgress between mMin and mMax. xOf maps the value to a pixel position on a track inset by the
 * thumb radius at both ends. moveTo maps a touch x back to a value, snapping to sections when
 * asked, and notifies the listener only on a real change. ConfigBuilder is an inner class that
 * writes the view's fields directly; build clamps the progress into range and redraws, so settings
 * take effect once build is called.
 */
package com.pelteno.view.BubbleSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar set up through a config builder: a track from min to max cut into sections (with marks),
 * the part up to the thumb in the second track colour; with step sections the thumb snaps to a section,
 * with touch-to-seek a tap anywhere on the track moves it there.
 */
public class BubbleSeekBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mMin = 0;
    private float mMax = 100;
    private float mProgress;
    private int mSectionCount = 10;
    private int mTrackColor = Color.LTGRAY;
    private int mSecondTrackColor = Color.DKGRAY;
    private int mThumbColor = Color.DKGRAY;
    private int mTrackSize = 2;
    private int mSecondTrackSize = 2;
    private boolean mShowSectionMark;
    private boolean mSeekStepSection;
    private boolean mTouchToSeek;
    /**
     * Called only for changes made by touch; ConfigBuilder.progress does not notify it.
     */
    private OnProgressChangedListener mListener;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** Takes only the callbacks a listener overrides. */
    public abstract static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With unspecified or AT_MOST specs this asks for 200dp by 32dp; an EXACTLY spec wins.
        setMeasuredDimension(resolveSize((int) (200 * mDensity), widthMeasureSpec), resolveSize((int) (32 * mDensity), heightMeasureSpec));
    }

    private float thumbRadius() {
        return 8 * mDensity;
    }

    private float trackLeft() {
        // Insetting the track by the thumb radius keeps the thumb fully inside the view at both
        // ends.
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(float progress) {
        // Linear map from value to x; with track 24..224, range 0..100 and progress 25 the result
        // is 24 + 200 * 0.25 = 74.
        return trackLeft() + (trackRight() - trackLeft()) * (progress - mMin) / (mMax - mMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float thumbX = xOf(mProgress);
        mPaint.setColor(mSecondTrackColor);
        // Track sizes are stored in dp and turned into pixels here.
        mPaint.setStrokeWidth(mSecondTrackSize * mDensity);
        canvas.drawLine(trackLeft(), y, thumbX, y, mPaint);
        mPaint.setColor(mTrackColor);
        mPaint.setStrokeWidth(mTrackSize * mDensity);
        canvas.drawLine(thumbX, y, trackRight(), y, mPaint);
        if (mShowSectionMark) {
            // Draws sectionCount + 1 marks, both ends included; marks at or below the progress
            // take the second track colour.
            for (int i = 0; i <= mSectionCount; i++) {
                float progress = mMin + (mMax - mMin) * i / mSectionCount;
                mPaint.setColor(progress <= mProgress ? mSecondTrackColor : mTrackColor);
                canvas.drawCircle(xOf(progress), y, 3 * mDensity, mPaint);
            }
        }
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(thumbX, y, thumbRadius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without touch-to-seek, a press more than two thumb radii (16dp) from the thumb
                // is refused, so the touch goes to other views.
                if (!mTouchToSeek && Math.abs(event.getX() - xOf(mProgress)) > thumbRadius() * 2) {
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX(), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the value snaps to the nearest section when step sections are on.
                moveTo(event.getX(), mSeekStepSection);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x, boolean snap) {
        // The fraction is clamped to 0..1, so a finger past either end pins the value to mMin or
        // mMax.
        float fraction = Math.max(0, Math.min(1, (x - trackLeft()) / (trackRight() - trackLeft())));
        float progress = mMin + (mMax - mMin) * fraction;
        // With step sections on, snapping already happens on every move, not only on release.
        if (snap || mSeekStepSection) {
            float section = (mMax - mMin) / mSectionCount;
            // Example with range 0..100 and 10 sections: section is 10, and 37 becomes round(3.7)
            // * 10 = 40.
            progress = mMin + Math.round((progress - mMin) / section) * section;
        }
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            if (mListener != null) {
                // The int argument is the rounded value; the float carries the exact one.
                mListener.onProgressChanged(this, Math.round(mProgress), mProgress, true);
            }
        }
    }

    public class ConfigBuilder {
        public ConfigBuilder min(float min) {
            mMin = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            mMax = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            mProgress = progress;
            return this;
        }

        public ConfigBuilder sectionCount(int count) {
            // At least one section, so the section size never divides by zero.
            mSectionCount = Math.max(1, count);
            return this;
        }

        public ConfigBuilder trackColor(int color) {
            mTrackColor = color;
            return this;
        }

        public ConfigBuilder secondTrackColor(int color) {
            mSecondTrackColor = color;
            return this;
        }

        public ConfigBuilder thumbColor(int color) {
            mThumbColor = color;
            return this;
        }

        /** dp */
        public ConfigBuilder trackSize(int size) {
            mTrackSize = size;
            return this;
        }

        /** dp */
        public ConfigBuilder secondTrackSize(int size) {
            mSecondTrackSize = size;
            return this;
        }

        /** No value bubble over the thumb (this bar never draws one). */
        public ConfigBuilder hideBubble() {
            return this;
        }

        public ConfigBuilder showSectionMark() {
            mShowSectionMark = true;
            return this;
        }

        public ConfigBuilder seekStepSection() {
            mSeekStepSection = true;
            return this;
        }

        public ConfigBuilder touchToSeek() {
            mTouchToSeek = true;
            return this;
        }

        public void build() {
            // A progress set before min or max is clamped only here.
            mProgress = Math.max(mMin, Math.min(mMax, mProgress));
            invalidate();
        }
    }
}
