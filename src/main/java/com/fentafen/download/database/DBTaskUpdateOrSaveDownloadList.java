/*
 * Queued database job that stores each object's row through saveDownloadRecords. The callback gets
 * the count of successful inserts, or 0 when the store is closed.
 */
package com.fentafen.download.database;

import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.database.queue.AbstractTask;

import java.util.List;

/**
 * Inserts or replaces the rows of the given objects.
 */
public class DBTaskUpdateOrSaveDownloadList extends AbstractTask {

    private final DownloadRecordOperatorExt mOperator;
    private final List<DownloadObject> mList;

    /**
     * Takes the callback before the list, unlike the other record jobs.
     */
    public DBTaskUpdateOrSaveDownloadList(DownloadRecordOperatorExt operator, CallBack callBack, List<DownloadObject> list) {
        super(callBack);
        mOperator = operator;
        mList = list;
    }

    @Override
    protected Object doInBackground() {
        return mOperator.saveDownloadRecords(mList);
    }
}
