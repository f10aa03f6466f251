/*
 * Wraps a newly added comment, with the page it came from, for subscribers.
 */
package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.CommentBean;

/**
 * Posted when a comment is added.
 */
public class PostCommentEvent {
    private CommentBean commentBean;
    /**
     * This is not set by the constructor, so it stays 0 unless the poster assigns it; getPageFrom
     * reads it.
     */
    public int fromSource;

    public PostCommentEvent(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    /**
     * Answers null instead of throwing when the event holds no comment.
     */
    public String getVideoId() {
        return commentBean == null ? null : commentBean.getVideoId();
    }

    public int getPageFrom() {
        return fromSource;
    }
}
