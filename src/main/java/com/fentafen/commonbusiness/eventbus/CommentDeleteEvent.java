package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when a comment was deleted; type 1 is a top-level comment, others are replies.
 */
public class CommentDeleteEvent {

    private final String videoId;
    private final String cmtId;
    private final String comment;
    private final int type;

    public CommentDeleteEvent(String videoId, String cmtId, String comment, int type) {
        this.videoId = videoId;
        this.cmtId = cmtId;
        this.comment = comment;
        this.type = type;
    }

    public String getCmtId() {
        return cmtId;
    }

    public String getCommentId() {
        return cmtId;
    }

    public int getType() {
        return type;
    }
}
