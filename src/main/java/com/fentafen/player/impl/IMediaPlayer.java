/*
 * Declares the events a play view reports and how a rendering Surface is attached to or detached
 * from it. It has one setter per event kind; LabVideoView keeps a single listener per kind, so a
 * later call replaces the earlier one. Each nested listener receives the view that fired the event
 * as mp, so it can query that view. onError and onInfo return a flag that LabVideoView hands back
 * to its underlying player.
 */
package com.fentafen.player.impl;

import android.view.Surface;

import com.fentafen.player.playimpl.ExtraCallBack;

/**
 * The player events a play view reports, one listener of each kind.
 */
public interface IMediaPlayer {

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setExtraCallback(ExtraCallBack cb);

    void attachSurface(Surface surface);

    void detachSurface();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnErrorListener {
        /**
         * In LabVideoView the returned flag becomes the underlying player's own error result, and
         * a missing listener counts as false.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
