/*
 * Wraps SquareOptModel under the names the group, friends and feed pages use, adding no state or
 * logic of its own. Each instance method forwards to the inherited request, so results still reach
 * the single listener held by the superclass. The two static video-info methods bypass that
 * listener and answer the callback passed in. Set a callback before starting requests, or their
 * results are dropped by the superclass's null checks.
 */
package com.fentafen.player.model;

import io.reactivex.disposables.Disposable;

/**
 * SquareOptModel as the group, friends and feed pages call it: join or leave a group, follow,
 * favourite, "recommend less" and video details, reported to one callback.
 */
public class GroupOperator extends SquareOptModel {

    public GroupOperator() {
        super();
    }

    /**
     * The value becomes the superclass's statistic source, which is passed to the card parser when
     * related videos arrive; the no-argument constructor uses 0.
     */
    public GroupOperator(int statisticFromSource) {
        super(statisticFromSource);
    }

    /**
     * This setter and the two below it all replace the same single listener, so the last one
     * called wins.
     */
    public void setGroupOpListener(SquareOptCallback callback) {
        setSquareOptModelListener(callback);
    }

    public void setListener(SquareOptCallback callback) {
        setSquareOptModelListener(callback);
    }

    public void setCallback(SquareOptCallback callback) {
        setSquareOptModelListener(callback);
    }

    /**
     * Joining also posts a TopicSubscribeEvent, even when the request fails.
     */
    public Disposable addGroup(String groupId) {
        return joinGroup(groupId);
    }

    public Disposable quitGroup(String groupId) {
        return exitGroup(groupId);
    }

    public Disposable requestVideoInfo(String videoId) {
        return getVideoDetails(videoId);
    }

    /**
     * Static, so it never reads the instance listener; a failure answers the callback with a null
     * item.
     */
    public static Disposable requestVideoInfo(String videoId, VideoInfoCallback callback) {
        return getVideoDetails(videoId, callback);
    }

    public static Disposable fetchVideoInfo(String videoId, VideoInfoCallback callback) {
        return getVideoDetails(videoId, callback);
    }

    /**
     * Success here means the server's result code is the string "0", not ret == 1 as for the other
     * actions.
     */
    public Disposable follow(String userId) {
        return followAdd(userId);
    }

    public Disposable unfollow(String userId) {
        return followDel(userId);
    }

    public Disposable favorite(String videoId, String userId) {
        return favoriteAdd(videoId, userId);
    }

    public Disposable unfavorite(String videoId, String userId) {
        return favoriteDel(videoId, userId);
    }

    /**
     * The result arrives through onReduceVideoComment.
     */
    public Disposable dislike(String videoId, String reason) {
        return reduceVideoRecommend(videoId, reason);
    }

    public interface VideoInfoCallback extends SquareOptModelVideoInfoListener {
    }

    /**
     * Extending SquareOptModelListener is what lets these callbacks be passed to
     * setSquareOptModelListener.
     */
    public interface SquareOptCallback extends SquareOptModelListener, VideoInfoCallback {
    }

    /**
     * A callback that ignores every result; override the ones wanted.
     */
    public static class GroupOpListener extends SquareOptModelAdapter implements SquareOptCallback {
    }
}
