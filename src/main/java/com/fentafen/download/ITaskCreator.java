package com.fentafen.download;

import com.fentafen.download.bean.TaskBean;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.download.engine.task.XBaseTaskExecutor;

/**
 * Makes the task manager's beans and executors for a task id.
 */
public interface ITaskCreator<B extends XTaskBean> {
    XBaseTaskExecutor<B> createDownloadTask(String key);

    TaskBean<B> createTaskBean(String key);
}
