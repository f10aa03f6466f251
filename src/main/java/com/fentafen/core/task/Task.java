/*
 * Runs doInBackground with the given items on a shared thread pool; execute returns at once.
 */
package com.fentafen.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work on given items, run on a background thread.
 */
public abstract class Task<T> {
    /**
     * A cached pool starts a new thread when all threads are busy and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected abstract void doInBackground(T... params);

    @SafeVarargs
    public final void execute(final T... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        });
    }
}
