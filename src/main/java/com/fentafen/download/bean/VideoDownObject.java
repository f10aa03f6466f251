package com.fentafen.download.bean;

public class VideoDownObject extends DownloadObject {

    /**
     * Download task that differs from DownloadObject only by setting youTubeCodeRate to 1.
     */
    public VideoDownObject(String aid, String tvid) {
        super(aid, tvid);
        youTubeCodeRate = 1;
    }
}
