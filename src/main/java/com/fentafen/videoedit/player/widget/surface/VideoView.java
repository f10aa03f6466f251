package com.fentafen.videoedit.player.widget.surface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fentafen.core.util.Logger;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.business.media.edit.data.SpliceFrame;
import com.fentafen.videoedit.business.media.play.PlayController;
import com.fentafen.videoedit.business.media.play.Player;
import com.fentafen.videoedit.nativeAPI.OseaVEInterface;
import com.fentafen.videoedit.player.utils.DecimalUtils;

import java.lang.ref.WeakReference;

public class VideoView extends SurfaceView implements
        SurfaceHolder.Callback, Player {
    private final static String TAG = "VideoView";
    private SurfaceHolder mHolder;
    /**
     * These statics are shared by every VideoView and outlive any single view. -1 for the start
     * and end positions means no range has been set.
     */
    private static int sCurrentState;
    private static float sCurrentPosition;
    private static float sStartPosition = -1;
    private static float sEndPosition = -1;
    private static boolean mIsKeepLF;
    private static float mCacheVideoLength = -1;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_PLAYBACK_COMPLETED = 4;
    private Surface mSurface;
    private PlayController mPlayController;
    private final static int MSG_PLAYING = 101;
    private final static int MSG_COMPLETED = 102;
    private long mLastActionUpEventTimeStamp;
    private float mLastTouchX;
    private float mLastTouchY;
    private float mPosX;
    private float mPosY;
    private boolean mEnableTouch = true;
    private int mWidth;
    private int mHeight;
    private float mFrameRatio;
    private String mProjectPath;
    private String[] mFilePaths;
    private long oldVideoTime;

    private OnVideoPreparingListener mOnVideoPreparingListener;


    private ProgressHandler mHandler = new ProgressHandler(this);

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        sCurrentState = STATE_IDLE;

    }

    private boolean isInPlaybackState() {
        return (sCurrentState != STATE_ERROR && sCurrentState != STATE_IDLE);
    }

    /**
     * Without a surface, opening is skipped. surfaceCreated calls openVideo again once one exists.
     */
    private boolean notReadyForPlaybackJustYetWillTryAgainLater() {
        return mSurface == null;
    }

    private void openVideo() {
        if (notReadyForPlaybackJustYetWillTryAgainLater()) {
            return;
        }
        tellTheMusicPlaybackServiceToPause();
        // setVideo must run before the surface is created, otherwise opening fails with an error.
        if (mFilePaths == null) {
            sCurrentState = STATE_ERROR;
            if (mPlayController != null) {
                mPlayController.onError(new IllegalArgumentException("File path cannot be null!"));
            }
            return;
        }
        String[] postions = new String[mFilePaths.length - 1];
        String[][] clipInfo = new String[mFilePaths.length][1];
        int duration = mFilePaths.length;

        for (int i = 0; i < duration; i++) {
            if (i < duration - 1) {
                postions[i] = "";
            }
            clipInfo[i][0] = "";
        }
        VideoEditManager.createScene(mFilePaths, 0);
        for (int i = 0; i < mFilePaths.length; i++) {
            VideoEditManager.setClipFitMode(i, 1);
        }
        VideoEditManager.setVideoOutRatio(mFrameRatio);
        VideoEditManager.renderInit(mSurface, mWidth, mHeight);
        sCurrentState = STATE_PREPARED;
        // Restore the saved position only if it lies strictly inside the range and more than 0.01
        // s before its end.
        if (sStartPosition != -1 && sEndPosition != -1) {
            if (sCurrentPosition > sStartPosition && sCurrentPosition < sEndPosition - 0.01f) {
                setCurrentPosition(sCurrentPosition);
            }
        }

        if (mOnVideoPreparingListener != null) {
            mOnVideoPreparingListener.onVideoPreparing();
        }
        if (mPlayController != null) {
            // The unset range is filled in only when a controller is attached. After this the
            // "both -1" checks elsewhere no longer match. getDuration returns the real length here
            // only because the state was already set to PREPARED above.
            if (sStartPosition < 0) {
                sStartPosition = 0;
            }
            if (sEndPosition < 0) {
                sEndPosition = getDuration();
            }
            mPlayController.onPrepared();
        }
    }

    private void start() {
        VideoEditManager.renderInit(mSurface, mWidth, mHeight);
    }


    /**
     * Broadcasts the music service "pause" command so other music playback stops while the video
     * plays.
     */
    private void tellTheMusicPlaybackServiceToPause() {
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        getContext().sendBroadcast(i);
    }

    public void enableTouch(boolean enable) {
        mEnableTouch = enable;
    }

    @Override
    public float getCurrentPosition() {
        if (isInPlaybackState()) {
            return VideoEditManager.getCurrentPlayProgress();
        }
        return 0.0f;
    }

    @Override
    public float getDuration() {
        if (isInPlaybackState()) {
            return VideoEditManager.getSequenceDuration();
        }
        // -1 signals that no video is prepared yet.
        return -1;
    }

    public float getSelectedDuration() {
        if (isInPlaybackState()) {
            // Both bounds at -1 means the whole sequence is selected.
            if (sStartPosition == -1 && sEndPosition == -1) {
                return VideoEditManager.getSequenceDuration();
            }
            return sEndPosition - sStartPosition;
        }
        return -1;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    @Override
    public boolean isPlayCompleted() {
        return mSurface != null && sCurrentState == STATE_PLAYBACK_COMPLETED;
    }

    @Override
    public boolean isPlaying() {
        return mSurface != null && sCurrentState == STATE_PLAYING;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.clearMessages();
        // Unregisters the engine callback so it cannot post completion to this view after detach.
        VideoEditManager.setPlaybackCallback(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProjectPath = bundle.getString("project_path");
            mFrameRatio = bundle.getFloat("frame_ratio");
            sEndPosition = bundle.getFloat("end_position");
            sStartPosition = bundle.getFloat("start_position");
            sCurrentPosition = bundle.getFloat("position");
            mFilePaths = bundle.getStringArray("files");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        bundle.putParcelable("superState", parcelable);
        bundle.putStringArray("files", mFilePaths);
        bundle.putFloat("position", sCurrentPosition);
        bundle.putFloat("start_position", sStartPosition);
        bundle.putFloat("end_position", sEndPosition);
        bundle.putFloat("frame_ratio", mFrameRatio);
        bundle.putString("project_path", mProjectPath);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableTouch) {
            return false;
        }
        int action = event.getAction();
        // Touch down pauses. Up or move resumes, throttled by the 500 ms window below.
        if (action == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();

            mLastTouchX = x;
            mLastTouchY = y;
            pause();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            // ignore events arriving within 500 ms of the last handled one
            if (event.getEventTime() - mLastActionUpEventTimeStamp < 500) {
                return true;
            }
            final float x = event.getX();
            final float y = event.getY();

            mLastTouchX = x;
            mLastTouchY = y;
            mLastActionUpEventTimeStamp = event.getEventTime();
            play();
        }


        return true;
    }

    @Override
    public void pause() {
        setKeepScreenOn(false);
        if (isInPlaybackState()) {
            VideoEditManager.pause();
            // Store the engine's progress so the next play resumes from there.
            setCurrentPosition(VideoEditManager.getCurrentPlayProgress());
            mHandler.clearMessages();
            sCurrentState = STATE_PAUSED;
            if (mPlayController != null) {
                mPlayController.onPause();
            }
        }
    }

    public static interface OnVideoPreparingListener {
        void onVideoPreparing();
    }

    @Override
    public void play() {
        setKeepScreenOn(true);
        // The completion callback is re-registered on every call, even when already playing. It
        // hands completion off to the handler instead of acting directly.
        VideoEditManager.setPlaybackCallback(new OseaVEInterface.IOSPlayCallback() {
            @Override
            public void notifyPlayCompleted() {
                mHandler.removeCallbacksAndMessages(null);
                sCurrentState = STATE_PLAYBACK_COMPLETED;
                mHandler.sendEmptyMessage(MSG_COMPLETED);
            }
        });
        if (isPlaying()) {
            return;
        }
        if (isInPlaybackState()) {
            float maxDur;
            if (sStartPosition == -1 && sEndPosition == -1) {
                maxDur = VideoEditManager.getSequenceDuration();
            } else {
                maxDur = sEndPosition;
            }
            // A position past the range end, or past the whole sequence when no range is set,
            // restarts from the range start, or 0.
            if (sCurrentPosition > maxDur) {
                setCurrentPosition(sStartPosition == -1 ? 0 : sStartPosition);
            }
            // Positions are compared in microseconds. If the stored position is within 1001 µs of
            // the range end or of the longest length reached at completion, playback restarts from
            // the range start. For example, end 5.0 s gives 5,000,000 µs and position 4.9995 s
            // gives 4,999,500 µs; the gap is 500, so play starts over.
            long curPos = DecimalUtils.secs2microSecs(sCurrentPosition);
            long endPos = DecimalUtils.secs2microSecs(sEndPosition);
            if (Math.abs(curPos - endPos) < 1001
                    || Math.abs(curPos - DecimalUtils.secs2microSecs(mCacheVideoLength)) < 1001) {
                curPos = DecimalUtils.secs2microSecs(sStartPosition);
            }
            VideoEditManager.precisePlay(curPos,
                    endPos,
                    getWidth(), getHeight());
            sCurrentState = STATE_PLAYING;
            if (mPlayController != null) {
                mPlayController.onPlay();
            }
            // Starts the 25 ms progress polling loop.
            mHandler.sendEmptyMessage(MSG_PLAYING);
        }
    }

    /**
     * 快进到某一位置
     *
     * @param position microseconds
     */
    public void preciseseekTo(float position) {
        try {
            mHandler.removeMessages(MSG_PLAYING);
            if (isInPlaybackState()) {
                float seekPos = position;
                // The position here is in microseconds. Anything above 1000 is sought 1000 µs
                // early, while the stored position keeps the exact value converted to seconds. For
                // example, 2,500,000 seeks to 2,499,000 and stores 2.5.
                if (seekPos > 1000.0f) {
                    seekPos = seekPos - 1000.0f;
                }
                VideoEditManager.preciseSeek((long) seekPos, 1, getWidth(), getHeight());
                sCurrentState = STATE_PAUSED;
                position = position / 1000000.0f;
                setCurrentPosition(position);
                if (mPlayController != null) {
                    mPlayController.onSeek(position);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            preciseseekTo(0);
        }
    }


    public void release() {
        setKeepScreenOn(false);
        // The engine is released only when a video was opened. Otherwise only the screen-on flag
        // is cleared.
        if (isInPlaybackState()) {
            VideoEditManager.release();
            mHandler.clearMessages();
            sCurrentState = STATE_IDLE;
            if (mPlayController != null) {
                mPlayController.onDestroy();
            }
        }
    }


    @Override
    public void replay() {
        // Forcing PREPARED makes isPlaying false, so play does not return early.
        sCurrentState = STATE_PREPARED;
        mHandler.clearMessages();
        play();
    }

    @Override
    public void seek(float position, int type) {
        Logger.d("player", "seek:" + position + " " + getDuration());
        mHandler.removeMessages(MSG_PLAYING);
        if (isInPlaybackState()) {
            long seekPos = DecimalUtils.secs2microSecs(position);
            // The position is in seconds and converted to microseconds, with the same 1000 µs
            // back-off above 1000. For example, 3.0 s seeks to 2,999,000 µs but stores 3.0.
            VideoEditManager.preciseSeek(seekPos > 1000 ? seekPos - 1000 : seekPos, type, getWidth(), getHeight());
            setCurrentPosition(position);
            sCurrentState = STATE_PAUSED;
            if (mPlayController != null) {
                mPlayController.onSeek(position);
            }
        }
    }


    public void setCurrentPosition(float position) {
        Logger.d("player", "setCurrentPosition:" + position);
        sCurrentPosition = position;
    }


    @Override
    public void setFitMode(int fitMode) {
    }

    @Override
    public void setFrameRatio(float frameRatio) {
        mFrameRatio = frameRatio;
    }

    public void setKeepLastFrameEnable(boolean keepLastFrame) {
        Logger.d("player", "setKeepLastFrameEnable:" + keepLastFrame);
        mIsKeepLF = keepLastFrame;
        if (!keepLastFrame) {
            // When disabling, redraw at the later of the engine progress and the stored position.
            float currentPst = getCurrentPosition();
            if (sCurrentPosition > currentPst) {
                currentPst = sCurrentPosition;
            }
            seek(currentPst, 1);
        }
    }

    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        mOnVideoPreparingListener = listener;
    }


    /**
     * Marks the view paused without calling pause on the engine.
     */
    public void setPauseStatue() {
        sCurrentState = STATE_PAUSED;
        setCurrentPosition(VideoEditManager.getCurrentPlayProgress());
        mHandler.clearMessages();
    }

    public void setPlayController(PlayController controller) {
        mPlayController = controller;
        // The controller must be non-null, because it is linked back to this player at once.
        controller.setPlayer(this);
    }

    public void setPlayerRange(float startPosition, float endPosition) {
        sStartPosition = startPosition;
        sEndPosition = endPosition;
        Logger.d("player", "setPlayerRanger： startPosition：" + startPosition + " endPosition：" + endPosition);
        if (mPlayController != null)
            mPlayController.onSetPlayPosition(sStartPosition, sEndPosition);
    }


    @Deprecated
    @Override
    public void setVideo(String[] filePaths, float startSeconds, float endSeconds, int randomType, int renderQuality, String rootFolderPath, SpliceFrame frames) throws Exception {
        throw new Exception("不支持此方法");
    }


    @Override
    public void setVideo(String[] filePaths, String projectPath) {
        setVideo(filePaths, projectPath, null);
    }


    @Override
    public void setVideo(String[] filePaths, String projectPath, SpliceFrame spliceFrame) {
        mFilePaths = filePaths;
        mProjectPath = projectPath;
        // -1 is allowed because it marks an unset range bound.
        if (sStartPosition > sEndPosition || sStartPosition < -1 || sEndPosition < -1) {
            throw new IllegalArgumentException("Illegal index! start position is " + sStartPosition + " and end position is " + sEndPosition);
        }
        // Reset so a length cached from earlier footage does not trigger an early restart. The
        // scene is built later, in surfaceCreated.
        mCacheVideoLength = 0;
    }


    @Override
    public void showCoverIcon(boolean show) {
        if (mPlayController != null) mPlayController.onShowCoverIcon(show);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Logger.d("surface", "surfaceChanged" + format + " " + width + " " + height);
        mWidth = width;
        mHeight = height;
        // Re-inits rendering with the new surface size.
        start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d("surface", "surfaceCreated");
        mSurface = mHolder.getSurface();
        mWidth = holder.getSurfaceFrame().width();
        mHeight = holder.getSurfaceFrame().height();
        openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d("surface", "surfaceDestroyed");
        // The state is not reset here, so a later surfaceCreated reopens the video and resumes
        // from the stored position if it is inside the range.
        VideoEditManager.renderDestroy(holder.getSurface());
        if (mPlayController != null)
            mPlayController.onDestroy();
        mHandler.clearMessages();
    }


    /**
     * Holds the view weakly so queued messages do not keep a detached view alive.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<VideoView> mVideoViewRef;

        ProgressHandler(VideoView videoView) {
            mVideoViewRef = new WeakReference<>(videoView);
        }

        /**
         * removeCallbacksAndMessages(null) alone already drops both message types.
         */
        public void clearMessages() {
            removeMessages(MSG_PLAYING);
            removeMessages(MSG_COMPLETED);
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoView videoView = mVideoViewRef.get();
            switch (msg.what) {
                case MSG_PLAYING:
                    if (videoView != null) {
                        if (videoView.mPlayController != null) {
                            float curPos = VideoEditManager.getCurrentPlayProgress();
                            videoView.mPlayController.onPlayProgress(curPos);
                        }
                        if (VideoView.sCurrentState == STATE_PLAYBACK_COMPLETED) {
                            // On completion, report the full sequence length as final progress,
                            // stop polling and rewind unless the last frame is kept. The stored
                            // position resets to the start either way, so the next play begins at
                            // the range start.
                            float maxLen = VideoEditManager.getSequenceDuration();
                            if (videoView.mPlayController != null) {
                                videoView.mPlayController.onPlayProgress(maxLen);
                            }
                            clearMessages();
                            if (sStartPosition == -1 && sEndPosition == -1) {
                                if (!mIsKeepLF) {
                                    videoView.seek(0, 1);
                                }
                                videoView.setCurrentPosition(0);
                            } else {
                                if (!mIsKeepLF) {
                                    videoView.seek(sStartPosition, 1);
                                }
                                videoView.setCurrentPosition(sStartPosition);
                            }
                        } else {
                            // Keeps polling every 25 ms until the state becomes
                            // PLAYBACK_COMPLETED.
                            sendEmptyMessageDelayed(MSG_PLAYING, 25);
                        }
                    }
                    break;
                case MSG_COMPLETED:
                    clearMessages();
                    if (videoView != null) {
                        // Unlike the polling path, the stored position is reset here only when the
                        // last frame is not kept.
                        if (sStartPosition == -1 && sEndPosition == -1) {
                            if (!mIsKeepLF) {
                                videoView.seek(0, 1);
                                videoView.setCurrentPosition(0);
                            }
                        } else {
                            if (!mIsKeepLF) {
                                videoView.seek(sStartPosition, 1);
                                videoView.setCurrentPosition(sStartPosition);
                            }
                        }
                        sCurrentState = STATE_PLAYBACK_COMPLETED;
                        // Records the longest progress seen at completion. play uses it to detect
                        // that playback is at the end.
                        float curDur = VideoEditManager.getCurrentPlayProgress();
                        if (curDur > mCacheVideoLength) {
                            mCacheVideoLength = curDur;
                        }
                        if (videoView.mPlayController != null) {
                            videoView.mPlayController.onComplete();
                            Log.e("test-com", "-------MSG_COMPLETED");
                        }
                    }
                    break;

            }
        }
    }
}
