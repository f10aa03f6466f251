/*
 * Sends player-page actions to the API service and reports each outcome to one optional listener.
 * Most actions go through simple(), which unwraps the server data, switches to the io2main
 * schedulers and turns the reply into a single boolean: true only for ret == 1, false for any
 * error. Following checks a raw result code instead. Related videos are parsed into player cards,
 * and video details go either to a listener passed in or, for the instance method, to the field.
 * Group join and exit also post a TopicSubscribeEvent on the default EventBus. Each method returns
 * the Disposable of its subscription, so the caller can cancel it.
 */
package com.fentafen.player.model;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.OseaVideoItemWrapper;
import com.fentafen.commonbusiness.model.RelativeVideoDataWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * The actions on a video or its author from a player page: favourite, follow, details, related
 * videos, "recommend less", join or leave a group. Each reports its result to the listener.
 */
public class SquareOptModel {
    /**
     * Passed as the second argument of CardDataParseUtils.parseCardDataForOseaMediaItem for
     * related videos; it is 0 unless given to the constructor.
     */
    private final int statisticFromSource;
    /**
     * May be null, so every callback checks it first. The result lambdas read this field when the
     * reply arrives, not when the request starts, so a listener set or cleared in between decides
     * who hears the result.
     */
    private SquareOptModelListener listener;

    public SquareOptModel() {
        this(0);
    }

