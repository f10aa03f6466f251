/*
 * Runs a play mode synchronously on the calling thread: execute creates a fresh Result, stores the
 * video, then calls onPreExecute, doWork, onDoing and onPostExecute in that order. Subclasses fill
 * the Result inside doWork, and cancel is final and empty, so these modes cannot be cancelled and
 * isCancel stays false.
 */
package com.fentafen.player.lab.player.playmode;

import android.content.Context;

import com.fentafen.player.lab.player.PerVideoData;
import com.fentafen.player.lab.player.PlayModeListener;
import com.fentafen.player.lab.player.Result;
import com.fentafen.utils.logger.DebugLog;

public abstract class AbsPlayModeLight extends IplayMode {
    protected Context mContext;
    protected Result mResult;
    protected PerVideoData mCurrentPlayVideo;

    protected PlayModeListener mListener;

    public AbsPlayModeLight(Context ctx, PlayModeListener listener) {
        DebugLog.d(TAG, "AbsPlayMode()");
        this.mContext = ctx;
        this.mListener = listener;
    }

    /**
     * 真正的工作
     */
    private void work() {
        // onDoing fires only after doWork has returned, unlike the thread-based base where it
        // comes first.
        doWork(mCurrentPlayVideo, mResult);
        if (mListener != null) {
            mListener.onDoing(mCurrentPlayVideo);
        }
    }

    @Override
    public final void cancel() {

    }

    /**
     * 具体的工作
     */
    protected abstract void doWork(PerVideoData perVideoData, Result mResult);

    @Override
    public final void execute(PerVideoData playVideo) {
        DebugLog.d(TAG, "execute()");
        // A new Result per call keeps values from a previous video out of this run.
        this.mResult = new Result();
        this.mCurrentPlayVideo = playVideo;

        if (mListener != null) {
            mListener.onPreExecute(playVideo);
        }

        work();

        if (mListener != null) {
            mListener.onPostExecute(mCurrentPlayVideo, mResult);
        }
    }

}
