package com.fentafen.download.task;

import android.content.Context;

import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.database.DBRequestController;

/**
 * Downloads a sticker file the way a short video is downloaded.
 */
public class StickerHttpDownloadTask extends SingleHttpDownloadTask {

    public StickerHttpDownloadTask(Context context, DownloadObject bean, DBRequestController dbController) {
        super(context, bean, dbController);
    }
}
