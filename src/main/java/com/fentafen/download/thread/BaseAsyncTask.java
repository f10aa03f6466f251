/*
 * execute runs onPreExecute, hands doInBackground to one shared worker thread, then posts the
 * result to the main looper for onPostExecute. The executor has a single thread, so tasks from
 * every subclass run one after another in the order they were submitted.
 */
package com.fentafen.download.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * onPreExecute on the calling thread (false cancels), doInBackground on a worker thread,
 * onPostExecute on the main thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    /**
     * One thread serves all instances, so a slow task delays every task queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public boolean onPreExecute() {
        return true;
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        if (!onPreExecute()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the runnable ends before the post, so onPostExecute is
                // not called.
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
