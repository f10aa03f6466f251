/*
 * Plays a url on a SurfaceView through a media player chosen by decode type, keeps view state in
 * step with the player's events and forwards those events to the listeners set through
 * IMediaPlayer. setVideoPath releases any earlier player, wires the callbacks, sets the data
 * source and starts asynchronous preparation. The surface callbacks hand the display to the player
 * whenever both exist, in whichever order they arrive. mCurrentState tracks where the player is
 * and mTargetState what the caller asked for, so start, pause and seekTo made during preparation
 * take effect when onPrepared fires. setVideoViewSize computes a fitted size that onMeasure then
 * applies.
 */
package com.fentafen.player.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fentafen.player.playimpl.ExtraCallBack;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The play view: a SurfaceView showing a media player. Decode type 1 plays with the system
 * MediaPlayer, types 4 and 5 with the ijk player. Playback opens the given url (with its headers)
 * as soon as the path is set; the picture goes to the surface once it exists.
 */
public class LabVideoView extends SurfaceView implements ILabPlayer, SurfaceHolder.Callback {
    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETED count as playback states in isInPlaybackState;
     * calls on the player are made only in those.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final PlayerSettings mSettings;
    private MediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller wants; setVideoPath sets PLAYING after a successful open, and onPrepared
     * starts playback only if it is still PLAYING then.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Milliseconds asked for before preparation; onPrepared applies and clears it only when above
     * zero, so a pending seek to 0 is dropped.
     */
    private int mSeekWhenPrepared;
    private int mBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Size forced in onMeasure once both are positive; set directly by setVideoSize or computed by
     * setVideoViewSize.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Set through command 261; the value 3 makes setVideoViewSize crop instead of fit.
     */
    private int mCanvasType;
    private String mUrl;
    private Bundle mBurden;
    /**
     * Held between surfaceCreated and surfaceDestroyed so that a player made after the surface
     * exists can still get the display.
     */
    private SurfaceHolder mSurfaceHolder;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private ExtraCallBack mExtraCallBack;

