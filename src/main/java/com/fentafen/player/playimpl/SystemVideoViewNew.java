/*
 * A SurfaceView that hands all playback to the shared SystemMediaManager singleton. It keeps only
 * per-view state: listener references, an extras Bundle, the canvas type and the computed display
 * size. The constructor registers the singleton as the surface holder callback. release and
 * stopPlayback first forward to the singleton, then drop the listeners and unregister it. The
 * listener getters return what the setters stored, and the view never calls the listeners itself.
 * setVideoViewSize fits the view to the video's aspect ratio using the canvas type recorded by
 * command, and onMeasure then applies that size.
 */
package com.fentafen.player.playimpl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.fentafen.player.media.OseaMediaPlayer;
import com.fentafen.player.utils.DebugLog;

import java.util.Map;

public class SystemVideoViewNew extends SurfaceView implements AbsVideoViewNew {
    private String TAG = "SystemVideoViewNew";
    private int mVideoViewWidth;
    private int mVideoViewHeight;
    /**
     * Stays 0 unless command 261 sets it; it decides the aspect-ratio tolerance in
     * setVideoViewScale.
     */
    private int mCanvasType = 0;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private ExtraCallBack mOnExtraCallBack;

    /**
     * Created lazily; getBurden and setBurden each create it on first use.
     */
    private Bundle mBurden;

