/*
 * Aims the shared record code at the short-video table and turns each loaded row into a
 * ShortVideoObject. Reads and writes are otherwise those of DownloadRecordOperatorExt.
 */
package com.fentafen.download.database;

import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.ShortVideoObject;

/**
 * SQLite rows of the short-video downloads.
 */
public class ShortDownRecordOperatorExt extends DownloadRecordOperatorExt {

    public static final String TABLE = "short_download_record";
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + COLUMNS;

    public ShortDownRecordOperatorExt(AppAdapter adapter) {
        super(adapter, TABLE);
    }

    @Override
    protected DownloadObject newObject(String albumId, String tvId) {
        return new ShortVideoObject(albumId, tvId);
    }
}
