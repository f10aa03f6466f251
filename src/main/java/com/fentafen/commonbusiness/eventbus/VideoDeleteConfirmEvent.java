package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the user confirmed deleting a video on a page.
 */
public class VideoDeleteConfirmEvent {
    private String videoId;
    private int pageFrom;

    public VideoDeleteConfirmEvent(String videoId, int pageFrom) {
        this.videoId = videoId;
        this.pageFrom = pageFrom;
    }

    public String getVideoId() {
        return videoId;
    }
}
