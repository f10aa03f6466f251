/*
 * Renders video on a TextureView while delegating all playback, state and surface handling to the
 * shared SystemMediaManager singleton. Construction registers that singleton as the
 * surface-texture listener, and stopPlayback and release first hand off to the manager, then drop
 * the stored listeners and that registration. Listeners are only stored here and exposed through
 * getters. Sizing is split: setVideoSize and setVideoViewScale write a target size and onMeasure
 * applies it on the next layout pass. command intercepts code 261 to choose how setVideoViewScale
 * decides between cropping to fill and fitting inside.
 */
package com.fentafen.player.playimpl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.fentafen.player.media.OseaMediaPlayer;
import com.fentafen.player.utils.DebugLog;

import java.util.Map;

/**
 * 系统播放器实现
 * 使用 TextureView 进行播放和图像渲染
 */

public class SystemVideoViewTexNew extends TextureView implements AbsVideoViewNew {

    private String TAG = SystemVideoViewTexNew.class.getSimpleName();

    /**
     * Created lazily by getBurden; setBurden merges into it rather than replacing it.
     */
    private Bundle mBurden;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private ExtraCallBack mOnExtraCallBack;

    /**
     * Target measured size; while either value is zero or less, onMeasure falls back to normal
     * TextureView measurement.
     */
    private int mVideoViewWidth;
    private int mVideoViewHeight;
    /**
     * 画面渲染模式
     */
    private int mCanvasType = 0;
    public SystemVideoViewTexNew(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "In the constructor of SystemVideoViewTexNew");
        }

        // The shared manager receives this view's surface-texture callbacks until releaseResources
        // unregisters it.
        setSurfaceTextureListener(SystemMediaManager.getInstance());
    }

    // 清理资源
    private void releaseResources() {
        // After this, every listener getter returns null until a new listener is set.
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;

        mOnExtraCallBack = null;

        setSurfaceTextureListener(null);
    }

    /**
     * 设置渲染画面尺寸
     *
     * @param width  画面宽度
     * @param height 画面高度
     */
    @Override
    public void setVideoSize(int width, int height) {
        // Stores the exact dimensions with no aspect calculation and requests no layout, so they
        // apply only at the next measure pass.
        mVideoViewWidth = width;
        mVideoViewHeight = height;
    }

    /**
     * 设置渲染画面动态尺寸
     */
    @Override
    public void setVideoViewSize(int width, int height, boolean reLayout) {
        setVideoViewScale(width, height, reLayout);
    }

    private void setVideoViewScale(int width, int height, boolean reLayout) {
        int mVideoHeight = SystemMediaManager.getInstance().getVideoHeight();
        int mVideoWidth = SystemMediaManager.getInstance().getVideoWidth();

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            DebugLog.d(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }

        // Any non-positive dimension would break the ratios below, so the previous target size is
        // kept and no layout is requested.
        if (mVideoHeight <= 0 || mVideoWidth <= 0 || width <= 0 || height <= 0) {
            return;
        }

        boolean isMatchScreen = false;

        // mCanvasType sets how close the area's aspect ratio must be to the video's before
        // cropping to fill: type 3 always crops, type 1 needs a difference under 0.45, type 2
        // under 0.2, any other value under 0.1. Example: area 1000x1000 (1.0) and video 1300x1000
        // (1.3) differ by 0.3, so types 1 and 3 crop while type 2 and the default fit.
        switch (mCanvasType) {
            case 3: {
                isMatchScreen = true;
                break;
            }
            case 1: {
                isMatchScreen = Math.abs(width * 1.0f / height - mVideoWidth * 1.0f / mVideoHeight) < 0.45f ? true : false;
                break;
            }
            case 2: {
                isMatchScreen = Math.abs(width * 1.0f / height - mVideoWidth * 1.0f / mVideoHeight) < 0.2f ? true : false;
                break;
            }
            default: {
                isMatchScreen = Math.abs(width * 1.0f / height - mVideoWidth * 1.0f / mVideoHeight) < 0.1f ? true : false;
            }
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setVideoViewScale calculate>> " + (width * 1.0f / height) + "; " + (mVideoWidth * 1.0f / mVideoHeight)
                    + "; full = " + isMatchScreen);
        }

        // Both branches compare cross-products (video width times area height against area width
        // times video height). Cropping enlarges the side that is too small so the view covers the
        // area. Example: area 1000x1000, video 1300x1000: 1300000 > 1000000, so width becomes
        // 1300000 / 1000 = 1300 and height stays 1000.
        if (isMatchScreen) {
            // 全屏裁切
            int wtirgh = mVideoWidth * height;
            int htirgh = width * mVideoHeight;
            if (wtirgh > htirgh) {
                width = (int) (1.0f * wtirgh / mVideoHeight);
            } else {
                height = (int) (1.0f * htirgh / mVideoWidth);
            }
        } else {
            // Fitting shrinks one side so the whole frame lies inside the area. Example: area
            // 1080x1920, video 1920x1080: 3686400 > 1166400, so height becomes 1166400 / 1920 =
            // 607 (truncated) and width stays 1080.
            int wtirgh = mVideoWidth * height;
            int htirgh = width * mVideoHeight;
            if (wtirgh <= htirgh) {
                width = (int) (1.0f * wtirgh / mVideoHeight);
            } else {
                height = (int) (1.0f * htirgh / mVideoWidth);
            }

        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
        }

        mVideoViewWidth = width;
        mVideoViewHeight = height;

        // Without relayout the new size is used only when this view is next measured for another
        // reason.
        if (reLayout) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a target exists the parent's measure specs are ignored, so a cropped size larger
        // than the parent is kept as is.
        if (mVideoViewWidth > 0 && mVideoViewHeight > 0) {
            setMeasuredDimension(mVideoViewWidth, mVideoViewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void setVideoPath(String url) {
        setVideoPath(url, null, null);
    }

    @Override
    public void setVideoPath(String url, Map<String, String> headers, Bundle bundle) {
        SystemMediaManager.getInstance().setVideoPath(this, url, headers, bundle);
    }

    @Override
    public void setHardWareFlag(boolean enable) {
        // 使用系统播放器时，此选项无效
    }

    @Override
    public boolean isHardWareFlag() {
        return false;
    }

    @Override
    public int getDecodeType() {
        // Fixed value; setHardWareFlag does not affect it.
        return 1;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public int command(int cmd, Object arg) {
        // Code 261 with an Integer argument also sets the local mode read by setVideoViewScale,
        // taking effect on its next call; every command, 261 included, is still forwarded to the
        // manager and its result returned.
        if (cmd == 261 && arg instanceof Integer) {
            mCanvasType = (Integer) arg;
        }
        return SystemMediaManager.getInstance().command(cmd, arg);
    }

    @Override
    public void setBurden(Bundle burden) {
        // Null and empty bundles are ignored; keys in a non-empty one overwrite matching stored
        // keys.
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
    public void stopPlayback(boolean clearTargetState) {
        // The shared player is stopped before this view drops its listeners and surface
        // registration.
        SystemMediaManager.getInstance().stopPlayback(clearTargetState);
        releaseResources();
    }

    @Override
    public void release(boolean clearTargetState) {
        SystemMediaManager.getInstance().release(clearTargetState);
        releaseResources();
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public MediaPlayer.OnPreparedListener getOnPreparedListener() {
        return mOnPreparedListener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public MediaPlayer.OnCompletionListener getOnCompletionListener() {
        return mOnCompletionListener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public MediaPlayer.OnErrorListener getOnErrorListener() {
        return mOnErrorListener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener() {
        return mOnBufferingUpdateListener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public MediaPlayer.OnInfoListener getOnInfoListener() {
        return mOnInfoListener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener() {
        return mOnSeekCompleteListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
        return mOnVideoSizeChangedListener;
    }

    @Override
    public void setExtraCallback(ExtraCallBack callback) {
        mOnExtraCallBack = callback;
    }

    @Override
    public ExtraCallBack getOnExtraCallBack() {
        return mOnExtraCallBack;
    }

    @Override
    public void start() {
        SystemMediaManager.getInstance().start();
    }

    @Override
    public void pause() {
        SystemMediaManager.getInstance().pause();
    }

    @Override
    public int getDuration() {
        return SystemMediaManager.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return SystemMediaManager.getInstance().getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        SystemMediaManager.getInstance().seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return SystemMediaManager.getInstance().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return SystemMediaManager.getInstance().getBufferPercentage();
    }

    @Override
    public boolean isInPlaybackState() {
        return SystemMediaManager.getInstance().isInPlaybackState();
    }

    @Override
    public void setOnDoingPrepareAsyncListener(OseaMediaPlayer.OnDoingPrepareAsyncListener listener) {

    }

    @Override
    public OseaMediaPlayer.OnDoingPrepareAsyncListener getOnDoingPrepareAsyncListener() {
        return null;
    }
}
