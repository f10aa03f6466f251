/*
 * Gson target for the payload of one gossip entry. It can hold a user, a comment, a user list, a
 * single video and a list of PerfectVideoBigger items, and any of them is null when its key is
 * absent.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GossipContent {
    /**
     * Filled from cmtUserInfo or from the alternate keys cmtUser and videoUser, so different entry
     * shapes land in one field; if several of these keys appear, Gson keeps the last one it reads.
     */
    @SerializedName(alternate = {"cmtUser", "videoUser"}, value = "cmtUserInfo")
    @Expose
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



    @SerializedName("comment")
    @Expose
    private CommentBean comment;

    @SerializedName("userList")
    @Expose
    private List<UserBasic> userList;

    @SerializedName("video")
    @Expose
    private OseaVideoItem video;

    @SerializedName("videoList")
    @Expose
    private List<PerfectVideoBigger> videoList;

}
