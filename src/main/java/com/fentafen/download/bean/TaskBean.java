package com.fentafen.download.bean;

import com.fentafen.download.engine.XTaskBean;
import com.fentafen.download.engine.task.XBaseTaskExecutor;
import com.fentafen.download.engine.taskmgr.XTaskMgr;

/**
 * The task manager's entry for one task: id, status, its executor while one exists, and the
 * order kept by an abnormal pause (mSort, -1 when unset).
 */
public class TaskBean<B extends XTaskBean> {

    private final String mId;
    private int mStatus;
    private XTaskMgr mTaskMgr;
    public XBaseTaskExecutor<B> mDownloadTask;
    public int mSort = -1;

    public TaskBean(String id, int status) {
        mId = id;
        mStatus = status;
    }

    public String getId() {
        return mId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTaskMgr(XTaskMgr taskMgr) {
        mTaskMgr = taskMgr;
    }
}
