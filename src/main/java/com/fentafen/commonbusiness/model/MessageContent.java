/*
 * Gson target for the body of a message. It may carry a user, a user count, a video, a comment and
 * its parent comment, a fromUserList, an action object and an admin block. All fields are read
 * through getters only and stay null, or 0 for userCount, when their key is absent.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageContent {

    @SerializedName("user")
    @Expose
    private UserBasic user;

    @SerializedName("userCount")
    @Expose
    private int userCount;

    @SerializedName("video")
    @Expose
    private OseaVideoItem video;

    @SerializedName("comment")
    @Expose
    private CommentBean comment;

    @SerializedName("fromUserList")
    @Expose
    private List<UserBasic> fromUserList;

    @SerializedName("parentComment")
    @Expose
    private CommentBean parentComment;

    /**
     * Filled from the JSON key action, not from verifyVideoAction.
     */
    @SerializedName("action")
    @Expose
    private VerifyVideoAction verifyVideoAction;


    @SerializedName("admin")
    @Expose
    private MessageAdminBean admin;

    public MessageAdminBean getAdmin() {
        return admin;
    }

    public CommentBean getComment() {
        return comment;
    }

    public List<UserBasic> getFromUserList() {
        return fromUserList;
    }

    public CommentBean getParentComment() {
        return parentComment;
    }

    public UserBasic getUser() {
        return user;
    }

    public int getUserCount() {
        return userCount;
    }

    public VerifyVideoAction getVerifyVideoAction() {
        return verifyVideoAction;
    }

    public OseaVideoItem getVideo() {
        return video;
    }

}
