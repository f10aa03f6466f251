package com.fentafen.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread (e.g. answers of the web page bridge).
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
