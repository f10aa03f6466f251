/*
 * Stand-in for the rastermill FrameSequenceDrawable (its native GIF decoder is not available
 * here): decodes the GIF with android.graphics.Movie and draws the frame for the time played,
 * looping a set number of times, then tells its finished listener.
 */
package android.support.rastermillv2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.InputStream;

public class FrameSequenceDrawable extends Drawable implements Animatable, Runnable {

    public interface OnFinishedListener {
        void onFinished(FrameSequenceDrawable drawable);
    }

    /** Stops after the loop count is played. */
    public static final int LOOP_FINITE = 1;
    /** Plays forever. */
    public static final int LOOP_INF = 2;

    private static final long FRAME_DELAY_MS = 40;

    private final Movie mMovie;
    private int mLoopCount = 1;
    private int mLoopBehavior = LOOP_INF;
    private boolean mAutoPlay = true;
    private boolean mRunning;
    private long mStartTime;
    private OnFinishedListener mOnFinishedListener;

    public FrameSequenceDrawable(InputStream stream) {
        mMovie = Movie.decodeStream(stream);
    }

    public int getDuration() {
        return mMovie == null ? 0 : mMovie.duration();
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setLoopBehavior(int loopBehavior) {
        mLoopBehavior = loopBehavior;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        mOnFinishedListener = onFinishedListener;
    }

    @Override
    public void start() {
        if (mRunning || mMovie == null) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        scheduleSelf(this, mStartTime + FRAME_DELAY_MS);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** The next frame; after the last loop the drawable stops on its last frame. */
    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        int duration = getDuration();
        long played = SystemClock.uptimeMillis() - mStartTime;
        if (mLoopBehavior == LOOP_FINITE && (duration <= 0 || played >= (long) duration * mLoopCount)) {
            mRunning = false;
            invalidateSelf();
            if (mOnFinishedListener != null) {
                mOnFinishedListener.onFinished(this);
            }
            return;
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY_MS);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        if (mAutoPlay && !mRunning && mStartTime == 0) {
            start();
        }
        int duration = getDuration();
        long played = mStartTime == 0 ? 0 : SystemClock.uptimeMillis() - mStartTime;
        int time = duration <= 0 ? 0 : (int) (mRunning ? played % duration : Math.min(played, duration - 1));
        mMovie.setTime(time);
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (mMovie.width() > 0 && mMovie.height() > 0) {
            canvas.scale(bounds.width() / (float) mMovie.width(), bounds.height() / (float) mMovie.height());
        }
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mMovie == null ? -1 : mMovie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return mMovie == null ? -1 : mMovie.height();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
