/*
 * Repeats a message-count sync every five minutes on the main thread. start() schedules the first
 * run one interval later, and each run reschedules itself. Only the first start() call schedules
 * anything.
 */
package com.fentafen.app.utils;

import android.os.Handler;
import android.os.Looper;

import com.fentafen.commonbusiness.message.MessageMgr;

/**
 * Work repeated while the app runs: the message counts (red dots) are synced every five minutes.
 */
public class BackgroundTaskHelper {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    static final long SYNC_INTERVAL = 5 * 60 * 1000L;

    private static final BackgroundTaskHelper sInstance = new BackgroundTaskHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    private final Runnable mSyncTask = new Runnable() {
        @Override
        public void run() {
            MessageMgr.shared().syncMessageData();
            mHandler.postDelayed(this, SYNC_INTERVAL);
        }
    };

    public static BackgroundTaskHelper getInstance() {
        return sInstance;
    }

    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.postDelayed(mSyncTask, SYNC_INTERVAL);
    }
}