    public SystemVideoViewNew(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "In the constructor of SystemVideoViewTexNew");
        }
        getHolder().addCallback(SystemMediaManager.getInstance());
    }

    /**
     * Drops every stored listener and removes the same singleton that init registered as holder
     * callback.
     */
    private void releaseResources() {
         mOnPreparedListener = null;
         mOnBufferingUpdateListener = null;
         mOnCompletionListener = null;
         mOnErrorListener = null;
         mOnInfoListener = null;
         mOnSeekCompleteListener = null;
         mOnVideoSizeChangedListener = null;
         mOnExtraCallBack = null;
         getHolder().removeCallback(SystemMediaManager.getInstance());
    }

    /**
     * Works out the view size from the container size and the video size reported by the
     * singleton. Nothing changes if either size has a zero or negative side.
     */
    private void setVideoViewScale(int width, int height, boolean isChange) {
        int mVideoWidth = SystemMediaManager.getInstance().getVideoWidth();
        int mVideoHeight = SystemMediaManager.getInstance().getVideoHeight();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            DebugLog.d(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }
        boolean isFull = false;
        // Tolerance between container and video aspect ratios: 0.1 by default, 0.45 for canvas
        // type 1, 0.2 for type 2. Type 3 always counts as full.
        float validThreshold = 0.1f;
        // 如果容器和视频宽和高都不等于0的时候,走下面的算法
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            if (width > 0 && height > 0) {
                if (mCanvasType == 3) {
                    isFull = true;
                } else {
                    switch (mCanvasType) {//画布类型
                        case 1:
                            // 如果容器和视频宽高比在规定的范围内,视为全屏需要调整
                            validThreshold = 0.45f;
                            break;
                        case 2:
                            // 如果容器和视频宽高比在规定的范围内,视为全屏需要调整
                            validThreshold = 0.2f;
                            break;
                    }

                    // For example, a 1080x1920 container and a 720x1280 video both have ratio
                    // 0.5625, so the view counts as full. A 1920x1080 container against that video
                    // differs by about 1.21, so it does not.
                    isFull = Math.abs((width * 1.0f / height) - (mVideoWidth * 1.0f / mVideoHeight)) < validThreshold;
                }

                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "setVideoViewScale calculate>> " + (width * 1.0f / height) + "; " + (mVideoWidth * 1.0f / mVideoHeight) + "; full = " + isFull);
                }

                if (isFull) {// 全屏,改变容器宽高
                    // Full mode fills the container by growing the short side. With canvas type 1,
                    // a 1000x500 container and a 1600x900 video give 800000 < 900000, so height
                    // becomes 1000*900/1600 = 562.
                    if (mVideoWidth * height > width * mVideoHeight) {
                        width = (int) (mVideoWidth * height * 1.f / mVideoHeight);
                    } else {
                        height = (int) (width * mVideoHeight * 1.f / mVideoWidth);
                    }
                } else {// 非全屏,改变视频宽高
                    // Otherwise the video fits inside the container. For the same sizes, 800000 <=
                    // 900000 gives width 1600*500/900 = 888, and height stays 500.
                    if (mVideoWidth * height <= width * mVideoHeight) {
                        width = (int) (mVideoWidth * height * 1.f / mVideoHeight);
                    } else {
                        height = (int) (width * mVideoHeight * 1.f / mVideoWidth);
                    }
                }

                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
                }

                mVideoViewWidth = width;
                mVideoViewHeight = height;

                // The size is always stored, but layout is requested only when isChange is true.
                if (isChange) {
                    requestLayout();
                }
            }
        }
    }

    @Override
    public int command(int what, Object value) {
        // 记录画布类型
        if (what == 261) {
            // Only Integer values of command 261 update the canvas type, and every command is
            // still forwarded to the singleton.
            if (value instanceof Integer) {
                mCanvasType = (int) value;
            }
        }
        return SystemMediaManager.getInstance().command(what, value);
    }

    @Override
    public int getBufferPercentage() {
        return SystemMediaManager.getInstance().getBufferPercentage();
    }

    @Override
    public Bundle getBurden() {
        if (mBurden == null) {
            mBurden = new Bundle();
        }
        return mBurden;
    }

    @Override
    public int getCurrentPosition() {
        return SystemMediaManager.getInstance().getCurrentPosition();
    }

    @Override
    public int getDecodeType() {
        // Based on the singleton's hardware flag, while isHardWareFlag here always returns false
        // and setHardWareFlag ignores its argument.
        return SystemMediaManager.getInstance().isHardWareFlag() ? 3 : 2;
    }

    @Override
    public int getDuration() {
        return SystemMediaManager.getInstance().getDuration();
    }

    @Override
    public MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener() {
        return mOnBufferingUpdateListener;
    }

    @Override
    public MediaPlayer.OnCompletionListener getOnCompletionListener() {
        return mOnCompletionListener;
    }

    @Override
    public OseaMediaPlayer.OnDoingPrepareAsyncListener getOnDoingPrepareAsyncListener() {
        // Always null, because the matching setter stores nothing.
        return null;
    }

    @Override
    public MediaPlayer.OnErrorListener getOnErrorListener() {
        return mOnErrorListener;
    }

    @Override
    public ExtraCallBack getOnExtraCallBack() {
        return mOnExtraCallBack;
    }

    @Override
    public MediaPlayer.OnInfoListener getOnInfoListener() {
        return mOnInfoListener;
    }

    @Override
    public MediaPlayer.OnPreparedListener getOnPreparedListener() {
        return mOnPreparedListener;
    }

    @Override
    public MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener() {
        return mOnSeekCompleteListener;
    }

    @Override
    public MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
        return mOnVideoSizeChangedListener;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public boolean isHardWareFlag() {
        return false;
    }

    @Override
    public boolean isInPlaybackState() {
        return SystemMediaManager.getInstance().isInPlaybackState();
    }

    @Override
    public boolean isPlaying() {
        return SystemMediaManager.getInstance().isPlaying();
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A size from setVideoViewScale or setVideoSize replaces the measure specs only when both
        // sides are positive.
        if ((mVideoViewWidth > 0) && (mVideoViewHeight > 0)) {
            setMeasuredDimension(mVideoViewWidth, mVideoViewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void pause() {
        SystemMediaManager.getInstance().pause();
    }

    @Override
    public void release(boolean cleartargetstate) {
        // The singleton is released before the local listeners are cleared.
        SystemMediaManager.getInstance().release(cleartargetstate);
        releaseResources();
    }

    @Override
    public void seekTo(int msec) {
        SystemMediaManager.getInstance().seekTo(msec);
    }

    @Override
    public void setBurden(Bundle burden) {
        // Null or empty bundles are ignored; otherwise their entries merge into the stored bundle,
        // and matching keys are overwritten.
        if (burden == null || burden.isEmpty()) {
            return;
        }
        if (mBurden == null) {
            mBurden = new Bundle();
        }
        mBurden.putAll(burden);
    }

    @Override
    public void setExtraCallback(ExtraCallBack extraCallBack) {
        mOnExtraCallBack = extraCallBack;
    }

    @Override
    public void setHardWareFlag(boolean hardWare) {
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnDoingPrepareAsyncListener(OseaMediaPlayer.OnDoingPrepareAsyncListener onDoingPrepareAsyncListener) {
        //没有此处的事件
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        mOnSeekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    @Override
    public void setVideoPath(String filepath) {
        // Passes null headers and a null burden.
        setVideoPath(filepath, null, null);
    }

    @Override
    public void setVideoPath(String filepath, Map<String, String> headers,
                        Bundle burden) {
        // This view is handed to the singleton together with the path, headers and burden; the
        // view itself stores none of them.
        SystemMediaManager.getInstance().setVideoPath(this, filepath, headers, burden);
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Stores the size directly, with no aspect-ratio fitting and no layout request.
        mVideoViewWidth = width;
        mVideoViewHeight = height;
    }

    @Override
    public void setVideoViewSize(int width, int height, boolean isChange) {
        setVideoViewScale(width, height, isChange);
    }

    @Override
    public void start() {
        SystemMediaManager.getInstance().start();
    }

    @Override
    public void stopPlayback(boolean cleartargetstate) {
        // Like release, it forwards to the singleton first and then clears the local listeners.
        SystemMediaManager.getInstance().stopPlayback(cleartargetstate);
        releaseResources();
    }
}
