/*
 * Collects what the user does while one video plays: entering the comment area, sharing, posting a
 * comment, subscribe and favorite changes, volume direction and a barrage-like status. All of it
 * lives in one process-wide instance. Callers record actions through the user and set methods,
 * read them as a flat map with createParams, and call reset before the next video so values don't
 * carry over.
 */
package com.fentafen.player.v1.deliver;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 每个视频播放播放的过程中可能会发生一些事件
 * 包括
 * 点赞
 * 评论
 * 订阅
 * 弹幕点赞
 * 全局音量改变
 * 点击评论
 * 点击分享
 */
public class StatisticsOnPlay {

    private boolean isUserSendCommentOnPlay = false; //视频播发时用户是否新写了评论
    private boolean isUserEnterCommentAreaOnPlay = false; //视频播放时用户有没有进入评论区
    private boolean isUserClickToShareOnPlay = false; //视频播放时用户有没有点分享
    /**
     * Stays 0 when the volume did not change; otherwise the last userVoluemChange call decides its
     * value.
     */
    private int volumeChange;
    /**
     * Stays 0 when the user did nothing; userFavorite stores 1 or -1, so the map can tell an
     * unfavorite apart from no action.
     */
    private int favorited;
    private int subscribed;
    private int barrageLike;

    private static class StatisticsHolder {
        static StatisticsOnPlay instance = new StatisticsOnPlay();
    }

    public static StatisticsOnPlay getInstance() {
        if (StatisticsHolder.instance == null) {
            synchronized (StatisticsOnPlay.class) {
                if (StatisticsHolder.instance == null) {
                    StatisticsHolder.instance = new StatisticsOnPlay();
                }
            }
        }
        return StatisticsHolder.instance;
    }

    private StatisticsOnPlay() {

    }

    /**
     * Builds a new map on each call, with the three flags as 1 or 0 and the four ints as stored.
     * For example, after only userFavorite(false), "favorited" is -1 and every other entry is 0.
     */
    public Map<String, Object> createParams() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("viewCommented", isUserEnterCommentAreaOnPlay ? 1 : 0);
        map.put("share", isUserClickToShareOnPlay ? 1 : 0);
        map.put("commented", isUserSendCommentOnPlay ? 1 : 0);
        map.put("subscribed", subscribed);
        map.put("favorited", favorited);
        map.put("volume", volumeChange);
        map.put("barrage", barrageLike);

        return map;
    }

    public void reset() {
        isUserSendCommentOnPlay = false;
        isUserEnterCommentAreaOnPlay = false;
        isUserClickToShareOnPlay = false;
        volumeChange = 0;
        favorited = 0;
        subscribed = 0;
        barrageLike = 0;
    }

    public void setBarrageLikeStatus(int status) {
        this.barrageLike = status;
    }

    public void userClickShareOnPlay() {
        isUserClickToShareOnPlay = true;
    }

    public void userEnterCommentArea() {
        isUserEnterCommentAreaOnPlay = true;
    }

    public void userFavorite(boolean isFavorite) {
        this.favorited = isFavorite ? 1 : -1;
    }

    public void userSendCommentOnPlay() {
        isUserSendCommentOnPlay = true;
    }

    public void userSubscribed(boolean isSubscribed) {
        this.subscribed = isSubscribed ? 1 : -1;
    }

    public void userVoluemChange(boolean isVolumeUp) {
        volumeChange = isVolumeUp ? 1 : 2; //1加2减
    }

}
