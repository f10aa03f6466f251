/*
 * Immutable result of a payment for a single media item or for a topic group. OseaEventBusIndex
 * delivers it through onTopicPayResultEvent to UserFavoriteVideoListFragment and
 * UserVideoListFragment.
 */
package com.fentafen.commonbusiness.eventbus;

public class TopicPayResultEvent {
    public static final int PayType_for_MediaItem  = 0X1;
    public static final int PayType_for_TopicGroup = 0X2;

    private boolean paySucess;
    private String  videoId;
    private String  groupId;
    private int     fromSource;
    private int     topicPayType;
    private String  authorId;

    /**
     * The parameter order differs from the field order: groupId comes first and paySucess last.
     * topicPayType is not checked against PayType_for_MediaItem or PayType_for_TopicGroup, so any
     * int is kept.
     */
    public TopicPayResultEvent(String groupId, String videoId, String authorId, int fromSource, int topicPayType, boolean paySucess) {
        this.groupId = groupId;
        this.videoId = videoId;
        this.authorId = authorId;
        this.paySucess = paySucess;
        this.fromSource = fromSource;
        this.topicPayType = topicPayType;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getFromSource() {
        return fromSource;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getTopicPayType() {
        return topicPayType;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPaySucess() {
        return paySucess;
    }
}
