/*
 * Holds per-media counters parsed from JSON: shares, participation, plays, comments, lucky coins,
 * favorites, up and down votes, and group members. Callers can adjust the favorite and group
 * member counts locally by one step at a time. The copy constructor produces an object whose
 * counters change independently of the source.
 */
package com.fentafen.commonbusiness.model.v3.media;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OsaeMediaStat implements Serializable {

    private static final long serialVersionUID = -4294185440936033608L;

    /**
     * Gson fills each counter from the JSON key in its annotation. A key absent from the response
     * leaves that int at 0 from the no-argument constructor.
     */
    @Expose
    @SerializedName("share")
    private int share;

    @Expose
    @SerializedName("participate")
    private int participate;

    //视频被播放过的次数
    @Expose
    @SerializedName("playNum")
    private int playNum;

    //该视频下面的评论数
    @Expose
    @SerializedName("commentNum")
    private int commentNum;

    @Expose
    @SerializedName("luckyCoin")
    private int luckyCoin;


    @Expose
    @SerializedName("favoriteNum")
    private int favoriteNum;




    @Expose
    @SerializedName("upNum")
    private int upNum;

    @Expose
    @SerializedName("downNum")
    private int downNum;


    @Expose
    @SerializedName("groupMember")
    private int groupMember;


    /**
     * Adds or subtracts exactly one, and nothing clamps the result, so decreasing from 0 gives -1.
     */
    public void increaseOrDecreaseFavorNum(boolean isIncrease) {
        if (isIncrease) {
            favoriteNum += 1;
        } else {
            favoriteNum -= 1;
        }
    }

    /**
     * Does the same as addGroupNum when isIncrease is true and decreaseGroupNum when it is false.
     * The count is likewise unclamped below zero.
     */
    public void increaseOrDecreaseGroupMemberNum(boolean isIncrease) {
        if (isIncrease) {
            groupMember += 1;
        } else {
            groupMember -= 1;
        }
    }


    public OsaeMediaStat() {

    }

    /**
     * Copies the counters assigned below from stat. A null stat leaves every counter at 0.
     */
    public OsaeMediaStat(OsaeMediaStat stat) {
        if (stat != null) {
            playNum = stat.playNum;
            commentNum = stat.commentNum;
            favoriteNum = stat.favoriteNum;
            upNum = stat.upNum;
            downNum = stat.downNum;
            participate = stat.participate;
            groupMember = stat.groupMember;
        }
    }

    /**
     * A plain increment. At Integer.MAX_VALUE it wraps to Integer.MIN_VALUE, as Java int
     * arithmetic does.
     */
    public void addGroupNum() {
        groupMember++;
    }

    public void decreaseGroupNum() {
        groupMember--;
    }


    public int getCommentNum() {
        return commentNum;
    }

    public int getDownNum() {
        return downNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getGroupMember() {
        return groupMember;
    }

    public int getLuckyCoin() {
        return luckyCoin;
    }

    public int getParticipate() {
        return participate;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getShare() {
        return share;
    }


    public int getUpNum() {
        return upNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setGroupMember(int groupMember) {
        this.groupMember = groupMember;
    }

    public void setLuckyCoin(int luckyCoin) {
        this.luckyCoin = luckyCoin;
    }

    public void setParticipate(int participate) {
        this.participate = participate;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }


    public void setShare(int share) {
        this.share = share;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }


}
