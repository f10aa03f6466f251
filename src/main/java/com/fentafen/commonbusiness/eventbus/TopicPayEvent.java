/*
 * Reports how paying for a topic (group) ended, with the video, user, source and type involved.
 * All values are fixed when it is built.
 */
package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when paying for a group (topic) ended, for the video it was about.
 */
public class TopicPayEvent {

    private final String topicId;
    private final String mediaId;
    private final String userId;
    private final int source;
    /**
     * Neither userId nor source has a getter here, so only code in this class can read them.
     */
    private final int type;
    private final boolean success;

    public TopicPayEvent(String topicId, String mediaId, String userId, int source, int type, boolean success) {
        this.topicId = topicId;
        this.mediaId = mediaId;
        this.userId = userId;
        this.source = source;
        this.type = type;
        this.success = success;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Returns the topic id, the same value as getTopicId.
     */
    public String getGroupId() {
        return topicId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns the same flag as isSuccess.
     */
    public boolean isPaySuccess() {
        return success;
    }
}
