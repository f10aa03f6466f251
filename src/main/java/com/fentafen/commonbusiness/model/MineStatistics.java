/*
 * Holds a user's counters parsed by Gson: video counts, favorites, follows, followers and heat.
 * Each field has a plain getter and setter, and increaseVideoOwnNum bumps the own-video count in
 * place.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MineStatistics {

    @SerializedName("videoNum")
    @Expose
    private int videoNum;

    @SerializedName("videoNumOwn")
    @Expose
    private int videoNumOwn;

    @SerializedName("favoriteNum")
    @Expose
    private int favoriteNum;

    @SerializedName("followNum")
    @Expose
    private int followNum;

    @SerializedName("followerNum")
    @Expose
    private int followerNum;

    /**
     * The JSON key is "heatNum" while the Java name is hotNum, so getHotNum and setHotNum work on
     * the "heatNum" value.
     */
    @Expose
    @SerializedName("heatNum")
    private int hotNum;

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getVideoNumOwn() {
        return videoNumOwn;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setFollowerNum(int followerNum) {
        this.followerNum = followerNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setVideoNumOwn(int videoNumOwn) {
        this.videoNumOwn = videoNumOwn;
    }

    /**
     * Adds 1 to videoNumOwn only and leaves videoNum untouched. It returns the same object so
     * calls can be chained; for example, stats.increaseVideoOwnNum().getVideoNumOwn() goes from 4
     * to 5.
     */
    public MineStatistics increaseVideoOwnNum(){
        videoNumOwn ++ ;
        return this;
    }
}
