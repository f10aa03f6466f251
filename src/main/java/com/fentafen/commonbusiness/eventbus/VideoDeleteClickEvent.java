/*
 * Mutable record of a delete tap on a video and the page it came from. OseaEventBusIndex delivers
 * it only to AbsCommentCardItemListFragment.onDeleteVideo, on the posting thread.
 */
package com.fentafen.commonbusiness.eventbus;

public class VideoDeleteClickEvent {
    String videoId;
    int    pageFrom;

    public VideoDeleteClickEvent(String videoId, int pageFrom) {
        this.videoId = videoId;
        this.pageFrom = pageFrom;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
