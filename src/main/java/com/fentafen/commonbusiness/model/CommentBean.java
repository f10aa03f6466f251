/*
 * Carries one comment as Gson reads it from JSON, together with its replies, the author's and the
 * replied-to user's details, and vote counts. JSON keys and field names differ in places, for
 * example goodTime fills godCommentTag and userName fills nickName, so the SerializedName value is
 * what must match the JSON. Flags that arrive as integers (isUp, isDel) are exposed as booleans,
 * while isVip stays a string. Fields without Expose (commentLevel, isMineVideo, msg, publicParams,
 * isMySelfSend) are skipped by a Gson built to require that annotation, so they are filled only
 * through their setters.
 */
package com.fentafen.commonbusiness.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentBean implements Serializable {

    @SerializedName("addTime")
    @Expose
    private String addTime;

    @SerializedName("cmtId")
    @Expose
    private String cmtId;

    @SerializedName("comment")
    @Expose
    private String comment;

    /**
     * Stays the string "0" when the JSON has no isVip key, because Gson runs the no-argument
     * constructor and leaves the initializer's value in place for absent keys.
     */
    @SerializedName("isVip")
    @Expose
    private String isVip = "0";

    /**
     * Read from the JSON key goodTime, not from a key named after the field.
     */
    @SerializedName("goodTime")
    @Expose
    private int godCommentTag;

    @SerializedName("isDel")
    @Expose
    private int isDel;

    /**
     * Kept as the raw integer, so serialization writes back the number that was read; the boolean
     * accessors translate it.
     */
    @SerializedName("isUp")
    @Expose
    private int isUp;
    private int commentLevel;

    private boolean isMineVideo;
    private String msg;


    @SerializedName("userName")
    @Expose
    private String nickName;

    /**
     * Holds a private copy of the entries given to setPublicParams and stays null until that
     * method is first called.
     */
    private Map<String, String> publicParams;

    @SerializedName("replyList")
    @Expose
    private List<ReplyBean> replyBeanList;

    @SerializedName("replyCmtIdReal")
    @Expose
    private String replyCmtIdReal;

    @SerializedName("replyNum")
    @Expose
    private int replyNum;

    @SerializedName("replyUserIdReal")
    @Expose
    private String replyUserIdReal;

    @SerializedName("replyUserInfo")
    @Expose
    private ReplyUserInfo replyUserInfo;

    @SerializedName("replyUserName")
    @Expose
    private String replyUserName;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("udid")
    @Expose
    private String udid;

    @SerializedName("upNum")
    @Expose
    private int upNum;

    @SerializedName("userIcon")
    @Expose
    private String userIcon;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("userInfo")
    @Expose
    private UserinfoBean1 userInfo;

    @SerializedName("videoId")
    @Expose
    private String videoId;

    private boolean isMySelfSend;

    /**
     * Overload for callers holding a boolean: true stores 1 and false stores 0, which matches what
     * getIsUp tests for.
     */
    public void setIsUp(boolean isUp) {
        this.isUp = isUp ? 1 : 0;
    }

    /**
     * Copies the entries rather than keeping the caller's map, so later changes to the argument do
     * not reach this bean. The existing map is reused and cleared, so a reference obtained earlier
     * from getPublicParams sees the new contents. A null argument makes putAll throw
     * NullPointerException, after any existing map has already been cleared.
     */
    public void setPublicParams(Map<String, String> publicParams) {
        if (this.publicParams == null)
            this.publicParams = new HashMap<String, String>();
        else this.publicParams.clear();
        this.publicParams.putAll(publicParams);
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

    public int getCommentLevel() {
        return commentLevel;
    }


    public int getGodCommentTag() {
        return godCommentTag;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value reads as false.
     */
    public boolean getIsDel() {
        return isDel == 1;
    }

    /**
     * Follows the same rule as getIsDel: only an isUp of 1 counts, so setIsUp(true) followed by
     * this call returns true.
     */
    public boolean getIsUp() {
        return isUp == 1;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns the internal map itself, not a copy, or null if setPublicParams has not run.
     */
    public Map<String, String> getPublicParams() {
        return publicParams;
    }

    public List<ReplyBean> getReplyBeanList() {
        return replyBeanList;
    }

    public String getReplyCmtIdReal() {
        return replyCmtIdReal;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public String getReplyUserIdReal() {
        return replyUserIdReal;
    }

    public ReplyUserInfo getReplyUserInfo() {
        return replyUserInfo;
    }

    @Deprecated
    public String getReplyUserName() {
        return replyUserName;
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

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public UserinfoBean1 getUserInfo() {
        return userInfo;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isMineVideo() {
        return isMineVideo;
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

    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    public void setGodCommentTag(int godCommentTag) {
        this.godCommentTag = godCommentTag;
    }

    /**
     * Takes the raw integer; pass 1 to make getIsDel return true.
     */
    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }


    /**
     * Stores the value unchanged, so a value such as 2 is kept but getIsUp reads it as false.
     */
    public void setIsUp(int isUp) {
        this.isUp = isUp;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setMineVideo(boolean mineVideo) {
        isMineVideo = mineVideo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMySelfSend(boolean mySelfSend) {
        isMySelfSend = mySelfSend;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Keeps the given list reference; the bean does not copy it.
     */
    public void setReplyBeanList(List<ReplyBean> replyBeanList) {
        this.replyBeanList = replyBeanList;
    }

    public void setReplyCmtIdReal(String replyCmtIdReal) {
        this.replyCmtIdReal = replyCmtIdReal;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setReplyUserIdReal(String replyUserIdReal) {
        this.replyUserIdReal = replyUserIdReal;
    }

    public void setReplyUserInfo(ReplyUserInfo replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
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

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserinfoBean1 userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
