/*
 * Queued database job that removes each listed object's row through one operator. The callback
 * gets the total rows deleted, which is 0 when the store is closed.
 */
package com.fentafen.download.database;

import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.database.queue.AbstractTask;

import java.util.List;

/**
 * Deletes the stored rows of the given objects.
 */
public class DBTaskDeleteDownloadObjectRemote extends AbstractTask {

    private final DownloadRecordOperatorExt mOperator;
    private final List<DownloadObject> mList;

    public DBTaskDeleteDownloadObjectRemote(DownloadRecordOperatorExt operator, List<DownloadObject> list, CallBack callBack) {
        super(callBack);
        mOperator = operator;
        mList = list;
    }

    @Override
    protected Object doInBackground() {
        return mOperator.deleteDownloadRecords(mList);
    }
}
