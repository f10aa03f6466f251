/*
 * Keeps download tasks in two lists: a running list capped at MAX_TASK_COUNT and a waiting queue.
 * TaskBean entries move between them as they are added, started, paused, stopped or removed. A
 * TaskBean gets its executor from the ITaskCreator only when one is needed. Every executor reports
 * back through one shared inner XTaskListener, which copies the status onto the bean and forwards
 * the event to the registered XTaskMgrListener objects. When a running task completes, errors or
 * pauses, notifyTaskFinished frees its slot and, while mIsWorking is set, takes a waiting task by
 * status (7, 8, 9, 10, then 0). An optional scheduler sorts the queue before each pick, and an
 * optional reorder hook can veto a candidate.
 */
package com.fentafen.download.engine.taskmgr;

import android.text.TextUtils;

import com.fentafen.download.DownloadContext;
import com.fentafen.download.ITaskCreator;
import com.fentafen.download.bean.TaskBean;
import com.fentafen.download.engine.XFilter;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.download.engine.XTaskReorder;
import com.fentafen.download.engine.XTaskScheduler;
import com.fentafen.download.engine.task.XBaseTaskExecutor;
import com.fentafen.download.engine.task.XTaskListener;
import com.fentafen.utils.logger.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Task manager that runs up to MAX_TASK_COUNT tasks at once and keeps the rest in a waiting queue.
 *
 * @param <B>
 */
public class XConcurrentMgrImpl<B extends XTaskBean> implements XTaskMgr<B> {

    /**
     * Log tag for every DebugLog call in this class.
     */
    public static final String TAG = "XConcurrentMgrImpl";

    /**
     * Running list. A bean enters it only once an executor exists for it, and leaves it when it
     * finishes, is paused, is stopped or is removed. getRunningTask hands out this list itself,
     * not a copy.
     */
    protected volatile LinkedList<TaskBean<B>> mCurrentExecuted;

    /**
     * Cap on the running list, 1 by default. setMaxTask applies no range check: with zero or less,
     * the start() and resume() loops start nothing, and start(String) queues the task instead of
     * running it.
     */
    protected int MAX_TASK_COUNT = 1;

    /**
     * Set when a start leaves at least one task running. notifyTaskFinished only picks a next task
     * while it is true, and the pause paths clear it once the running list becomes empty.
     */
    protected volatile boolean mIsWorking;

    /**
     * Auto-advance switch, true by default. It gates the start() refill in removeTasks and
     * stop(String) and the next-task pick in onPause. In notifyTaskFinished it widens the pick
     * from status 0 alone to statuses 7, 8, 9, 10, then 0.
     */
    protected volatile boolean mAuto;

    /**
     * Only stored and returned by getTaskFilter; none of the queue logic here reads it.
     */
    protected XFilter<B> mFilter;

    /**
     * Optional veto hook. When its doFilter returns true for a candidate measured against the
     * running list, the candidate stays queued: findNextSameStatusTask returns null, and
     * start(String) queues and pauses it instead.
     */
    protected XTaskReorder<TaskBean<B>> mBXTaskReorder;

    /**
     * Optional ordering. When set, InnerTaskComparator delegates to it and findNextSameStatusTask
     * sorts the waiting queue before scanning; with none, the queue keeps insertion order.
     */
    protected XTaskScheduler<TaskBean<B>> mScheduler;

    /**
     * Waiting queue, in arrival order unless sorted. Most adds check contains first so a bean is
     * not queued twice.
     */
    protected LinkedList<TaskBean<B>> mTobeExecuted;

    /**
     * mInnerComparator applies the scheduler before each pick. mPauseAbnormallyComparator orders
     * beans by mSort from high to low; resume uses it to restore the order numbered by
     * pauseDownloadAbnormally.
     */
    protected Comparator<TaskBean<B>> mInnerComparator, mPauseAbnormallyComparator;

    /**
     * Outside listeners. A CopyOnWriteArrayList lets register and unregister run while a callback
     * loop iterates over its own snapshot.
     */
    protected CopyOnWriteArrayList<XTaskMgrListener<B>> mListeners;

    /**
     * Factory for beans and executors. It must be set through setDownloadCreator before any start
     * or pause, because those paths call createDownloadTask on it directly.
     */
    protected ITaskCreator<B> mCreater;

    /**
     * The one listener attached to every executor this manager creates. It turns executor events
     * into queue moves and outside callbacks.
     */
    protected XTaskListener<B> mInnerTaskListener;

    /**
     * Builds empty lists, turns auto mode on and leaves the manager idle until a start succeeds.
     */
    public XConcurrentMgrImpl() {
        if (mCurrentExecuted != null) {
            mCurrentExecuted.clear();
        }
        mCurrentExecuted = new LinkedList<TaskBean<B>>();
        mTobeExecuted = new LinkedList<TaskBean<B>>();
        mInnerComparator = new InnerTaskComparator();
        mPauseAbnormallyComparator = new AbnormallyComparator();
        mListeners = new CopyOnWriteArrayList<XTaskMgrListener<B>>();
        mIsWorking = false;
        mAuto = true;

        mInnerTaskListener = new XTaskListener<B>() {
            // No queue work on abort: removeTask, which is where executors are aborted, already
            // takes the bean out of both lists.
            @Override
            public void onAbort(B task) {
            }

            @Override
            public void onComplete(B task) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "XTaskListener->onComplete");
                }
                // The lookup is by id because the executor reports its own B object, not the
                // TaskBean wrapper that sits in the lists.
                TaskBean<B> taskBean = getTaskById(task.getId());
                if (taskBean != null) {
                    // Status 2 is the value written on completion. startAll leaves beans at 2
                    // untouched, and pauseDownloadAbnormally never picks them as candidates.
                    taskBean.setStatus(2);
                }
                for (XTaskMgrListener<B> listener : mListeners) {
                    // The reported object is also forced to 2, so listeners see the completed
                    // status even when the executor did not set it.
                    if (task.getStatus() != 2) {
                        task.setStatus(2);
                    }
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
                // delete is false, so the completed bean leaves the running list without returning
                // to the waiting queue, and then a next task is picked if the manager is working.
                if (taskBean != null) {
                    notifyTaskFinished(taskBean, false);
                }
            }

