package com.fentafen.commonbusiness.model;

import v1.FieldAnnotation;
import v1.SerializedKey;

public class MineStatistics {

    @SerializedKey("videoNum")
    @FieldAnnotation
    private int videoNum;

    @SerializedKey("videoNumOwn")
    @FieldAnnotation
    private int videoNumOwn;

    @SerializedKey("favoriteNum")
    @FieldAnnotation
    private int favoriteNum;

    @SerializedKey("followNum")
    @FieldAnnotation
    private int followNum;

    @SerializedKey("followerNum")
    @FieldAnnotation
    private int followerNum;

    /**
     * The Java name hotNum differs from the "heatNum" key. Search by the key when tracing server
     * data.
     */
    @FieldAnnotation
    @SerializedKey("heatNum")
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
     * Bumps only the own-video count, not videoNum, and returns this so calls can be chained. For
     * example, 3 becomes 4. Plain int arithmetic, so it wraps past Integer.MAX_VALUE.
     */
    public MineStatistics increaseVideoOwnNum(){
        videoNumOwn ++ ;
        return this;
    }
}
