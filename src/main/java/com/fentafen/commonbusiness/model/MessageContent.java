package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Payload of one message. It has getters only, and any field not set stays null.
 */
public class MessageContent {

    @SerializedKey("user")
    @FieldAnnotation
    private UserBasic user;

    /**
     * userCount is a separate field; nothing here derives it from fromUserList.
     */
    @SerializedKey("userCount")
    @FieldAnnotation
    private int userCount;

    @SerializedKey("video")
    @FieldAnnotation
    private OseaVideoItem video;

    @SerializedKey("comment")
    @FieldAnnotation
    private CommentBean comment;

    @SerializedKey("fromUserList")
    @FieldAnnotation
    private List<UserBasic> fromUserList;

    /**
     * A second CommentBean alongside comment; either may be null.
     */
    @SerializedKey("parentComment")
    @FieldAnnotation
    private CommentBean parentComment;

    /**
     * The key "action" is stored as verifyVideoAction; keep the key string when renaming.
     */
    @SerializedKey("action")
    @FieldAnnotation
    private VerifyVideoAction verifyVideoAction;


    @SerializedKey("admin")
    @FieldAnnotation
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
