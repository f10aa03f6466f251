package com.fentafen.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread (e.g. answers of the web page bridge).
 */
public class ThreadHelper {

    private static final ThreadHelper INSTANCE = new ThreadHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
