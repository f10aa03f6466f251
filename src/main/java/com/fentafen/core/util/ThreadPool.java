package com.fentafen.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors of the editor: one for disk and decoding work, one that runs on the main thread.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService io = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor main = mainHandler::post;

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public Executor io() {
        return io;
    }

    public Executor main() {
        return main;
    }
}
