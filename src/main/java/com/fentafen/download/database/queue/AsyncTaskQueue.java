/*
 * Feeds AbstractTask jobs from a priority queue to one daemon thread named download-db. addTask
 * works from any thread, and before start, in which case jobs wait. A second start does nothing,
 * and the thread ends only when interrupted.
 */
package com.fentafen.download.database.queue;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs database jobs one at a time on its own thread once started; a higher priority runs
 * first, equal priorities in the order they were added.
 */
public class AsyncTaskQueue {

    private final AtomicLong mSeq = new AtomicLong();
    private final PriorityBlockingQueue<Entry> mQueue = new PriorityBlockingQueue<>();
    private Thread mThread;

    private class Entry implements Comparable<Entry> {
        final AbstractTask task;
        final int priority;
        /**
         * Taken from a shared counter when the entry is made, so it breaks priority ties.
         */
        final long seq = mSeq.incrementAndGet();

        Entry(AbstractTask task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public int compareTo(Entry o) {
            // Compares o to this so that higher priority sorts first. Example: a priority-5 job
            // added after two priority-0 jobs runs before them, and the two 0s keep their seq
            // order.
            return priority != o.priority ? Integer.compare(o.priority, priority) : Long.compare(seq, o.seq);
        }
    }

    public void addTask(AbstractTask task) {
        addTask(task, 0);
    }

    public void addTask(AbstractTask task, int priority) {
        mQueue.offer(new Entry(task, priority));
    }

    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread("download-db") {
            @Override
            public void run() {
                while (true) {
                    try {
                        mQueue.take().task.process();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        mThread.setDaemon(true);
        mThread.start();
    }
}
