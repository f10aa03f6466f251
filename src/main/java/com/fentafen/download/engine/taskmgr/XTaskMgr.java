/*
 * Operations on TaskBean entries keyed by string id. They add and remove entries; start, pause or
 * stop one, all, or those an XFilter picks; and report to registered XTaskMgrListener objects. An
 * ITaskCreator supplies the beans and executors, an XTaskScheduler orders waiting entries, and an
 * XTaskReorder can hold a candidate back while others run. Abnormal pauses take an error code.
 */
package com.fentafen.download.engine.taskmgr;

import com.fentafen.download.ITaskCreator;
import com.fentafen.download.bean.TaskBean;
import com.fentafen.download.engine.XFilter;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.download.engine.XTaskReorder;
import com.fentafen.download.engine.XTaskScheduler;

import java.util.List;

/**
 * Queue of download tasks: waiting and running lists, start/pause/stop.
 */
public interface XTaskMgr<B extends XTaskBean> {
    boolean addTask(TaskBean<B> bean);

    void addTasks(List<TaskBean<B>> beans);

    boolean canAddToTaskMgr();

    List<XTaskMgrListener<B>> getOutListeners();

    List<TaskBean<B>> getRunningTask();

    TaskBean<B> getTaskById(String id);

    XFilter<B> getTaskFilter();

    String getTaskId(TaskBean<B> task);

    XTaskReorder<TaskBean<B>> getTaskReorder();

    boolean hasTaskRunning();

    int hasTaskRunningCount();

    boolean isAutoRunning();

    void notifyTaskFinished(TaskBean<B> finishedTask, boolean delete);

    boolean pause();

    boolean pause(String taskid);

    boolean pause(String taskid, boolean delete);

    boolean pauseAuto();

    boolean pauseByFilter(XFilter<B> filter);

    boolean pauseDownloadAbnormally(int errorCode);

    boolean pauseDownloadAbnormally(int errorCode, String taskId);

    void registerListener(XTaskMgrListener<B> listener);

    void removeTask(TaskBean<B> task);

    void removeTaskById(String id);

    void removeTasks(List<TaskBean<B>> tasks);

    void removeTasksById(List<String> ids);

    boolean resume();

    void setAutoRunning(boolean auto);

    void setDownloadCreator(ITaskCreator<B> creater);

    void setMaxTask(int maxTask);

    void setRunningTask(String id);

    /**
     * The filter sees the object B, while the reorder and scheduler hooks see the TaskBean
     * wrapper.
     */
    void setTaskFilter(XFilter<B> filter);

    void setTaskReorder(XTaskReorder<TaskBean<B>> reorder);

    void setTaskScheduler(XTaskScheduler<TaskBean<B>> scheduler);

    /**
     * Takes the object itself rather than its TaskBean or id.
     */
    void setTaskStatus(B task, int status);

    boolean start();

    boolean start(String taskId);

    boolean startAll();

    boolean stop();

    boolean stop(String taskid);

    boolean stopAll();

    void stopAndReset();

    boolean stopByFilter(XFilter<B> filter);

    void unregisterListener(XTaskMgrListener<B> listener);
}
