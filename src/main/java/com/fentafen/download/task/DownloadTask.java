package com.fentafen.download.task;

import com.fentafen.download.bean.DownloadObject;

/**
 * One download as DownloadListener2 reports it.
 */
public class DownloadTask {

    private final DownloadObject mObject;

    public DownloadTask(DownloadObject object) {
        mObject = object;
    }

    public DownloadObject getObject() {
        return mObject;
    }

    /**
     * A single HTTP file can be fetched from an offset, so a stopped download resumes.
     */
    public boolean isSeekable() {
        return mObject.downloadWay == 1;
    }
}
