/*
 * Keeps the app's launch source in one shared instance and offers static helpers. Each helper
 * builds a StatisticsRecoder event, adds parameters through its chained p calls and records it.
 * Many helpers are plain aliases of track or trackWithParams. Map parameters are added after a
 * helper's fixed keys, in the map's iteration order.
 */
package com.fentafen.commonbusiness.deliver;

import java.util.Map;

import org.json.JSONObject;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * Short forms of the statistics events the screens send; each one goes out through
 * StatisticsRecoder (cached, then sent to the server).
 */
public class EventTracker {

    /**
     * Created eagerly, so every caller of getInstance shares the same launchSource.
     */
    private static final EventTracker INSTANCE = new EventTracker();

    /** How the app was opened (3: from the launcher icon); 0 until the start screen sets it. */
    private int launchSource;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void setLaunchSource(int launchSource) {
        this.launchSource = launchSource;
    }

    /**
     * True when the app was not started through the start screen yet (no launch source), in which
     * case the given source becomes the launch source.
     */
    public boolean isPending(int source) {
        // Once the source is set, later sources are ignored: after setLaunchSource(3),
        // isPending(5) returns false and the source stays 3.
        if (launchSource != 0) {
            return false;
        }
        // The first call that finds 0 stores its source and returns true, and later calls return
        // false. If source is itself 0, though, the slot stays empty and the next call also
        // returns true.
        launchSource = source;
        return true;
    }

    public static void track(String event) {
        new StatisticsRecoder().onEvent(event).record();
    }

    /**
     * Like trackEvent with params, this goes to trackWithParams, so a null map is accepted.
     */
    public static void track(String event, Map<String, String> params) {
        trackWithParams(event, params);
    }

    public static void trackEvent(String event) {
        track(event);
    }

    public static void trackEvent(String event, Map<String, String> params) {
        trackWithParams(event, params);
    }

    public static void onEvent(String event) {
        track(event);
    }

    public static void sendEvent(String event) {
        track(event);
    }

    public static void trackClick(String event) {
        track(event);
    }

    public static void trackSimpleEvent(String event) {
        track(event);
    }

    public static void trackWithParams(String event, Map<String, String> params) {
        StatisticsRecoder recoder = new StatisticsRecoder().onEvent(event);
        // With a null map the event is recorded without extra parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                recoder.p(entry.getKey(), entry.getValue());
            }
        }
        recoder.record();
    }

    public static void trackSearch(String keyword) {
        new StatisticsRecoder().onEvent("search").p("keyword", keyword).record();
    }

    public static void trackFollow(String userId, int page, boolean follow, Map<String, String> params) {
        // follow picks the event name, true giving follow and false giving unfollow; userId and
        // page are added before the caller's map.
        StatisticsRecoder recoder = new StatisticsRecoder().onEvent(follow ? "follow" : "unfollow")
                .p("userId", userId).p("page", page);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                recoder.p(entry.getKey(), entry.getValue());
            }
        }
        recoder.record();
    }

    public static void trackReport(String videoId, String contentId, String commentId) {
        new StatisticsRecoder().onEvent("report").p("videoId", videoId).p("contentId", contentId)
                .p("commentId", commentId).record();
    }

    public static void reportNetworkCheck(JSONObject message) {
        // Uses recordImmediately rather than record, and message.toString puts the whole JSON
        // object into one parameter.
        new StatisticsRecoder().onEvent("net_check_event").p("message", message.toString()).recordImmediately();
    }

    public static void onLogout() {
        track("logout");
    }

    /** A push message event (received, shown, clicked …), as Statistics.sendPushStatistic reports it. */
    public static void sendPushEvent(String eventId, String msgId, int msgFrom, int pushType, String videoId, String contentId,
                                     String abId, String taskId, String msgType, int showStyle, String setOpen, String sysOpen, String img) {
        // Passes every argument straight to Statistics.sendPushStatistic in the same order; no
        // StatisticsRecoder is built here.
        Statistics.sendPushStatistic(eventId, msgId, msgFrom, pushType, videoId, contentId, abId, taskId, msgType, showStyle, setOpen, sysOpen, img);
    }

    public static void trackDislike(OseaVideoItem item, int page) {
        // p(item) hands the whole video item to the recoder before the page is added.
        new StatisticsRecoder().onEvent("dislike_click").p(item).p("page", page).record();
    }

    public static void trackCardClick(int cardType, int page, String channelId, String mediaId) {
        new StatisticsRecoder().onEvent("card_click").p("cardType", cardType).p("page", page)
                .p("channelId", channelId).p("media_id", mediaId).record();
    }

    /** A like (isFavorite) or unlike of a video; doubleClick when it came from a double tap on the video. */
    public static void reportFavorite(Map<String, String> params, boolean isFavorite, boolean doubleClick) {
        StatisticsRecoder recoder = new StatisticsRecoder().onEvent("favorite_click")
                .p("favorite", isFavorite).p("double_click", doubleClick);
        // The caller's entries come after the favorite and double_click flags.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            recoder.p(entry.getKey(), entry.getValue());
        }
        recoder.record();
    }

    public static void trackCommentInput(String videoId, String contentId, int page, Map<String, String> params) {
        // Uses the keys video_id and content_id, while trackReport uses videoId and contentId.
        StatisticsRecoder recoder = new StatisticsRecoder().onEvent("comment_input_click")
                .p("video_id", videoId).p("content_id", contentId).p("page", page);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                recoder.p(entry.getKey(), entry.getValue());
            }
        }
        recoder.record();
    }
}
