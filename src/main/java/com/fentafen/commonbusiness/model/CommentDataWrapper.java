package com.fentafen.commonbusiness.model;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * One page of comments, plus a separate head comment read from "head". Any field not set stays
 * null.
 */
public class CommentDataWrapper {

    @SerializedKey("pageToken")
    @FieldAnnotation
    private String pageToken;

    @SerializedKey("comments")
    @FieldAnnotation
    private List<CommentBean> comments;

    @SerializedKey("head")
    @FieldAnnotation
    private CommentBean commentHead;

    public CommentBean getCommentHead() {
        return commentHead;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public String getPageToken() {
        return pageToken;
    }

}
