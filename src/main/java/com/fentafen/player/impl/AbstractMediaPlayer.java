/*
 * Base player that keeps one listener of each kind and forwards events to them, passing itself as
 * the source. Subclasses receive listeners through the final setters and call the protected notify
 * methods when their engine reports an event. They may also use AndroidMediaPlayerListenerHolder
 * to turn android.media.MediaPlayer callbacks into those notify calls. resetListeners drops every
 * listener, including the extra callback, after which all notifications are silently skipped.
 * attachSurface and detachSurface are empty defaults for subclasses to override.
 */
package com.fentafen.player.impl;

import android.media.MediaPlayer;
import android.view.Surface;

import com.fentafen.player.playimpl.ExtraCallBack;

import java.lang.ref.WeakReference;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener mOnPreparedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private ExtraCallBack mExtraCallBack;
    public AbstractMediaPlayer() {
    }

    /**
     * The setters are final, so every subclass stores listeners the same way. Each kind holds a
     * single listener: a new call replaces the old one, and null clears it.
     */
    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener mOnBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = mOnBufferingUpdateListener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener mOnInfoListener) {
        this.mOnInfoListener = mOnInfoListener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener mOnPreparedListener) {
        this.mOnPreparedListener = mOnPreparedListener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener mOnSeekCompleteListener) {
        this.mOnSeekCompleteListener = mOnSeekCompleteListener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener mOnVideoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = mOnVideoSizeChangedListener;
    }

    /**
     * 重置内部保留的所有的listener
     */
    protected void resetListeners() {
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mExtraCallBack = null;
    }

    /**
     * Can be registered on a MediaPlayer as all of its listeners at once. Each callback drops the
     * event when the weakly held player has been cleared; otherwise it dispatches through the
     * enclosing instance's notify methods.
     */
    class AndroidMediaPlayerListenerHolder implements
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            ExtraCallBack {
        /**
         * Checked at the start of every callback; once it reads null, events are no longer
         * forwarded.
         */
        final WeakReference<AbstractMediaPlayer> mWeakMediaPlayer;

        AndroidMediaPlayerListenerHolder(AbstractMediaPlayer object) {
            mWeakMediaPlayer = new WeakReference<AbstractMediaPlayer>(object);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            AbstractMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) return;
            notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            AbstractMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) return;
            notifyOnCompletion();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AbstractMediaPlayer player = mWeakMediaPlayer.get();
            return player != null && notifyOnError(what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            AbstractMediaPlayer player = mWeakMediaPlayer.get();
            return player != null && notifyOnInfo(what, extra);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            AbstractMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) return;
            notifyOnPrepared();
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            AbstractMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) return;
            notifyOnSeekComplete();
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            AbstractMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) return;
            notifyOnVideoSizeChanged(width, height);
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object extra) {
            AbstractMediaPlayer player = mWeakMediaPlayer.get();
            if (player == null) return;
            notifyExtraOnEvent(what, arg1, arg2, extra);
        }

        /**
         * MediaPlayer has no play-status or local-path callback, so these ExtraCallBack methods do
         * nothing and report no path.
         */
        @Override
        public void onPlayStatusChange(int status) {

        }

        @Override
        public String queryLocalPath() {
            return null;
        }

    }

    protected final void notifyOnPrepared() {
        if (mOnPreparedListener != null)
            mOnPreparedListener.onPrepared(this);
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null)
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    protected final void notifyOnCompletion() {
        if (mOnCompletionListener != null)
            mOnCompletionListener.onCompletion(this);
    }

    /**
     * True only if a listener exists and returns true, so callers can tell a handled error from an
     * unhandled one.
     */
    protected final boolean notifyOnError(int what, int extra) {
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }

    protected final boolean notifyOnInfo(int what, int extra) {
        return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
    }

    protected final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null)
            mOnSeekCompleteListener.onSeekComplete(this);
    }

    protected final void notifyOnVideoSizeChanged(int width, int height) {
        if (mOnVideoSizeChangedListener != null)
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
    }

    /**
     * Returns null both when no extra callback is set and when the callback itself returns null.
     */
    protected final String notifyExtraQueryLocalPath() {
        return mExtraCallBack != null ? mExtraCallBack.queryLocalPath() : null;
    }

    protected final void notifyExtraOnPlayStatusChange(int status) {
        if (mExtraCallBack != null)
            mExtraCallBack.onPlayStatusChange(status);
    }

    protected final void notifyExtraOnEvent(int code, int arg1, int arg2, Object other) {
        if (mExtraCallBack != null)
            mExtraCallBack.onEvent(code, arg1, arg2, other);
    }

    @Override
    public void setExtraCallback(ExtraCallBack cb) {
        this.mExtraCallBack = cb;
    }

    /**
     * Empty by default; subclasses that render to a Surface override this method and
     * detachSurface.
     */
    @Override
    public void attachSurface(Surface surface) {

    }

    @Override
    public void detachSurface() {

    }
}
