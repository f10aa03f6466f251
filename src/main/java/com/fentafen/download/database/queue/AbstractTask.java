package com.fentafen.download.database.queue;

/**
 * One database job for AsyncTaskQueue. doInBackground returns the result handed to the callback
 * with the task type; a failed job reports type -1.
 */
public abstract class AbstractTask {

    public interface CallBack {
        void callBack(int taskType, Object loadData);
    }

    protected final CallBack mCallBack;
    protected int mTaskType;

    protected AbstractTask(CallBack callBack) {
        mCallBack = callBack;
    }

    protected abstract Object doInBackground() throws Exception;

    public void process() {
        Object result = null;
        int type = mTaskType;
        try {
            result = doInBackground();
        } catch (Exception e) {
            type = -1;
        }
        if (mCallBack != null) {
            mCallBack.callBack(type, result);
        }
    }
}
