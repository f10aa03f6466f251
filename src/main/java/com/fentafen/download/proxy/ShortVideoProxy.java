/*
 * Wraps the short-video downloader taken from the OseaDownloadManager singleton in a DownloadQueue
 * of ShortVideoObject, so the queue's operations act on that downloader.
 */
package com.fentafen.download.proxy;

import android.content.Context;

import com.fentafen.download.DownloadQueue;
import com.fentafen.download.bean.ShortVideoObject;
import com.fentafen.download.controller.OseaDownloadManager;
import com.fentafen.download.database.DownloadDatabase;

/**
 * The short-video downloader of OseaDownloadManager as a DownloadCenterService queue.
 */
public class ShortVideoProxy extends DownloadQueue<ShortVideoObject> {

    public ShortVideoProxy(Context context, DownloadDatabase database) {
        super(OseaDownloadManager.getInstance(context).getShortVideoDownloader());
    }
}
