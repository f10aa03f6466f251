package com.fentafen.download.bean;

public class ShortVideoObject extends DownloadObject {

    /**
     * Download task that differs from DownloadObject only by setting youTubeCodeRate to 2.
     */
    public ShortVideoObject(String aid, String tvid) {
        super(aid, tvid);
        youTubeCodeRate = 2;
    }
}
