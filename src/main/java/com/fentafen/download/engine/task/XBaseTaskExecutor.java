package com.fentafen.download.engine.task;

import com.fentafen.download.engine.XTaskBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one task on a worker thread. start returns 1 once the worker is started; pause returns 8
 * when it stopped a running worker and 10 when nothing was running, both meaning paused.
 * Subclasses do the work in runTask and report through notifyDoing, notifyComplete and
 * notifyError; a worker stopped by pause reports onPause when it returns, unless start was
 * called again meanwhile: then a new worker runs once it returns.
 */
public abstract class XBaseTaskExecutor<B extends XTaskBean> {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    protected final B mBean;
    protected XTaskListener<B> mListener;
    private volatile boolean mRunning;
    private volatile boolean mCancelled;
    private volatile boolean mAborted;
    private boolean mRestart;

    public XBaseTaskExecutor(B bean) {
        mBean = bean;
    }

    public B getBean() {
        return mBean;
    }

    public int getStatus() {
        return mBean.getStatus();
    }

    public void setStatus(int status) {
        mBean.setStatus(status);
    }

    public void setListener(XTaskListener<B> listener) {
        mListener = listener;
    }

    protected boolean isCancelled() {
        return mCancelled;
    }

    public int start() {
        return start(-1);
    }

    public synchronized int start(final int from) {
        if (mRunning) {
            if (mCancelled) {
                mRestart = true;
            }
            return 1;
        }
        mRunning = true;
        mCancelled = false;
        setStatus(1);
        if (mListener != null) {
            mListener.onStart(mBean);
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask();
                } catch (Exception e) {
                    if (!mCancelled) {
                        notifyError("-1", false);
                    }
                } finally {
                    boolean restart;
                    synchronized (XBaseTaskExecutor.this) {
                        mRunning = false;
                        restart = mRestart && !mAborted;
                        mRestart = false;
                    }
                    if (restart) {
                        start(from);
                    } else if (mCancelled && !mAborted && mListener != null) {
                        mListener.onPause(mBean);
                    }
                }
            }
        });
        return 1;
    }

    /**
     * A manual pause: status 5.
     */
    public int pause(boolean delete) {
        return stopWith(5);
    }

    /**
     * Pause with a reason code that becomes the status: 0 back to waiting, -1 stopped, 7 no
     * network, 8 no wifi, 9 storage full, 10 storage removed.
     */
    public int pause(int errorCode) {
        return stopWith(errorCode);
    }

    private synchronized int stopWith(int status) {
        mRestart = false;
        setStatus(status);
        if (!mRunning) {
            return 10;
        }
        mCancelled = true;
        return 8;
    }

    public void abort() {
        mAborted = true;
        mCancelled = true;
        if (mListener != null) {
            mListener.onAbort(mBean);
        }
    }

    /**
     * The download itself, on the worker thread; it returns early once isCancelled() is true.
     */
    protected abstract void runTask() throws Exception;

    protected void notifyDoing(long progress) {
        if (mListener != null && !mCancelled) {
            mListener.onDoing(mBean, progress);
        }
    }

    protected void notifyComplete() {
        setStatus(2);
        if (mListener != null) {
            mListener.onComplete(mBean);
        }
    }

    protected void notifyError(String errorCode, boolean delete) {
        mBean.setErrorCode(errorCode);
        setStatus(3);
        if (mListener != null) {
            mListener.onError(mBean, errorCode, delete);
        }
    }
}
