/*
 * Carries a change to a nested comment as two CommentBean references, named inner and outer, plus
 * an int status that has no constants declared here. Every field can be changed through setters.
 * EventBus hands the same event object to each subscriber, so a subscriber that calls a setter
 * changes what later subscribers see.
 */
package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.CommentBean;

public class ChildCommentChangeEvent {
    CommentBean innerCommentBean;
    CommentBean outerCommentBean;
    int status;

    public ChildCommentChangeEvent(CommentBean innerCommentBean, CommentBean outerCommentBean, int status) {
        this.innerCommentBean = innerCommentBean;
        this.outerCommentBean = outerCommentBean;
        this.status = status;
    }

    public CommentBean getInnerCommentBean() {
        return innerCommentBean;
    }

    public CommentBean getOuterCommentBean() {
        return outerCommentBean;
    }

    public int getStatus() {
        return status;
    }

    public void setInnerCommentBean(CommentBean innerCommentBean) {
        this.innerCommentBean = innerCommentBean;
    }

    public void setOuterCommentBean(CommentBean outerCommentBean) {
        this.outerCommentBean = outerCommentBean;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
