package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Content of one entry. Any field not set stays null, and every getter returns it as is.
 */
public class GossipContent {
    /**
     * Accepts "cmtUser" and "videoUser" as alternate keys besides "cmtUserInfo". All three land in
     * this one field.
     */
    @SerializedKey(alternate = {"cmtUser", "videoUser"}, value = "cmtUserInfo")
    @FieldAnnotation
    private UserBasic cmtUserInfo;

    public UserBasic getCmtUserInfo() {
        return cmtUserInfo;
    }

    public CommentBean getComment() {
        return comment;
    }

    public List<UserBasic> getUserList() {
        return userList;
    }

    public OseaVideoItem getVideo() {
        return video;
    }

    public List<PerfectVideoBigger> getVideoList() {
        return videoList;
    }



    @SerializedKey("comment")
    @FieldAnnotation
    private CommentBean comment;

    @SerializedKey("userList")
    @FieldAnnotation
    private List<UserBasic> userList;

    @SerializedKey("video")
    @FieldAnnotation
    private OseaVideoItem video;

    @SerializedKey("videoList")
    @FieldAnnotation
    private List<PerfectVideoBigger> videoList;

}