    public SquareOptModel(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    public void setSquareOptModelListener(SquareOptModelListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a mutable HashMap so callers can add more keys, as reduceVideoRecommend and
     * getVideoRelativeVideo do.
     */
    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /**
     * A null result counts as failure, and so does any ret other than 1.
     */
    private static boolean isOk(ServerDataSimpleResult result) {
        return result != null && result.getRet() == 1;
    }

    /**
     * Both the success path and the error path end in one onResult call, so the caller's code runs
     * once per request with ok true or false.
     */
    private Disposable simple(Flowable<com.fentafen.commonbusiness.api.ServerDataResult<ServerDataSimpleResult>> request,
                              ResultCallback callback) {
        return request.compose(RxHelp.<ServerDataSimpleResult>transformerServerDataForFlowable())
                .compose(RxHelp.<ServerDataSimpleResult>applySchedulers_io2main_flowable())
                .subscribe(result -> callback.onResult(isOk(result)), throwable -> callback.onResult(false));
    }

    /**
     * Only videoId goes to the server; userId is just echoed back to the listener.
     */
    public Disposable favoriteAdd(String videoId, String userId) {
        return simple(ApiClient.getInstance().getApiService().favoriteAdd(params("videoId", videoId)), ok -> {
            if (listener != null) {
                listener.onFavorite(videoId, userId, true, ok);
            }
        });
    }

    public Disposable favoriteDel(String videoId, String userId) {
        return simple(ApiClient.getInstance().getApiService().favoriteDel(params("videoId", videoId)), ok -> {
            if (listener != null) {
                listener.onFavorite(videoId, userId, false, ok);
            }
        });
    }

    public Disposable followAdd(String userId) {
        return follow(userId, true);
    }

    public Disposable followDel(String userId) {
        return follow(userId, false);
    }

    public Disposable followUser(String userId) {
        return follow(userId, true);
    }

    public Disposable unfollowUser(String userId) {
        return follow(userId, false);
    }

    /**
     * userId goes straight to the service, not in a params map, and no server-data transformer is
     * applied. Success means the reply's code equals the string "0"; a null code or any other
     * value reports false, and so does an error.
     */
    private Disposable follow(String userId, boolean setFollow) {
        return (setFollow ? ApiClient.getInstance().getApiService().addFollowForUserId(userId)
                : ApiClient.getInstance().getApiService().delFollowForUserId(userId))
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(result -> {
                    if (listener != null) {
                        listener.onFollow(userId, setFollow, "0".equals(result.getCode()));
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onFollow(userId, setFollow, false);
                    }
                });
    }

    /**
     * The details of a video; a failure reports no item (null).
     */
    public static Disposable getVideoDetails(String videoId, SquareOptModelVideoInfoListener listener) {
        // Uses the listener argument, never the field. An error reports a null item, so a listener
        // can tell failure from success by that null.
        return ApiClient.getInstance().getApiService().getVideoDetails(params("videoId", videoId))
                .compose(RxHelp.<OseaVideoItemWrapper>transformerServerDataForFlowable())
                .compose(RxHelp.<OseaVideoItemWrapper>applySchedulers_io2main_flowable())
                .subscribe(wrapper -> {
                    if (listener != null) {
                        listener.onVideoInfo(videoId, wrapper.getMedia());
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onVideoInfo(videoId, null);
                    }
                });
    }

    /**
     * Sends the static method's answer to whatever listener the field holds when the reply
     * arrives.
     */
    public Disposable getVideoDetails(String videoId) {
        return getVideoDetails(videoId, (id, item) -> {
            if (listener != null) {
                listener.onVideoInfo(id, item);
            }
        });
    }

    public Disposable loadVideoInfo(String videoId) {
        return getVideoDetails(videoId);
    }

    /**
     * Uses the type "video", passing fromSource as the page argument.
     */
    public Disposable getVideoRelativeVideo(String videoId, int fromSource) {
        return getVideoRelativeVideo(videoId, fromSource, "video");
    }

    /**
     * The videos related to one video, as player cards of the given page.
     */
    public Disposable getVideoRelativeVideo(String videoId, int page, String type) {
        Map<String, Object> params = params("videoId", videoId);
        params.put("type", type);
        return ApiClient.getInstance().getApiService().getVideoRelativeVideo(params)
                .compose(RxHelp.<RelativeVideoDataWrapper>transformerServerDataForFlowable())
                .compose(RxHelp.<RelativeVideoDataWrapper>applySchedulers_io2main_flowable())
                .subscribe(wrapper -> {
                    // The card parser gets the statistic source from the constructor and the page
                    // from the caller.
                    List<CardDataItemForPlayer> items = CardDataParseUtils.parseCardDataForOseaMediaItem(wrapper, statisticFromSource, page);
                    if (listener != null) {
                        listener.onGetRelativeVideos(items, true);
                    }
                }, throwable -> {
                    if (listener != null) {
                        // Failure sends a null list, not an empty one, together with false.
                        listener.onGetRelativeVideos(null, false);
                    }
                });
    }

    /**
     * The reason goes to the server with the video id, and the outcome is reported as
     * onReduceVideoComment.
     */
    public Disposable reduceVideoRecommend(String videoId, String reason) {
        Map<String, Object> params = params("videoId", videoId);
        params.put("reason", reason);
        return simple(ApiClient.getInstance().getApiService().reduceVideoRecommend(params), ok -> {
            if (listener != null) {
                listener.onReduceVideoComment(videoId, ok);
            }
        });
    }

    public Disposable joinGroup(String groupId) {
        return simple(ApiClient.getInstance().getApiService().joinGroup(params("groupId", groupId)), ok -> {
            if (listener != null) {
                // optType 1 means join; exitGroup reports 2.
                listener.onOpGroup(1, ok);
            }
            // Posted after the listener call and regardless of whether there is a listener;
            // subscribers must check success, since failures are posted too.
            postSubscribeEvent(groupId, true, ok);
        });
    }

    public Disposable exitGroup(String groupId) {
        return simple(ApiClient.getInstance().getApiService().exitGroup(params("groupId", groupId)), ok -> {
            if (listener != null) {
                listener.onOpGroup(2, ok);
            }
            postSubscribeEvent(groupId, false, ok);
        });
    }

    /** Tells the open group lists and cards that the user joined or left the group. */
    private static void postSubscribeEvent(String groupId, boolean subscribe, boolean success) {
        // The same group id fills topic, topicId and groupId, so a subscriber that reads any one
        // of these fields sees the group.
        TopicSubscribeEvent event = new TopicSubscribeEvent();
        event.topic = groupId;
        event.topicId = groupId;
        event.groupId = groupId;
        event.subscribe = subscribe;
        event.success = success;
        EventBus.getDefault().post(event);
    }

    private interface ResultCallback {
        void onResult(boolean ok);
    }

    public interface SquareOptModelVideoInfoListener {
        void onVideoInfo(String videoId, OseaVideoItem videoItem);
    }

    public interface SquareOptModelListener extends SquareOptModelVideoInfoListener {

        void onFavorite(String videoId, String userId, boolean setFavorite, boolean success);

        void onFollow(String userId, boolean setFollow, boolean success);

        void onGetRelativeVideos(List<CardDataItemForPlayer> items, boolean success);

        void onReduceVideoComment(String videoId, boolean success);

        void onGetHotComment(String videoId, List<CommentBean> comments);

        /**
         * optType is 1 for a join and 2 for an exit.
         */
        void onOpGroup(int optType, boolean success);
    }

    /**
     * A listener that ignores every result; override the ones wanted.
     */
    public static class SquareOptModelAdapter implements SquareOptModelListener {
        @Override
        public void onVideoInfo(String videoId, OseaVideoItem videoItem) {
        }

        @Override
        public void onFavorite(String videoId, String userId, boolean setFavorite, boolean success) {
        }

        @Override
        public void onFollow(String userId, boolean setFollow, boolean success) {
        }

        @Override
        public void onGetRelativeVideos(List<CardDataItemForPlayer> items, boolean success) {
        }

        @Override
        public void onReduceVideoComment(String videoId, boolean success) {
        }

        @Override
        public void onGetHotComment(String videoId, List<CommentBean> comments) {
        }

        @Override
        public void onOpGroup(int optType, boolean success) {
        }
    }
}
