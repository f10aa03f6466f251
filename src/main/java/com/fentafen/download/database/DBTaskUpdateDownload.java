/*
 * Queued database job that rewrites the stored rows of a list of objects through one operator, one
 * update per object, and never inserts.
 */
package com.fentafen.download.database;

import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.database.queue.AbstractTask;

import java.util.List;

/**
 * Updates the stored rows of the given objects.
 */
public class DBTaskUpdateDownload extends AbstractTask {

    private final DownloadRecordOperatorExt mOperator;
    private final List<DownloadObject> mList;

    public DBTaskUpdateDownload(DownloadRecordOperatorExt operator, List<DownloadObject> list, CallBack callBack) {
        super(callBack);
        mOperator = operator;
        mList = list;
    }

    @Override
    protected Object doInBackground() {
        // Sums the rows changed. An object with no stored row, or any object while the store is
        // closed, adds 0, so the total can be below the list size.
        int n = 0;
        for (DownloadObject o : mList) {
            n += mOperator.updateDownloadRecord(o);
        }
        return n;
    }
}
