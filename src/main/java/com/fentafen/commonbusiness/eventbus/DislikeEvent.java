/*
 * Immutable record of a dislike on a video. OseaEventBusIndex delivers it only to onVideoDisLike
 * in AbsCommentCardItemListFragment, on the posting thread.
 */
package com.fentafen.commonbusiness.eventbus;

public class DislikeEvent {
    private String videoId;
    private String contentId;
    private int    pageType;

    public DislikeEvent(String videoId, String contentId, int pageType) {
        this.videoId = videoId;
        this.contentId = contentId;
        this.pageType = pageType;
    }

    public String getContentId() {
        return contentId;
    }

    public int getPageType() {
        return pageType;
    }

    public String getVideoId() {
        return videoId;
    }


    /**
     * contentId is left out of this text, so two events that differ only in contentId print the
     * same.
     */
    @Override
    public String toString() {
        return "DislikeEvent{" + "videoId='" + videoId + "'pageType='" + pageType + "'}";
    }
}
