package com.fentafen.download.database;

/**
 * The download store as DownloadCenterService holds it: open makes sure its SQLite file is open
 * for writing.
 */
public class DownloadDatabase {

    public void open() {
        if (DataBaseFactory.mDownloadOp != null) {
            DataBaseFactory.mDownloadOp.mAdapter.openWithWriteMethod();
        }
    }
}
