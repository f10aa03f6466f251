/*
 * Wraps the sticker downloader taken from the OseaDownloadManager singleton in a DownloadQueue of
 * StickerObject, so the queue's operations act on that downloader.
 */
package com.fentafen.download.proxy;

import android.content.Context;

import com.fentafen.download.DownloadQueue;
import com.fentafen.download.bean.StickerObject;
import com.fentafen.download.controller.OseaDownloadManager;
import com.fentafen.download.database.DownloadDatabase;

/**
 * The sticker downloader of OseaDownloadManager as a DownloadCenterService queue.
 */
public class StickerProxy extends DownloadQueue<StickerObject> {

    public StickerProxy(Context context, DownloadDatabase database) {
        super(OseaDownloadManager.getInstance(context).getStickerDownloader());
    }
}
