/*
 * Represents one reply in a comment thread, either parsed by Gson from the JSON shape shown below
 * or built from a CommentBean by translateFromCommentBean. Besides the server fields, it keeps
 * local flags: deletion as an int, whether the video is the current user's, whether the current
 * user wrote the reply, and a public lastPos marker. translateFromCommentBean reads the signed-in
 * user id from UserManager at call time, so its result depends on who is logged in at that moment.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.user.UserManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
{
    "cmtId":"xxxxxx",
    "status":"xxxxxx",
    "userId":"xxxxxx",
    "userName":"xxxxxx",
    "udid":"xxxxxx",
    "addTime":"xxxxxx",
    "videoId":"xxxxxx",
    "comment":"xxxxxx",
    "upNum":"xxxxxx",
    "replyCmtId":"xxxxxx",
    "replyUserIdReal":"xxxxxx",
    "replyCmtIdReal":"xxxxxx",
    "replyUserInfo":{
    "userId":"xxxxxx",
    "userName":"xxxxxx",
    "status":"xxxxxx"
    }
}

*/
public class ReplyBean {
    @SerializedName("cmtId")
    @Expose
    private String cmtId;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("udid")
    @Expose
    private String udid;

    @SerializedName("addTime")
    @Expose
    private String addTime;

    @SerializedName("videoId")
    @Expose
    private String videoId;

    @SerializedName("comment")
    @Expose
    private String comment;

    /**
     * An int, so a missing "upNum" reads as 0.
     */
    @SerializedName("upNum")
    @Expose
    private int upNum;

    @SerializedName("replyCmtId")
    @Expose
    private String replyCmtId;

    @SerializedName("replyCmtIdReal")
    @Expose
    private String replyCmtIdReal;

    @SerializedName("replyUserIdReal")
    @Expose
    private String replyUserIdReal;

    @SerializedName("replyUserInfo")
    @Expose
    private ReplyUserInfo replyUserInfo;

    private int isDel;

    private boolean isMineVideo;


    private boolean isMySelfSend;//是否是我自己发的评论;

    /**
     * Public and false by default. translateFromCommentBean leaves it false.
     */
    public boolean lastPos;//是否是回复列表里的最后一个位置

    /**
     * commentBean must be non-null, since its getters are called without a check. replyCmtId is
     * not copied, only the Real variants, so getReplyCmtId returns null on the result.
     */
    public static ReplyBean translateFromCommentBean(CommentBean commentBean){
        ReplyBean replyBean = new ReplyBean();
        replyBean.cmtId = commentBean.getCmtId();
        replyBean.userId = commentBean.getUserId();
        replyBean.udid = commentBean.getUdid();
        // The comment's nickname becomes userName.
        replyBean.userName = commentBean.getNickName();
        replyBean.addTime = commentBean.getAddTime();
        replyBean.videoId = commentBean.getVideoId();
        replyBean.comment = commentBean.getComment();
        replyBean.upNum = commentBean.getUpNum();
        replyBean.replyCmtIdReal = commentBean.getReplyCmtIdReal();
        replyBean.replyUserIdReal = commentBean.getReplyUserIdReal();
        replyBean.status = commentBean.getStatus();
        replyBean.replyUserInfo = commentBean.getReplyUserInfo();
        // Turns the boolean into 1 or 0 so that isDel() gives back the same value.
        replyBean.isDel = commentBean.getIsDel() ? 1 : 0;
        replyBean.isMineVideo = commentBean.isMineVideo();
        // True only when the comment's user id is non-null and equals the current UserManager user
        // id. A null comment user id or a null current id gives false, and equals is never called
        // on null.
        replyBean.isMySelfSend = commentBean.getUserId() != null && commentBean.getUserId().equals(UserManager.getInstance().getUserId());
        return replyBean;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCmtId() {
        return cmtId;
    }

    public String getComment() {
        return comment;
    }


    public String getReplyCmtId() {
        return replyCmtId;
    }

    public String getReplyCmtIdReal() {
        return replyCmtIdReal;
    }

    public String getReplyUserIdReal() {
        return replyUserIdReal;
    }

    public ReplyUserInfo getReplyUserInfo() {
        return replyUserInfo;
    }

    public String getStatus() {
        return status;
    }

    public String getUdid() {
        return udid;
    }

    public int getUpNum() {
        return upNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
    public boolean isMineVideo() {
        return isMineVideo;
    }
    public String getVideoId() {
        return videoId;
    }

    /**
     * Only the value 1 counts as deleted, so after setDel(2) this returns false.
     */
    public boolean isDel() {
        return isDel == 1;
    }

    public boolean isMySelfSend() {
        return isMySelfSend;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCmtId(String cmtId) {
        this.cmtId = cmtId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Stores the raw int. Pass 1 to mark the reply deleted and 0 to clear it.
     */
    public void setDel(int del) {
        isDel = del;
    }

    public void setMineVideo(boolean mineVideo) {
        isMineVideo = mineVideo;
    }

    public void setMySelfSend(boolean mySelfSend) {
        isMySelfSend = mySelfSend;
    }

    public void setReplyCmtId(String replyCmtId) {
        this.replyCmtId = replyCmtId;
    }

    public void setReplyCmtIdReal(String replyCmtIdReal) {
        this.replyCmtIdReal = replyCmtIdReal;
    }

    public void setReplyUserIdReal(String replyUserIdReal) {
        this.replyUserIdReal = replyUserIdReal;
    }

    public void setReplyUserInfo(ReplyUserInfo replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
