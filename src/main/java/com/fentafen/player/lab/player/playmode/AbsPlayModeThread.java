/*
 * Base for play modes whose doWork may only start work that finishes later: execute resets the
 * Result, then calls onPreExecute and onDoing before doWork, and never calls onPostExecute itself.
 * The subclass must report onPostExecute or onError when its result is ready, as OnlinePlayTask
 * does from its request callbacks.
 */
package com.fentafen.player.lab.player.playmode;

import android.content.Context;

import com.fentafen.player.lab.player.PerVideoData;
import com.fentafen.player.lab.player.PlayModeListener;
import com.fentafen.player.lab.player.Result;
import com.fentafen.utils.logger.DebugLog;

public abstract class AbsPlayModeThread extends IplayMode {

    protected Context mContext;
    protected Result mResult;
    protected PerVideoData mCurrentPlayVideo;

    protected PlayModeListener mListener;

    public AbsPlayModeThread(Context ctx, PlayModeListener listener) {
        DebugLog.d(TAG, "AbsPlayModeThread()");
        this.mContext = ctx;
        this.mListener = listener;
    }

    /**
     * 真正的工作
     */
    private void work() {
        // onDoing comes before doWork because doWork may start an asynchronous request and return
        // at once.
        if (mListener != null) {
            mListener.onDoing(mCurrentPlayVideo);
        }

        doWork(mCurrentPlayVideo, mResult);
    }


    /**
     * 具体的工作
     */
    protected abstract void doWork(PerVideoData perVideoData, Result mResult);

    @Override
    public final void execute(PerVideoData playVideo) {
        DebugLog.d(TAG, "execute()");
        this.mResult = new Result();
        this.mCurrentPlayVideo = playVideo;

        if (mListener != null) {
            mListener.onPreExecute(playVideo);
        }

        work();
    }

}