            @Override
            public void onDoing(B task, long progress) {
                // Each progress tick copies the executor's status onto the queued bean.
                TaskBean<B> taskBean = getTaskById(task.getId());
                if (taskBean != null) {
                    taskBean.setStatus(task.getStatus());
                }
                // When storage is reported full, every running task is paused through pause() and
                // listeners get onSDFull instead of the progress event.
                if (!task.isSDFull()) {
                    for (XTaskMgrListener<B> listener : mListeners) {
                        if (listener != null) {
                            listener.onDoing(task, progress);
                        }
                    }
                } else {
                    pause();
                    for (XTaskMgrListener<B> listener : mListeners) {
                        if (listener != null) {
                            listener.onSDFull(task);
                        }
                    }
                }
            }

            @Override
            public void onError(B task, String error, boolean delete) {
                TaskBean<B> taskBean = getTaskById(task.getId());
                if (taskBean != null) {
                    taskBean.setStatus(task.getStatus());
                }
                // The lock matches the synchronized manager methods, because this block moves the
                // bean between the same two lists.
                synchronized (XConcurrentMgrImpl.this) {
                    // For a task that does not auto-advance, the bean loses its executor, leaves
                    // the running list and goes back to the waiting queue; no next task is started
                    // for it.
                    if (taskBean != null && mCurrentExecuted != null && !task.autoNextTaskWhenError()) {
                        if (mCurrentExecuted.contains(taskBean)) {
                            taskBean.mDownloadTask = null;
                            mCurrentExecuted.remove(taskBean);
                        }
                        mTobeExecuted.offer(taskBean);
                    }
                }
                for (XTaskMgrListener<B> listener : mListeners) {
                    if (listener != null)
                        listener.onError(task, error);
                }
                // Auto-advancing tasks go through notifyTaskFinished, where the delete flag
                // decides whether an unfinished bean is queued again. A bean that was not found
                // (null) makes that call return at once.
                if (task.autoNextTaskWhenError()) {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "Task error and auto Next Task!! downloadWay:" + task.getType());
                    }
                    notifyTaskFinished(taskBean, delete);
                } else {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "Task error not auto Next Task!! downloadWay:" + task.getType());
                    }
                }
            }

            @Override
            public void onPause(B task) {
                TaskBean<B> taskBean = getTaskById(task.getId());
                if (taskBean != null) {
                    taskBean.setStatus(task.getStatus());
                }
                for (XTaskMgrListener<B> listener : mListeners) {
                    if (listener != null)
                        listener.onPause(task);
                }
                // The slot is freed only when the task allows auto-advance and mAuto is on. With
                // delete set to true, a bean whose status is not 2 returns to the waiting queue
                // before the next pick.
                if (task.autoNextTaskWhenError() && mAuto) {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "Task pause and auto Next Task!! downloadWay:" + task.getType());
                    }
                    notifyTaskFinished(taskBean, true);
                }
            }

            @Override
            public void onStart(B task) {
                // Like the other callbacks, copies the executor's status onto the bean before
                // listeners see the event.
                TaskBean<B> taskBean = getTaskById(task.getId());
                if (taskBean != null) {
                    taskBean.setStatus(task.getStatus());
                }
                for (XTaskMgrListener<B> listener : mListeners) {
                    if (listener != null)
                        listener.onStart(task);
                }
            }
        };
    }

    /**
     * Refuses an id already present in either list and returns false. Otherwise it binds the bean
     * to this manager and appends it to the waiting queue without starting it.
     */
    @Override
    public synchronized boolean addTask(TaskBean<B> bean) {
        TaskBean<B> task = getTaskById(getTaskId(bean));
        if (task != null) {
            DebugLog.d(TAG, "addTask: task is already exist!");
            return false;
        }
        bean.setTaskMgr(this);
        mTobeExecuted.offer(bean);
        return true;
    }

    /**
     * Works like addTask for each element, skipping nulls and ids already present. Each bean is
     * queued before the next one is checked, so an id repeated inside the input list is queued
     * only once.
     */
    @Override
    public synchronized void addTasks(List<TaskBean<B>> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        for (TaskBean<B> bean : beans) {
            if (bean == null) {
                continue;
            }
            if (getTaskById(getTaskId(bean)) != null) {
                continue;
            }
            bean.setTaskMgr(this);
            mTobeExecuted.offer(bean);
        }
    }

    @Override
    public boolean canAddToTaskMgr() {
        // True while the running list has a free slot; with MAX_TASK_COUNT at 1 that means only
        // when nothing runs. A null list counts as free.
        return mCurrentExecuted == null || mCurrentExecuted.size() < MAX_TASK_COUNT;
    }

    /**
     * Returns true for a bean that reports a full store and notifies listeners through onSDFull.
     * The error code is set inside the listener loop, so it is written only when at least one
     * non-null listener is registered.
     */
    protected boolean checkSDFull(B task) {
        if (task == null) {
            return false;
        }
        if (task.isSDFull()) {
            for (XTaskMgrListener<B> listener : mListeners) {
                if (listener != null) {
                    task.setErrorCode("-1008");
                    listener.onSDFull(task);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sorting variant, used by start() and notifyTaskFinished.
     */
    protected synchronized TaskBean<B> findNextSameStatusTask(int status) {
        return findNextSameStatusTask(status, true);
    }

    /**
     * Takes out the first waiting bean whose status equals the argument. For example, asking for 7
     * on the queue [A:0, B:7] returns B and leaves [A]. A veto from the reorder hook returns null
     * and keeps the bean queued, so the caller's fallback to the next status still runs.
     */
    protected synchronized TaskBean<B> findNextSameStatusTask(int status, boolean sort) {
        // Sorts only when a scheduler exists: without one, InnerTaskComparator returns 0 for every
        // pair, and the stable Collections.sort would change nothing.
        if (mScheduler != null && sort) {
            Collections.sort(mTobeExecuted, mInnerComparator);
        }
        TaskBean<B> nextItem = null;
        for (TaskBean<B> task : mTobeExecuted) {
            if (DownloadContext.DEBUG)
                DebugLog.d(TAG, sort + " task  id = " + task.getId());
            if (task.getStatus() == status) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "find next task success and id:" + task.getId());
                }
                nextItem = task;
                break;
            }
        }
        if (nextItem != null) {
            if (this.mBXTaskReorder != null) {
                if (this.mBXTaskReorder.doFilter(nextItem, mCurrentExecuted)) {
                    return null;
                } else {
                    mTobeExecuted.remove(nextItem);
                }
            } else {
                mTobeExecuted.remove(nextItem);
            }
        }
        return nextItem;
    }

    /**
     * Returns the live listener list, so changes made through it reach the callbacks.
     */
    @Override
    public List<XTaskMgrListener<B>> getOutListeners() {
        return mListeners;
    }

    /**
     * Returns null rather than an empty list when nothing runs; otherwise returns the running list
     * itself, which later queue moves keep changing.
     */
    @Override
    public synchronized List<TaskBean<B>> getRunningTask() {
        if (mCurrentExecuted == null || mCurrentExecuted.isEmpty()) {
            return null;
        }
        return mCurrentExecuted;
    }

    /**
     * Searches the running list first and then the waiting queue, so a bean present in both is
     * returned from the running list. A null id matches nothing.
     */
    @Override
    public TaskBean<B> getTaskById(String id) {
        if (id == null) {
            return null;
        }
        if (mCurrentExecuted != null) {
            for (TaskBean<B> task : mCurrentExecuted) {
                if (getTaskId(task) != null && TextUtils.equals(id, getTaskId(task))) {
                    return task;
                }
            }
        }
        for (TaskBean<B> task : mTobeExecuted) {
            if (task != null && getTaskId(task) != null && id.equals(getTaskId(task))) {
                return task;
            }
        }
        return null;
    }

    @Override
    public XFilter<B> getTaskFilter() {
        return mFilter;
    }

    @Override
    public String getTaskId(TaskBean<B> task) {
        return task != null ? task.getId() : null;
    }

    @Override
    public XTaskReorder<TaskBean<B>> getTaskReorder() {
        return mBXTaskReorder;
    }

    @Override
    public boolean hasTaskRunning() {
        // Needs both a non-empty running list and mIsWorking; hasTaskRunningCount below counts the
        // list alone.
        return mCurrentExecuted != null && mCurrentExecuted.size() > 0 && mIsWorking;
    }

    @Override
    public int hasTaskRunningCount() {
        return mCurrentExecuted == null ? 0 : mCurrentExecuted.size();
    }

    @Override
    public boolean isAutoRunning() {
        return mAuto;
    }

    @Override
    public synchronized void notifyTaskFinished(TaskBean<B> finishedTask, boolean delete) {
        if (DownloadContext.DEBUG) {
            DebugLog.d(TAG, "notifyTaskFinished start");
        }
        if (finishedTask == null) {
            return;
        }
        // A bean that is not running only has its queue place adjusted. With delete set and status
        // 0 it is kept in, or put back into, the waiting queue; in every other case it is removed
        // from that queue.
        if (!mCurrentExecuted.contains(finishedTask)) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "notifyTaskFinished finsh task is not currenttask : " + delete + " : " + finishedTask.getStatus());
            }
            if (delete && finishedTask.getStatus() == 0) {
                if (!mTobeExecuted.contains(finishedTask)) {
                    mTobeExecuted.offer(finishedTask);
                }
            } else {
                mTobeExecuted.remove(finishedTask);
            }
            return;
        }
        if (mCurrentExecuted.contains(finishedTask)) {
            mCurrentExecuted.remove(finishedTask);
        }
        // The executor is dropped so that a later start builds a fresh one through mCreater.
        finishedTask.mDownloadTask = null;
        // With delete set, an unfinished bean (status not 2) goes to the tail of the waiting
        // queue; without it, the bean just leaves the running list.
        if (delete && finishedTask.getStatus() != 2) {
            if (!mTobeExecuted.contains(finishedTask)) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "task is no complement add back to todoQueue");
                }
                mTobeExecuted.offer(finishedTask);
            }
        }
        // No successor is picked while idle; onNoDowningTask fires only when this bean was the
        // last one running.
        if (!mIsWorking) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "notifyTaskFinished not auto start next task");
            }
            if (mCurrentExecuted.isEmpty()) {
                for (XTaskMgrListener<B> listener : mListeners) {
                    if (listener != null) {
                        listener.onNoDowningTask();
                    }
                }
            }
            return;
        }
        TaskBean<B> task = null;
        // Auto mode tries statuses 7, 8, 9 and 10, in that order, before 0: a queue [X:0, Y:9]
        // yields Y. Without auto mode only status 0 qualifies.
        if (mAuto) {
            task = findNextSameStatusTask(7);
            if (task == null) {
                task = findNextSameStatusTask(8);
            }
            if (task == null) {
                task = findNextSameStatusTask(9);
            }
            if (task == null) {
                task = findNextSameStatusTask(10);
            }
            if (task == null) {
                task = findNextSameStatusTask(0);
            }
        } else {
            task = findNextSameStatusTask(0);
        }
        if (task != null) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "notifyTaskFinished auto start next task");
            }
            // findNextSameStatusTask has already taken the bean out of the waiting queue, so
            // start(String) does not find it by id and builds it anew through
            // mCreater.createTaskBean.
            start(task.getId());
        } else {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "notifyTaskFinished find next task =null");
            }
            mIsWorking = false;
            if (mTobeExecuted.size() == 0) {
                for (XTaskMgrListener<B> listener : mListeners) {
                    if (listener != null) {
                        listener.onFinishAll();
                    }
                }
            } else {
                for (XTaskMgrListener<B> listener : mListeners) {
                    if (listener != null) {
                        listener.onNoDowningTask();
                    }
                }
            }
        }
    }

    @Override
    public synchronized boolean pause() {
        try {
            if (mCurrentExecuted.isEmpty()) {
                return false;
            }
            LinkedList<TaskBean<B>> task = new LinkedList<TaskBean<B>>(mCurrentExecuted);
            int len = task.size();
            for (int i = 0; i < len; i++) {
                pause(task.get(i).getId());
            }
        } catch (Exception err) {
            DebugLog.e(TAG, "pause all task error????");
            return false;
        }
        return true;
    }

    @Override
    public boolean pause(String taskid) {
        return pause(taskid, true);
    }

    @Override
    public synchronized boolean pause(String taskid, boolean delete) {
        try {
            TaskBean<B> taskBean = getTaskById(taskid);
            if (taskBean != null) {
                if (taskBean.mDownloadTask == null) {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "create inner downloadTask");
                    }
                    XBaseTaskExecutor<B> downloadTask = mCreater.createDownloadTask(taskBean.getId());
                    if (downloadTask != null) {
                        taskBean.mDownloadTask = downloadTask;
                        taskBean.mDownloadTask.setListener(mInnerTaskListener);
                    }
                }
                // Codes 8 and 10 count as a successful pause. Any other code leaves both lists
                // unchanged and returns false. If no executor exists at this point, the call
                // throws and the catch below returns false.
                int code = taskBean.mDownloadTask.pause(delete);
                if (code == 8 || code == 10) {
                    taskBean.mDownloadTask = null;
                    if (mCurrentExecuted.contains(taskBean)) {
                        mCurrentExecuted.remove(taskBean);
                    }
                    if (!mTobeExecuted.contains(taskBean)) {
                        // offerLast puts the paused bean behind every task that was already
                        // waiting.
                        mTobeExecuted.offerLast(taskBean);
                    }
                    // Pausing the last running task also clears mIsWorking, so a later
                    // notifyTaskFinished will not pick a successor.
                    if (mCurrentExecuted.isEmpty()) {
                        mIsWorking = false;
                        for (XTaskMgrListener<B> listener : mListeners) {
                            if (listener != null) {
                                listener.onNoDowningTask();
                            }
                        }
                    }
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "pause task succ!:" + taskid);
                    }
                    return true;
                } else {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "pause(String taskId)>>> pause currentExecuted task fail!");
                    }
                    return false;
                }
            } else {
                DebugLog.d(TAG, "!pause task error:current queue no found it!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public synchronized boolean pauseAuto() {
        return false;
    }

    @Override
    public boolean pauseByFilter(XFilter<B> filter) {
        return false;
    }

    @Override
    public boolean pauseDownloadAbnormally(int errorCode) {
        return pauseDownloadAbnormally(errorCode, true);
    }

    @Override
    public boolean pauseDownloadAbnormally(int errorCode, String taskId) {
        if (DownloadContext.DEBUG) {
            DebugLog.d(TAG, "pauseDownloadAbnormally ： " + errorCode);
        }
        try {
            TaskBean<B> taskBean = getTaskById(taskId);
            if (taskBean != null) {
                if (taskBean.mDownloadTask == null) {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "create inner downloadTask");
                    }
                    XBaseTaskExecutor<B> downloadTask = mCreater.createDownloadTask(taskBean.getId());
                    if (downloadTask != null) {
                        taskBean.mDownloadTask = downloadTask;
                        taskBean.mDownloadTask.setListener(mInnerTaskListener);
                    }
                }
                int code = taskBean.mDownloadTask.pause(errorCode);
                if (code == 8 || code == 10) {
                    taskBean.mDownloadTask = null;
                    if (mCurrentExecuted.contains(taskBean)) {
                        mCurrentExecuted.remove(taskBean);
                    }
                    if (!mTobeExecuted.contains(taskBean)) {
                        mTobeExecuted.offerLast(taskBean);
                    }
                    if (mCurrentExecuted.isEmpty()) {
                        mIsWorking = false;
                        for (XTaskMgrListener<B> listener : mListeners) {
                            if (listener != null) {
                                listener.onNoDowningTask();
                            }
                        }
                    }
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "pauseDownloadAbnormally task succ!:" + taskId);
                    }
                    return true;
                } else {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "pause(String taskId)>>> pause currentExecuted task fail!");
                    }
                    return false;
                }
            } else {
                DebugLog.d(TAG, "!pause task error:current queue no found it!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /***
     * 暂停所有任务
     */
    public boolean pauseDownloadAbnormally(int errorCode, boolean isHandPause) {
        try {
            LinkedList<TaskBean<B>> task = new LinkedList<TaskBean<B>>();
            if (isHandPause) {
                task.addAll(mCurrentExecuted);
            }
            for (TaskBean<B> taskBean : mTobeExecuted) {
                if (taskBean.getStatus() != 5 &&
                        taskBean.getStatus() != 2 &&
                        taskBean.getStatus() != 3) {
                    task.offerLast(taskBean);
                }
            }
            if (task.isEmpty()) {
                return false;
            }
            int len = task.size();

            // Beans with mSort below 0 get descending numbers counting down from the candidate
            // count, and index steps down only for those. For [A:-1, B:5, C:-1], A gets 3, B keeps
            // 5 and C gets 2.
            int index = task.size();
            int indexSort = task.size();
            for (int i = 0; i < indexSort; i++) {
                TaskBean<B> taskBean = task.get(i);
                if (taskBean.mSort < 0) {
                    taskBean.mSort = index;
                    index--;
                }
            }
            // Each id goes through the single-task variant, which catches its own failures, so
            // this loop returns true whenever at least one candidate existed.
            for (int i = 0; i < len; i++) {
                pauseDownloadAbnormally(errorCode, task.get(i).getId());
            }
        } catch (Exception err) {
            DebugLog.e(TAG, "pauseDownloadAbnormally all task error????");
            return false;
        }
        return true;
    }

    @Override
    public void registerListener(XTaskMgrListener<B> listener) {
        mListeners.add(listener);
    }

    @Override
    public synchronized void removeTask(TaskBean<B> task) {
        if (task == null) {
            return;
        }
        if (task.mDownloadTask != null) {
            DebugLog.d(TAG, "removeTask mTask is not null and abort it!");
            task.mDownloadTask.abort();
            task.mDownloadTask = null;
        }
        if (mCurrentExecuted != null) {
            mCurrentExecuted.remove(task);
        }
        if (mTobeExecuted != null) {
            mTobeExecuted.remove(task);
        }
    }

    @Override
    public synchronized void removeTaskById(String id) {
        TaskBean<B> bean = getTaskById(id);
        removeTask(bean);
    }

    @Override
    public synchronized void removeTasks(List<TaskBean<B>> tasks) {
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        for (TaskBean<B> task : tasks) {
            removeTask(task);
        }
        if (mCurrentExecuted.size() < MAX_TASK_COUNT) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "currentExecuted has removed!!");
            }
            if (mAuto) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "XConcurrentMgrImplremoveTask contains currentExecuted and mAuto is true!");
                }
                // start() returns false only for a full store or an exception; an empty queue
                // still gives true, so this branch is not the "nothing left" case.
                if (!start()) {
                    mIsWorking = false;
                    if (mCurrentExecuted.isEmpty()) {
                        for (XTaskMgrListener<B> listener : mListeners) {
                            if (listener != null) {
                                listener.onNoDowningTask();
                            }
                        }
                    }
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "XConcurrentMgrImplremoveTask contains currentExecuted auto next task fail!");
                    }
                } else {
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "XConcurrentMgrImplremoveTask contains currentExecuted auto next task success!");
                    }
                }
            }
        }
    }

    @Override
    public synchronized void removeTasksById(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        List<TaskBean<B>> beans = new ArrayList<TaskBean<B>>();
        for (String id : ids) {
            TaskBean<B> bean = getTaskById(id);
            if (bean != null) {
                beans.add(bean);
            }
        }
        removeTasks(beans);
    }

    @Override
    public synchronized boolean resume() {
        try {
            if (DownloadContext.DEBUG) {
                DebugLog.e(TAG, mCurrentExecuted.size() + "  resume ====>>>>>>>>>>>>>>>>>: " + (mTobeExecuted == null ? "0" : mTobeExecuted.size()));
            }
            // With isHandPause false, only waiting beans whose status is not 5, 2 or 3 are
            // numbered and paused; running tasks are left alone.
            pauseDownloadAbnormally(0, false);
            // Sorting by mSort from high to low puts the first-numbered bean at the head: values
            // 3, 2, 1 keep the original order. Beans still at -1 go to the end.
            Collections.sort(mTobeExecuted, mPauseAbnormallyComparator);
            TaskBean<B> task = null;
            for (TaskBean<B> taskBean : mTobeExecuted) {
                if (DownloadContext.DEBUG) {
                    DebugLog.e(TAG, " resume : " + taskBean.getId() + " == " + taskBean.mSort);
                }
                // Orders are reset to -1 so that the next pauseDownloadAbnormally call numbers
                // every bean afresh.
                taskBean.mSort = -1;
            }
            List<TaskBean<B>> failed = new ArrayList<TaskBean<B>>();
            // Unlike start(), this loop keeps starting until the running list is full or no
            // candidate is left. Beans whose executor cannot be made, or whose start does not
            // return 1, are set aside and requeued after the loop, so the same call does not pick
            // them again.
            while (mCurrentExecuted.size() < MAX_TASK_COUNT) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "add task run : resume()");
                }
                // false skips the scheduler sort, so the mSort order just restored is the one that
                // gets scanned.
                task = findNextSameStatusTask(7, false);
                if (task == null) {
                    task = findNextSameStatusTask(8, false);
                }
                if (task == null) {
                    task = findNextSameStatusTask(9, false);
                }
                if (task == null) {
                    task = findNextSameStatusTask(10, false);
                }
                if (task == null) {
                    task = findNextSameStatusTask(0, false);
                }
                if (task == null) {
                    break;
                } else {
                    if (task.mDownloadTask == null) {
                        XBaseTaskExecutor<B> downloadTask = mCreater.createDownloadTask(task.getId());
                        if (downloadTask != null) {
                            task.mDownloadTask = downloadTask;
                            task.mDownloadTask.setListener(mInnerTaskListener);
                        }
                    }
                    if (task.mDownloadTask == null) {
                        if (DownloadContext.DEBUG) {
                            DebugLog.d(TAG, "start()>>>mDownloadTask is create fail ,mDownlaodTask　is null");
                        }
                        failed.add(task);
                        continue;
                    }
                    // A full store ends the whole call: the bean and the beans set aside go back
                    // to the waiting queue, and false is returned.
                    if (checkSDFull(task.mDownloadTask.getBean())) {
                        if (!mTobeExecuted.contains(task)) {
                            mTobeExecuted.add(task);
                        }
                        requeue(failed);
                        return false;
                    }
                    int code = task.mDownloadTask.start();
                    if (1 != code) {
                        if (DownloadContext.DEBUG) {
                            DebugLog.d(TAG, "start()>>>mDownloadTask start fail!");
                        }
                        failed.add(task);
                    } else {
                        mCurrentExecuted.offer(task);
                        if (DownloadContext.DEBUG) {
                            DebugLog.d(TAG, "start()>>>mDownloadTask start success!");
                        }
                    }
                }
            }
            requeue(failed);
            // mIsWorking follows whether anything ended up running.
            mIsWorking = !mCurrentExecuted.isEmpty();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setAutoRunning(boolean auto) {
        mAuto = auto;
    }

    @Override
    public synchronized void setDownloadCreator(ITaskCreator<B> creater) {
        mCreater = creater;
    }

    @Override
    public void setMaxTask(int maxTask) {
        MAX_TASK_COUNT = maxTask;
    }

    @Override
    public synchronized void setRunningTask(String id) {
        start(id);
    }

    @Override
    public void setTaskFilter(XFilter<B> filter) {
        mFilter = filter;
    }

    @Override
    public void setTaskReorder(XTaskReorder<TaskBean<B>> reorder) {
        mBXTaskReorder = reorder;
    }

    @Override
    public void setTaskScheduler(XTaskScheduler<TaskBean<B>> scheduler) {
        mScheduler = scheduler;
    }

    @Override
    public void setTaskStatus(B task, int status) {
        TaskBean<B> taskBean = getTaskById(task.getId());
        if (taskBean != null) {
            taskBean.setStatus(status);
            task.setStatus(status);
        }
    }

    @Override
    public synchronized boolean start() {
        try {
            if (DownloadContext.DEBUG) {
                DebugLog.e(TAG, " startAll : " + mCurrentExecuted.size());
            }
            // Beans that cannot start are held here rather than requeued at once, so a later pick
            // in the same call cannot return them again.
            List<TaskBean<B>> skipped = new ArrayList<TaskBean<B>>();
            while (mCurrentExecuted.size() < MAX_TASK_COUNT) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "add task run");
                }
                TaskBean<B> task = findNextSameStatusTask(7);
                if (task == null) {
                    task = findNextSameStatusTask(8);
                }
                if (task == null) {
                    task = findNextSameStatusTask(9);
                }
                if (task == null) {
                    task = findNextSameStatusTask(10);
                }
                if (task == null) {
                    task = findNextSameStatusTask(0);
                }
                if (task == null) {
                    break;
                } else {
                    if (task.mDownloadTask == null) {
                        XBaseTaskExecutor<B> downloadTask = mCreater.createDownloadTask(task.getId());
                        if (downloadTask != null) {
                            task.mDownloadTask = downloadTask;
                            task.mDownloadTask.setListener(mInnerTaskListener);
                        }
                    }
                    if (task.mDownloadTask == null) {
                        DebugLog.d(TAG, "start()>>>mDownloadTask is create fail ,mDownlaodTask　is null");
                        skipped.add(task);
                        continue;
                    }
                    // A full store ends the call at once; the bean and any held beans go back to
                    // the waiting queue.
                    if (checkSDFull(task.mDownloadTask.getBean())) {
                        if (!mTobeExecuted.contains(task)) {
                            mTobeExecuted.add(task);
                        }
                        requeue(skipped);
                        return false;
                    }
                    int code = task.mDownloadTask.start();
                    // A start code other than 1 counts as a failure. The task is put back at the
                    // end of the waiting queue once the loop ends, and the loop looks for another one.
                    if (1 != code) {
                        if (DownloadContext.DEBUG) {
                            DebugLog.d(TAG, "start()>>>mDownloadTask start fail!");
                        }
                        skipped.add(task);
                    } else {
                        mCurrentExecuted.offer(task);
                        if (DownloadContext.DEBUG) {
                            DebugLog.d(TAG, "start()>>>mDownloadTask start success!");
                        }
                        break;
                    }
                }
            }
            // Held beans go to the tail of the waiting queue in the order they failed.
            requeue(skipped);
            mIsWorking = !mCurrentExecuted.isEmpty();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public synchronized boolean start(String taskId) {
        try {
            /**
             * get task in
             * 1,current queue
             * 2,mTobeExecuted queue
             */
            TaskBean<B> taskBean = getTaskById(taskId);
            if (taskBean == null) {
                DebugLog.d(TAG, "start task>>>no find the TaskBean");
                if (mCreater != null) {
                    DebugLog.d(TAG, "create taskBean");
                    taskBean = mCreater.createTaskBean(taskId);
                    if (taskBean == null) {
                        DebugLog.d(TAG, "create task fail!!");
                        return false;
                    }
                }
                if (taskBean == null) {
                    DebugLog.d(TAG, "create task fail:ITaskCreator is null");
                    return false;
                } else {
                    DebugLog.d(TAG, "add new task to queue");
                    // addTask puts the new bean in the waiting queue; it is removed again further
                    // down once it becomes runnable.
                    addTask(taskBean);
                }
            }

            /**
             * if inner download task is null,then create a new inner task
             */
            if (taskBean.mDownloadTask == null) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "create inner downloadTask");
                }
                XBaseTaskExecutor<B> downloadTask = mCreater.createDownloadTask(taskBean.getId());
                if (downloadTask != null) {
                    taskBean.mDownloadTask = downloadTask;
                    taskBean.mDownloadTask.setListener(mInnerTaskListener);
                }
            }

            /**
             * fail if the inner download task could not be created
             */
            if (taskBean.mDownloadTask == null) {
                DebugLog.d(TAG, "start(String taskId)>>>mDownloadTask is create fail ,mDownlaodTask　is null");
                return false;
            }

            /**
             * SD card full: keep the task waiting in the queue
             */
            if (checkSDFull(taskBean.mDownloadTask.getBean())) {
                DebugLog.d(TAG, "SDFull-------------------->>>>>>>wait");
                if (!mTobeExecuted.contains(taskBean)) {
                    mTobeExecuted.add(taskBean);
                }
                return false;
            }

            /**
             * if this is not running,check the filter and the running limit
             */
            boolean filter = false;
            // A bean that is already running skips the veto and cap checks and has its executor
            // started again.
            if (!mCurrentExecuted.contains(taskBean)) {
                if (this.mBXTaskReorder != null) {
                    filter = this.mBXTaskReorder.doFilter(taskBean, mCurrentExecuted);
                }
                if (filter || mCurrentExecuted.size() >= MAX_TASK_COUNT) {
                    if (!mTobeExecuted.contains(taskBean)) {
                        mTobeExecuted.add(taskBean);
                    }
                    if (DownloadContext.DEBUG) {
                        DebugLog.d(TAG, "queue task is full");
                    }
                    if (taskBean.mDownloadTask == null) {
                        DebugLog.d(TAG, "create inner downloadTask");
                        XBaseTaskExecutor<B> downloadTask = mCreater.createDownloadTask(taskBean.getId());
                        if (downloadTask != null) {
                            taskBean.mDownloadTask = downloadTask;
                            taskBean.mDownloadTask.setListener(mInnerTaskListener);
                        }
                    }
                    if (taskBean.mDownloadTask != null) {
                        // With no free slot, the executor is paused with 0, and a pause code of 8
                        // or 10 returns true with the bean left waiting. Any other code returns
                        // false only while the manager is working; when idle, control falls
                        // through and starts the executor without adding the bean to the running
                        // list.
                        int status = taskBean.mDownloadTask.pause(0);
                        if (status == 8 || status == 10) {
                            if (DownloadContext.DEBUG) {
                                DebugLog.d(TAG, "start(String taskId)>>>mCurrentExecuted pause success!");
                            }
                            return true;
                        } else {
                            if (DownloadContext.DEBUG) {
                                DebugLog.d(TAG, "start(String taskId)>>>mCurrentExecuted pause fail!");
                            }
                            if (mIsWorking) {
                                if (DownloadContext.DEBUG) {
                                    DebugLog.d(TAG, "start(String taskId)>>>mCurrentExecuted pause fail mIsWorking is true!");
                                }
                                return false;
                            }
                        }
                    }
                } else {
                    // With a free slot and no veto, the bean takes the slot before its executor
                    // starts; the failure path below gives the slot back.
                    mCurrentExecuted.offer(taskBean);
                }
            }
            /**
             * the download task can run now
             */
            mTobeExecuted.remove(taskBean);
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "start(String taskId)>>>taskId:" + taskBean.getId());
            }

            // The task has already left the waiting queue at this point; a start code other than 1
            // puts it back on the waiting queue and returns false.
            int code = taskBean.mDownloadTask.start(-1);
            if (1 != code) {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "start  task fail!:" + taskBean.getId());
                }
                mCurrentExecuted.remove(taskBean);
                if (!mTobeExecuted.contains(taskBean)) {
                    mTobeExecuted.add(taskBean);
                }
                return false;
            }
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "start success:" + taskBean.getId());
            }
            // Marks the manager as working, so notifyTaskFinished will pick a successor when this
            // task ends.
            mIsWorking = true;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public synchronized boolean startAll() {
        // Returns false only when the running list is null and the queue is empty. The constructor
        // always creates the running list, so an empty manager still goes on to report onPrepare.
        if (((mCurrentExecuted == null) && (mTobeExecuted.size() == 0))) {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "start all task: current queue is empty!");
            }
            return false;
        }
        if (mCurrentExecuted != null) {
            for (int task = 0, len = mCurrentExecuted.size(); task < len; task++) {
                TaskBean<B> bean = mCurrentExecuted.get(task);
                if (bean != null && bean.getStatus() != 1 && bean.getStatus() != 2) {
                    bean.setStatus(0);
                }
                if (bean != null && bean.mDownloadTask != null && bean.mDownloadTask.getStatus() != 2 && bean.mDownloadTask.getStatus() != 1) {
                    bean.mDownloadTask.setStatus(0);
                }
            }
        }
        try {
            for (TaskBean<B> task : mTobeExecuted) {
                if (task == null) {
                    continue;
                }
                if (task.getStatus() != 2 && task.getStatus() != 1) {
                    task.setStatus(0);
                }
                if (task.mDownloadTask != null) {
                    task.mDownloadTask.setStatus(0);
                }

            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        for (XTaskMgrListener<B> listener : mListeners) {
            if (listener != null) {
                listener.onPrepare();
            }
        }
        return true;
    }

    @Override
    public synchronized boolean stop() {
        return stopAll();
    }

    @Override
    public synchronized boolean stop(String taskid) {
        TaskBean<B> cBean = getTaskById(taskid);
        if (cBean == null) {
            DebugLog.e(TAG, "stop task error:current queue no find " + taskid);
            return false;
        }
        if (!mCurrentExecuted.contains(cBean)) {
            DebugLog.e(TAG, "stop task error:current running task no found " + taskid);
            return false;
        }
        if (cBean.mDownloadTask == null) {
            DebugLog.d(TAG, "stop task error:inner downlaod task is null");
            return false;
        }
        int code = cBean.mDownloadTask.pause(-1);
        if (code == 8 || code == 10) {
            cBean.mDownloadTask = null;
            mTobeExecuted.offer(cBean);
            mCurrentExecuted.remove(cBean);
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "stop currentExecuted success!");
            }
            // onNoDowningTask fires whenever start() returns false here, even if other tasks are
            // still running.
            if (mAuto) {
                if (!start()) {
                    mIsWorking = false;
                    for (XTaskMgrListener<B> listener : mListeners) {
                        if (listener != null) {
                            listener.onNoDowningTask();
                        }
                    }
                }
            }
            return true;
        } else {
            if (DownloadContext.DEBUG) {
                DebugLog.d(TAG, "stop currentExecuted fail!");
            }
            return false;
        }
    }

    @Override
    public synchronized boolean stopAll() {
        try {
            if ((mCurrentExecuted != null && !mCurrentExecuted.isEmpty())
                    || mTobeExecuted.size() != 0) {
                for (TaskBean<B> task : mTobeExecuted) {
                    if (task == null) {
                        continue;
                    }
                    task.setStatus(-1);
                    if (task.mDownloadTask == null) continue;
                    task.mDownloadTask.pause(0);
                    task.mDownloadTask = null;
                }
                if (mCurrentExecuted != null) {
                    for (int task = 0, len = mCurrentExecuted.size(); task < len; task++) {
                        TaskBean<B> bean = mCurrentExecuted.get(task);
                        bean.setStatus(-1);
                        if (bean.mDownloadTask != null) {
                            bean.mDownloadTask.pause(0);
                            bean.mDownloadTask = null;
                        }
                    }
                    mCurrentExecuted.clear();
                }
                // onPauseAll is sent before mIsWorking is cleared, and onNoDowningTask after it.
                for (XTaskMgrListener<B> listener : mListeners) {
                    if (listener != null) {
                        listener.onPauseAll();
                    }
                }
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "!stop all task success!");
                }
                mIsWorking = false;
                for (XTaskMgrListener<B> listener : mListeners) {
                    if (listener != null) {
                        listener.onNoDowningTask();
                    }
                }
                return true;
            } else {
                if (DownloadContext.DEBUG) {
                    DebugLog.d(TAG, "stop all task:current task queue is empty!");
                }
            }
        } catch (Exception err) {
        }
        return false;
    }

    @Override
    public synchronized void stopAndReset() {
        mIsWorking = false;
        if (!mCurrentExecuted.isEmpty()) {
            pause();
        }
        mTobeExecuted.clear();
        for (XTaskMgrListener<B> listener : mListeners) {
            if (listener != null) {
                listener.onNoDowningTask();
            }
        }
    }

    @Override
    public boolean stopByFilter(XFilter<B> filter) {
        return false;
    }

    @Override
    public void unregisterListener(XTaskMgrListener<B> listener) {
        mListeners.remove(listener);
    }

    /**
     * Appends each given bean to the tail of the waiting queue, unless it is already there,
     * keeping their order.
     */
    private void requeue(List<TaskBean<B>> tasks) {
        for (TaskBean<B> bean : tasks) {
            if (!mTobeExecuted.contains(bean)) {
                mTobeExecuted.add(bean);
            }
        }
    }

    /**
     * Orders by mSort from high to low: a bean with 5 comes before one with 2, and equal values
     * keep their relative order under Collections.sort.
     */
    private class AbnormallyComparator implements Comparator<TaskBean<B>> {
        @Override
        public final int compare(TaskBean<B> task1, TaskBean<B> task2) {
            return task2.mSort < task1.mSort ? -1 : (task2.mSort == task1.mSort ? 0 : 1);
        }
    }

    /**
     * Delegates to the scheduler, passing null as the third argument; with no scheduler, every
     * pair compares equal.
     */
    private class InnerTaskComparator implements Comparator<TaskBean<B>> {
        @Override
        public int compare(TaskBean<B> task1, TaskBean<B> task2) {
            int status = 0;
            if (mScheduler == null) {
                status = 0;
            } else {
                status = mScheduler.compare(task1, task2, null);
            }
            return status;
        }
    }
}
