package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when a comment was liked or unliked.
 */
public class CommentLikeChangeEvent {
    public String cmtId;
    public int opt;

    public CommentLikeChangeEvent(String cmtId, int opt) {
        this.cmtId = cmtId;
        this.opt = opt;
    }
}
