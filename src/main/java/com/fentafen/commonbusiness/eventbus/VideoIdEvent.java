package com.fentafen.commonbusiness.eventbus;

/**
 * Posted with the id of the video now playing.
 */
public class VideoIdEvent {
    private String videoId;

    public VideoIdEvent(String videoId) {
        this.videoId = videoId;
    }
}
