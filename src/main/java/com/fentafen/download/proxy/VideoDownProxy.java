package com.fentafen.download.proxy;

import android.content.Context;

import com.fentafen.download.DownloadQueue;
import com.fentafen.download.bean.VideoDownObject;
import com.fentafen.download.database.DownloadDatabase;

/**
 * The long-video queue of DownloadCenterService. No long-video downloader is set up, so the
 * queue stays empty.
 */
public class VideoDownProxy extends DownloadQueue<VideoDownObject> {

    public VideoDownProxy(Context context, DownloadDatabase database) {
        super(null);
    }
}
