/*
 * Stand-in for the rastermill FrameSequenceDrawable (its native GIF decoder is not available
 * here): decodes the GIF's frames with Glide's GIF decoder and shows each for its delay, looping a
 * set number of times, then tells its finished listener.
 */
package android.support.rastermillv2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FrameSequenceDrawable extends Drawable implements Animatable, Runnable {

    public interface OnFinishedListener {
        void onFinished(FrameSequenceDrawable drawable);
    }

    /** Stops after the loop count is played. */
    public static final int LOOP_FINITE = 1;
    /** Plays forever. */
    public static final int LOOP_INF = 2;

    private final GifDecoder mDecoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mDuration;
    private Bitmap mFrame;
    private int mLoopCount = 1;
    private int mLoopBehavior = LOOP_INF;
    private int mLoopsPlayed;
    private boolean mAutoPlay = true;
    private boolean mRunning;
    private OnFinishedListener mOnFinishedListener;

    public FrameSequenceDrawable(InputStream stream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = stream.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } catch (IOException e) {
            return;
        }
        if (mDecoder.read(bytes.toByteArray()) != GifDecoder.STATUS_OK || mDecoder.getFrameCount() == 0) {
            return;
        }
        for (int i = 0; i < mDecoder.getFrameCount(); i++) {
            mDuration += mDecoder.getDelay(i);
        }
        mDecoder.advance();
        mFrame = mDecoder.getNextFrame();
    }

    public int getDuration() {
        return mDuration;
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
        if (mRunning || mFrame == null) {
            return;
        }
        mRunning = true;
        mLoopsPlayed = 0;
        scheduleSelf(this, SystemClock.uptimeMillis() + mDecoder.getNextDelay());
    }

    @Override
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        unscheduleSelf(this);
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
        if (mDecoder.getCurrentFrameIndex() == mDecoder.getFrameCount() - 1) {
            mLoopsPlayed++;
            if (mLoopBehavior == LOOP_FINITE && mLoopsPlayed >= mLoopCount) {
                mRunning = false;
                if (mOnFinishedListener != null) {
                    mOnFinishedListener.onFinished(this);
                }
                return;
            }
        }
        mDecoder.advance();
        mFrame = mDecoder.getNextFrame();
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + mDecoder.getNextDelay());
    }

    /** Shown, it starts again from where it is when it plays automatically; hidden, it stops. */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (mAutoPlay && (restart || changed)) {
            stop();
            start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFrame == null) {
            return;
        }
        canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame == null ? -1 : mDecoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame == null ? -1 : mDecoder.getHeight();
    }

    /**
     * Ignored in this stub, so frames are always drawn fully opaque; rastermill's drawable sets
     * the alpha on its paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Ignored in this stub; rastermill's drawable sets the filter on its paint.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
