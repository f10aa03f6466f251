package com.fentafen.commonbusiness.deliver;

import java.util.Map;

import org.json.JSONObject;

/**
 * Short forms of the statistics events the screens send; each one goes out through
 * StatisticsRecoder (cached, then sent to the server).
 */
public class EventTracker {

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
        if (launchSource != 0) {
            return false;
        }
        launchSource = source;
        return true;
    }

    public static void track(String event) {
        new StatisticsRecoder().onEvent(event).record();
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
        new StatisticsRecoder().onEvent("net_check_event").p("message", message.toString()).recordImmediately();
    }

    public static void onLogout() {
        track("logout");
    }
}
