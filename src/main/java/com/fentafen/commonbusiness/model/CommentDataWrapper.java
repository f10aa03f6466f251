/*
 * Gson target for a page of comments: the list under comments, a separate head comment under head,
 * and a pageToken string passed through unchanged.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentDataWrapper {

    @SerializedName("pageToken")
    @Expose
    private String pageToken;

    @SerializedName("comments")
    @Expose
    private List<CommentBean> comments;

    @SerializedName("head")
    @Expose
    private CommentBean commentHead;

    public CommentBean getCommentHead() {
        return commentHead;
    }

    /**
     * Null when the comments key is absent; no empty-list default is applied.
     */
    public List<CommentBean> getComments() {
        return comments;
    }

    public String getPageToken() {
        return pageToken;
    }

}
