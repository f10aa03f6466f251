/*
 * Aims the shared record code at the sticker table and turns each loaded row into a StickerObject.
 * Reads and writes are otherwise those of DownloadRecordOperatorExt.
 */
package com.fentafen.download.database;

import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.StickerObject;

/**
 * SQLite rows of the sticker downloads.
 */
public class StickerRecordOperatorExt extends DownloadRecordOperatorExt {

    public static final String TABLE = "sticker_download_record";
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + COLUMNS;

    public StickerRecordOperatorExt(AppAdapter adapter) {
        super(adapter, TABLE);
    }

    @Override
    protected DownloadObject newObject(String albumId, String tvId) {
        return new StickerObject(albumId, tvId);
    }
}
