/*
 * Nothing here sends the first tick: a caller clears the stopped flag and sends a message whose
 * what is 4096.
 */
package com.fentafen.me.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread ticker: each message 4096 calls the listener and, while not stopped, posts the
 * next tick after the interval.
 */
public class TimerHandler extends Handler {

    private static final int MSG_TICK = 4096;

    public interface TimerHandlerListener {
        void onTimeTickCallBack();
    }

    private final long mInterval;
    private TimerHandlerListener mListener;
    /**
     * Starts true, so a lone tick message calls the listener once and posts no next tick.
     */
    private boolean mStopped = true;

    public TimerHandler(long interval) {
        super(Looper.getMainLooper());
        mInterval = interval;
    }

    public void setListener(TimerHandlerListener listener) {
        mListener = listener;
    }

    public boolean isStopped() {
        return mStopped;
    }

    public void setStopped(boolean stopped) {
        mStopped = stopped;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TICK) {
            return;
        }
        if (mListener != null) {
            mListener.onTimeTickCallBack();
        }
        if (!mStopped) {
            // The delay counts from after the listener returns: with a 1000 ms interval and a 50
            // ms listener, ticks come about 1050 ms apart.
            sendEmptyMessageDelayed(MSG_TICK, mInterval);
        }
    }
}