    public LabVideoView(Context context, PlayerSettings settings) {
        super(context);
        mSettings = settings;
        getHolder().addCallback(this);
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void setVideoPath(String url, Map<String, String> headers, Bundle extras) {
        // The earlier player is reset and released first, so each path gets a fresh player and the
        // old player's callbacks no longer reach this view.
        release();
        mUrl = url;
        // Decode type 1 picks the system player; every other value picks the ijk player.
        mMediaPlayer = getDecodeType() == 1 ? new MediaPlayer() : new IjkMediaPlayer();
        MediaPlayer mp = mMediaPlayer;
        mp.setOnPreparedListener(p -> {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = p.getVideoWidth();
            mVideoHeight = p.getVideoHeight();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
            // The seek runs after the prepared listener, so that listener still sees the start
            // position.
            if (mSeekWhenPrepared > 0) {
                p.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            // A pause made during preparation set the target to PAUSED, which leaves the player
            // prepared but not started.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        });
        mp.setOnCompletionListener(p -> {
            // The target is set as well, so a later onPrepared-style auto-start cannot resume a
            // finished video.
            mCurrentState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // With no listener, or one that returns false, the error counts as unhandled for the
            // underlying player.
            return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
        });
        mp.setOnInfoListener((p, what, extra) -> mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra));
        mp.setOnBufferingUpdateListener((p, percent) -> {
            // Cached for getBufferPercentage.
            mBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        mp.setOnSeekCompleteListener(p -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
            }
        });
        try {
            mp.setDataSource(getContext(), Uri.parse(url), headers);
            // If the surface already exists the display is set now; otherwise surfaceCreated sets
            // it later.
            if (mSurfaceHolder != null) {
                mp.setDisplay(mSurfaceHolder);
            }
            mp.prepareAsync();
            // Reached only when neither setDataSource nor prepareAsync threw.
            mCurrentState = STATE_PREPARING;
            mTargetState = STATE_PLAYING;
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                // Any failure while opening is reported as an unknown error with extra 0.
                mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The state returns to IDLE even when no player existed; the target state is left as it
        // was.
        mCurrentState = STATE_IDLE;
    }

    @Override
    public void setVideoSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    /**
     * Fits the video in the given area; canvas type 3 always crops to fill it.
     */
    @Override
    public void setVideoViewSize(int width, int height, boolean reLayout) {
        // Nothing changes until the video size is known from preparation or a size change, or when
        // the given area is not positive.
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        boolean crop = mCanvasType == 3;
        // wh > hw is the cross-multiplied form of "the video is wider than the area", which avoids
        // dividing.
        int wh = mVideoWidth * height;
        int hw = width * mVideoHeight;
        // A wider video keeps the height when cropping and keeps the width when fitting. Example:
        // a 1920x1080 video in a 1000x1000 area gives wh 1,920,000 > hw 1,080,000. Fitting takes
        // the else branch, where height = 1,080,000 / 1920 = 562, giving 1000x562. Cropping takes
        // this branch, where width = 1,920,000 / 1080 = 1777, giving 1777x1000.
        if (crop == (wh > hw)) {
            width = (int) (1.0f * wh / mVideoHeight);
        } else {
            height = (int) (1.0f * hw / mVideoWidth);
        }
        mViewWidth = width;
        mViewHeight = height;
        if (reLayout) {
            // requestLayout makes onMeasure apply the new size.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a positive size is stored, the view measures as a plain SurfaceView.
        if (mViewWidth > 0 && mViewHeight > 0) {
            setMeasuredDimension(mViewWidth, mViewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setBurden(Bundle burden) {
        // Merges into the existing bundle: keys already present are overwritten, and null or empty
        // input leaves it untouched.
        if (burden != null && !burden.isEmpty()) {
            getBurden().putAll(burden);
        }
    }

    @Override
    public Bundle getBurden() {
        if (mBurden == null) {
            mBurden = new Bundle();
        }
        return mBurden;
    }

    @Override
    public int getDecodeType() {
        // A missing settings object or a negative type falls back to 1, the system player.
        return mSettings == null || mSettings.getDecodeType() < 0 ? 1 : mSettings.getDecodeType();
    }

    @Override
    public int command(int what, Object value) {
        switch (what) {
            case 259:
                // Returns 1 only for a url that starts with "/" or "file:" and whose parsed path
                // names an existing file; otherwise 0.
                return mUrl != null && (mUrl.startsWith("/") || mUrl.startsWith("file:")) && new File(Uri.parse(mUrl).getPath()).exists() ? 1 : 0;
            case 261:
                // Values that are not Integer are ignored; the new canvas type affects only later
                // setVideoViewSize calls.
                if (value instanceof Integer) {
                    mCanvasType = (Integer) value;
                }
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public void start() {
        // Before preparation only the target is recorded, and onPrepared then calls start again.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a player that is playing is paused, but the target becomes PAUSED either way, which
        // cancels the auto-start after preparation.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        } else {
            // Kept for onPrepared; a later call overwrites an earlier pending seek.
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Returns -1 when not in a playback state, whereas getCurrentPosition returns 0.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getBufferPercentage() {
        // The cached percentage is not reset when a new path is set, so a new player reports the
        // previous value until its first buffering update.
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    @Override
    public void stopPlayback(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // Stopped before release, so the release path starts from a stopped player.
            mMediaPlayer.stop();
        }
        release();
        // With false, the previous target state is kept.
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }
        // All listeners are dropped too, so they must be set again before the next setVideoPath to
        // hear its events.
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mExtraCallBack = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setExtraCallback(ExtraCallBack cb) {
        mExtraCallBack = cb;
    }

    @Override
    public void attachSurface(Surface surface) {
        if (mMediaPlayer != null) {
            // Does nothing when no player exists, and the surface is not kept for a player made
            // later.
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void detachSurface() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            // Covers a player that was created before the surface existed.
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that a later setVideoPath does not hand a destroyed holder to a new
        // player.
        mSurfaceHolder = null;
        detachSurface();
    }
}
