package com.fentafen.utils.thread;

/**
 * Runs short jobs off the main thread, on the shared pool.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        ThreadPools.getInstance().post(runnable);
    }
}
