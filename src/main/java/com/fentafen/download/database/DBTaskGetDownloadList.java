package com.fentafen.download.database;

import com.fentafen.download.database.queue.AbstractTask;

import java.util.ArrayList;

/**
 * Loads every stored row of one operator's table as an ArrayList.
 */
public class DBTaskGetDownloadList extends AbstractTask {

    private final DownloadRecordOperatorExt mOperator;

    public DBTaskGetDownloadList(DownloadRecordOperatorExt operator, CallBack callBack) {
        super(callBack);
        mOperator = operator;
    }

    @Override
    protected Object doInBackground() {
        return new ArrayList<>(mOperator.getDownloadRecords());
    }
}
