package com.fentafen.download.bean;

public class StickerObject extends DownloadObject {

    /**
     * Download task that differs from DownloadObject only by setting youTubeCodeRate to 2.
     */
    public StickerObject(String aid, String tvid) {
        super(aid, tvid);
        youTubeCodeRate = 2;
    }

}
