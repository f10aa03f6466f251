package com.fentafen.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UIHandlerUtils {
    private static volatile UIHandlerUtils sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static UIHandlerUtils getInstance() {
        if (sInstance == null) {
            synchronized (UIHandlerUtils.class) {
                if (sInstance == null) {
                    sInstance = new UIHandlerUtils();
                }
            }
        }
        return sInstance;
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public void executeInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }
}
