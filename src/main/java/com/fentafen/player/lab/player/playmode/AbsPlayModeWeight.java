/*
 * Splits a play mode into three steps across threads: preExecute on the calling thread,
 * doInBackground on a ThreadPools worker, and postExecute back on the handler's thread after a
 * MSG_WORK_FINISH message. If preExecute returns false nothing is posted and the listener gets
 * onError instead. The worker and the handler hold the mode only through a WeakReference and check
 * isCancel before their step, so a cancelled or collected mode skips the rest and gets no further
 * listener calls. mResult and mCurrentPlayVideo are the state those threads share.
 */
package com.fentafen.player.lab.player.playmode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fentafen.player.lab.player.PerVideoData;
import com.fentafen.player.lab.player.PlayModeListener;
import com.fentafen.player.lab.player.Result;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.thread.ThreadPools;

import java.lang.ref.WeakReference;

public abstract class AbsPlayModeWeight extends IplayMode {
    protected Context mContext;
    protected Result mResult;
    protected PerVideoData mCurrentPlayVideo;

    protected PlayModeListener mListener;
    public AbsPlayModeWeight(Context ctx, PlayModeListener listener) {
        DebugLog.d(TAG, "AbsPlayMode()");
        this.mContext = ctx;
        this.mListener = listener;
        // The no-argument Handler binds to the constructing thread's Looper, so after() runs on
        // that thread, and building the mode on a thread without a Looper throws.
        mWorkHandler = new WorkHandler(this);
    }

    /**
     * If the mode was collected or cancelled while the finish message waited in the queue, the
     * message is dropped and postExecute never runs.
     */
    private static class WorkHandler extends Handler {
        WeakReference<AbsPlayModeWeight> ref;

        public WorkHandler(AbsPlayModeWeight cl) {
            ref = new WeakReference<AbsPlayModeWeight>(cl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AbsPlayModeWeight cl = ref.get();
            if (msg.what == MSG_WORK_FINISH) {
                if (cl != null && !cl.isCancel()) {
                    cl.after();
                }
            }
        }
    }

    /**
     * Returns without doing anything when the mode was collected or cancelled before the task
     * started, so neither doInBackground nor the finish message happens.
     */
    private static class WorkerThread implements Runnable {
        WeakReference<AbsPlayModeWeight> ref;

        public WorkerThread(AbsPlayModeWeight cl) {
            ref = new WeakReference<AbsPlayModeWeight>(cl);
        }

        @Override
        public void run() {
            AbsPlayModeWeight cl = ref.get();
            if (cl == null) return;
            if (cl.isCancel()) return;
            cl.doing();
            // Cancellation during doing is not checked here; the handler checks isCancel again
            // before calling after().
            cl.mWorkHandler.sendEmptyMessage(MSG_WORK_FINISH);
        }
    }

    private static final int MSG_WORK_FINISH = 0x0100;

    private WorkHandler mWorkHandler;

    /**
     * 该方法执行工作前的准备，在主线程执行，返回true才表示可以执行工作
     */
    protected abstract boolean preExecute(PerVideoData perVideoData, Result result);

    /**
     * 真正的工作，放到线程池中执行
     */
    private void workInThread() {
        DebugLog.d(TAG, "workInThread()");
        ThreadPools.getInstance().post(new WorkerThread(this));
    }

    /**
     * 真正执行工作的方法，该方法需要在子线程执行
     */
    protected abstract void doInBackground(PerVideoData perVideoData, Result result);

    /**
     * 工作完成后的后置操作，主线程执行
     */
    protected abstract void postExecute(PerVideoData perVideoData, Result result);

    @Override
    public final void execute(PerVideoData playVideo) {
        DebugLog.d(TAG, "execute()");
        this.mResult = new Result();
        this.mCurrentPlayVideo = playVideo;

        // On false the listener gets onError with whatever preExecute put into mResult, and
        // neither background work nor onPostExecute follows.
        boolean isPrepare = before();
        DebugLog.d(TAG, "isPrepare ok -> " + isPrepare);
        if (isPrepare) {
            workInThread();
        } else {
            if (mListener != null) {
                mListener.onError(mCurrentPlayVideo, mResult);
            }
        }
    }


    /**
     * 在主线程执行的工作前准备，返回true表示可以开始执行剩下的操作
     */
    private boolean before() {
        DebugLog.d(TAG, "before()");
        if (mListener != null) {
            mListener.onPreExecute(mCurrentPlayVideo);
        }
        return preExecute(mCurrentPlayVideo, mResult);
    }

    /**
     * 在子线程执行的真正工作
     */
    private void doing() {
        DebugLog.d(TAG, "doing()");
        doInBackground(mCurrentPlayVideo, mResult);
        // This onDoing call arrives on the worker thread, after doInBackground has returned.
        if (mListener != null) {
            mListener.onDoing(mCurrentPlayVideo);
        }
    }

    /**
     * 在主线程执行的后续操作
     */
    private void after() {
        // postExecute may still change mResult before the listener sees it in onPostExecute.
        postExecute(mCurrentPlayVideo, mResult);

        if (mListener != null) {
            mListener.onPostExecute(mCurrentPlayVideo, mResult);
        }
        DebugLog.d(TAG, "after() mResult = " + mResult);
    }
}
