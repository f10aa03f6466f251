/*
 * Draws a horizontal volume bar for the music stream: a background rectangle as wide as the screen
 * with a filled rectangle over it sized to the current volume. show(direction) asks AudioManager
 * to step the music volume, recomputes the filled width, redraws, and posts a hide message 1500 ms
 * later on a handler that holds only a weak reference to the view. When that message arrives, the
 * progress paint's alpha is animated to 0 over 200 ms. Only the progress bar fades, and the
 * background stays drawn. Each new show() puts alpha back to 255, stops any running fade and
 * restarts the 1500 ms timer, while hideVolumeViewByfoce drops the pending message and sets the
 * view GONE.
 */
package com.fentafen.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.player.R;

import java.lang.ref.WeakReference;

public class HorizontalPlayerVolumeView extends View {

    private static final int MSG_HIDE_VOLUME_VIEW = 100;
    private AudioManager mAudioManager;
    private VolumeHandler mVolumeHandler;
    private Paint mProgressLinePaint;
    private Paint mBackgroundLinePaint;
    private int mProgressViewWidth;
    private int mBackgroundColor;
    private int mBackgroundViewWidth;
    /**
     * Reused by both drawRect calls in onDraw; every field is rewritten before each draw.
     */
    private RectF rectF = new RectF(0, 0, 0, 0);
    /**
     * Created lazily on the first fade and reused after that.
     */
    private ValueAnimator mHideViewAnimator;

    public HorizontalPlayerVolumeView(Context context) {
        this(context, null);
    }

    public HorizontalPlayerVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPlayerVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs, defStyleAttr);
        init();
    }

    private void animateToHideProgress() {
        // Read only when the animator is first built. Later calls reuse that animator, so its
        // start value stays the alpha captured on the first call.
        int currAlpha = mProgressLinePaint.getAlpha();
        if (mHideViewAnimator != null) {
            // end() jumps the running fade to its final value before start() replays it from the
            // beginning.
            mHideViewAnimator.end();
            mHideViewAnimator.start();
        } else {
            mHideViewAnimator = ValueAnimator.ofInt(currAlpha, 0);
            mHideViewAnimator.setDuration(200);
            mHideViewAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int alpha = (int) animation.getAnimatedValue();
                            mProgressLinePaint.setAlpha(alpha);
                            invalidate();
                        }
                    });
            mHideViewAnimator.start();
        }
    }

    private void getAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalPlayerVolumeView, defStyleAttr, 0);
        // If the attribute is absent the colour is 0, which is fully transparent in ARGB.
        mBackgroundColor = typedArray.getColor(R.styleable.HorizontalPlayerVolumeView_backgroundColor, 0);
        typedArray.recycle();
    }

    private void hideVolumeView() {
        // show() removes any pending message before posting, so at most one hide is queued and it
        // fires 1500 ms after the latest show().
        mVolumeHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_VIEW, 1500);
    }

    private void init() {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mVolumeHandler = new VolumeHandler(this);
        // The bar is as wide as the screen, not the view's measured width.
        mBackgroundViewWidth = Constants.getScreenWidth();
        mProgressLinePaint = new Paint();
        mProgressLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_FD415F));
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        mProgressLinePaint.setXfermode(porterDuffXfermode);
        mProgressLinePaint.setStyle(Paint.Style.FILL);
        mProgressLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mBackgroundLinePaint = new Paint();
        // This depends on getAttrs having run before init in the constructor; otherwise
        // mBackgroundColor would still be 0.
        mBackgroundLinePaint.setColor(mBackgroundColor);
        mBackgroundLinePaint.setStyle(Paint.Style.FILL);
        mBackgroundLinePaint.setAntiAlias(true);
    }

    private void updateProgressViewWidth() {
        int streanMType = AudioManager.STREAM_MUSIC;
        int streanVolume = mAudioManager.getStreamVolume(streanMType);
        int maxVolume = mAudioManager.getStreamMaxVolume(streanMType);
        // The fraction is computed in float before truncating, e.g. volume 7 of 15 on a 1080 px
        // screen gives 7 * 1080 / 15 = 504 px.
        mProgressViewWidth = (int) (streanVolume * 1.0f * mBackgroundViewWidth / maxVolume);
        invalidate();
    }

    public void hideVolumeViewByfoce() {
        // Either way the view ends up GONE; removing the message also stops a fade from starting
        // later on a hidden view.
        boolean has = mVolumeHandler.hasMessages(MSG_HIDE_VOLUME_VIEW);
        if (has) {
            mVolumeHandler.removeMessages(MSG_HIDE_VOLUME_VIEW);
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectF.top = 0;
        rectF.bottom = getHeight();
        rectF.left = 0;
        rectF.right = mBackgroundViewWidth;
        // The background is drawn first so the progress rectangle, drawn second with SRC_OVER,
        // sits on top of it.
        canvas.drawRect(rectF, mBackgroundLinePaint);

        rectF.top = 0;
        rectF.bottom = getHeight();
        rectF.left = 0;
        rectF.right = mProgressViewWidth;
        canvas.drawRect(rectF, mProgressLinePaint);
    }

    public void show(int direction) {
        this.mProgressLinePaint.setAlpha(255);
        // cancel() does not push another update, so the alpha stays at the 255 set just above.
        if (mHideViewAnimator != null && mHideViewAnimator.isRunning()) {
            mHideViewAnimator.cancel();
        }
        if (mVolumeHandler.hasMessages(MSG_HIDE_VOLUME_VIEW)) {
            mVolumeHandler.removeMessages(MSG_HIDE_VOLUME_VIEW);
        }
        // direction is passed straight to adjustStreamVolume, e.g. AudioManager.ADJUST_RAISE or
        // ADJUST_LOWER, and FLAG_PLAY_SOUND plays the system feedback tone.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                direction, AudioManager.FLAG_PLAY_SOUND);
        updateProgressViewWidth();
        hideVolumeView();
    }

    private static class VolumeHandler extends Handler {

        /**
         * With a weak reference, a queued hide message does not keep the view alive; if the view
         * has been collected, handleMessage does nothing.
         */
        WeakReference<HorizontalPlayerVolumeView> ref;

        public VolumeHandler(HorizontalPlayerVolumeView rootView) {
            ref = new WeakReference<>(rootView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_VOLUME_VIEW) {
                HorizontalPlayerVolumeView vv = ref.get();
                if (vv != null) {
                    vv.animateToHideProgress();
                }
            }
        }
    }
}
