/*
 * Central static event reporter: most methods build a String map and pass it to sendUStatistic,
 * which logs the event with AnalysticsDeliveryImpl and, unless isLocal is true, copies it into a
 * pooled StatisticData for StatisticDeliver (delayed by default). Some methods skip that path and
 * hand a StatisticData straight to StatisticDeliver, so those events never reach
 * AnalysticsDeliveryImpl; the two JSON methods go through StatisticAssistant instead. The
 * singleton instance tracks one app session: checkEnterApp records a start time and sends
 * app_start, onDefaultExitApp reports the elapsed time as app_exit and clears it. The static
 * isStickTop flag, set by onCardClick, is read by the comment and favorite events.
 */
package com.fentafen.commonbusiness.deliver;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.collection.ArrayMap;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.statistics.AnalysticsDeliveryImpl;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Statistics {
    private static final String TAG = "Statistics";
    // key
    public static final String VIDEOID = "videoId";
    public static final String MEDIATYPE = "mediaType";
    public static final String MEDIAID = "mediaId";
    public static final String CARDTYPE = "cardType";
    public static final String CHANNELID = "channelId";
    public static final String DURATION = "duration";
    public static final String WATCHTYPE = "watchType";
    public static final String IMPRESSIONID = "impressionId";
    public static final String SOURCE = "source";
    public static final String CLICKTYPE = "clickType";

    /**
     * Durations in milliseconds: TEN_MINUTE is 600000, ONE_HOUR 3600000 and TEN_HOUR 36000000;
     * onDefaultExitApp uses 24 * ONE_HOUR = 86400000 as its cut-off.
     */
    public static final long ONE_SECOND = 1000;
    public static final long TEN_MINUTE = 10 * 60 * ONE_SECOND;
    public static final long ONE_HOUR = TEN_MINUTE * 6;
    public static final long TEN_HOUR = 10 * ONE_HOUR;

    //最近点击的卡片是否置顶
    public static boolean isStickTop;

    /**
     * Stores whether the last clicked card is pinned; commentShow, commentSuccess, commentClick,
     * commentInputClick and sendFavoriteClickInPlayer read this shared flag later, so it describes
     * the most recent card click rather than the item each event is about.
     */
    public static void onCardClick(CardDataItem card) {
        isStickTop = card.isTop();
    }

    /**
     * Writes the pinned flag inverted, as an int: a pinned item sends 0 and any other item 1, the
     * same mapping the map-based events use with the strings "0" and "1".
     */
    private static void judgeStick(boolean isTop, StatisticData data) {
        data.put("show_on_top", isTop ? 0 : 1);
    }

    static final int MAX_RECORD_LIMIT = 30;

    /**
     * Lets lint limit enter-type arguments to the six ENTER_APP_TYPE constants; with SOURCE
     * retention nothing is checked at runtime.
     */
    @IntDef({
            ENTER_APP_TYPE_DEFAULT,
            ENTER_APP_TYPE_HOME,
            ENTER_APP_TYPE_SCHEME,
            ENTER_APP_TYPE_PUSH,
            ENTER_APP_TYPE_LOCAL_VIDEO,
            ENTER_APP_TYPE_LOCAL_PUSH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnterAppDef {
    }

    public static final int ENTER_APP_TYPE_DEFAULT = 1;
    public static final int ENTER_APP_TYPE_HOME = 2;
    public static final int ENTER_APP_TYPE_SCHEME = 3;
    public static final int ENTER_APP_TYPE_PUSH = 4;
    public static final int ENTER_APP_TYPE_LOCAL_VIDEO = 5;
    public static final int ENTER_APP_TYPE_LOCAL_PUSH = 6;


    /**
     * Same compile-time restriction for exit types, limited to the two EXIT_APP_TYPE constants.
     */
    @IntDef({
            EXIT_APP_TYPE_DEFAULT,
            EXIT_APP_TYPE_HOME
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExitAppDef {
    }

    public static final int EXIT_APP_TYPE_DEFAULT = 1;
    public static final int EXIT_APP_TYPE_HOME = 2;
    private static final long maxSizeLimitForSendStatistic = 900 * 1024;
    /**
     * Byte cap, 30 * 1024 = 30720, on the server response text attached to API error and DNS error
     * events.
     */
    private static final int maxSizeLimitForSendStatistic_sub = 30 * 1024;
    /*cache one item*/
    public OseaVideoItem cachedOseaVideoItem;
    /**
     * Wall-clock time of the last app_start; reset sets it back to zero.
     */
    private long enterAppTimestamp;
    /**
     * Start time of the open session: non-zero means a session is open and zero means none;
     * checkEnterApp opens one only when it is zero and onDefaultExitApp reports only when it is
     * non-zero, which keeps start and exit events paired.
     */
    private long enterAppTimestampForStatisticsExitApp;
    /**
     * Type passed to the last onEnterApp call.
     */
    private int enterAppType = ENTER_APP_TYPE_DEFAULT;

    /**
     * The holder class is loaded, and the instance built, the first time getInstance reads it.
     */
    private static class StatisticsHolder {
        static Statistics instance = new Statistics();
    }

    /**
     * Returns the holder's instance; the locked double null check builds a new one only if the
     * field has been set to null.
     */
    public static Statistics getInstance() {
        if (StatisticsHolder.instance == null) {
            synchronized (Statistics.class) {
                if (StatisticsHolder.instance == null) {
                    StatisticsHolder.instance = new Statistics();
                }
            }
        }
        return StatisticsHolder.instance;
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private Statistics() {
    }

    /**
     * Opens a session: both timestamps get the same current time, so a later onDefaultExitApp
     * measures from this moment, and app_start carries the enter type, e.g. ENTER_APP_TYPE_PUSH
     * sends type "4".
     */
    private void onEnterApp(@EnterAppDef int enterAppType) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "on enter app");
        }
        this.enterAppTimestamp = System.currentTimeMillis();
        this.enterAppType = enterAppType;
        this.enterAppTimestampForStatisticsExitApp = this.enterAppTimestamp;
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(enterAppType));
        onEventDeliverForAll("app_start", params);
    }

    /**
     * Reports one push lifecycle step under the given event name; ids, type and from are always
     * sent, the optional fields only when non-empty.
     */
    public static void sendPushStatistic(String event, String msgId, int msgFrom, int pushType, String videoId, String contentId,
                                         String abId, String taskId, String msgType, int showStyle, String setOpen, String sysOpen,
                                         String img) {
        Map<String, String> params = new ArrayMap<>();
        params.put("msg_id", msgId);
        params.put("type", String.valueOf(pushType));
        params.put("video_id", videoId);
        params.put("content_id", contentId);
        params.put("from", String.valueOf(msgFrom));
        if (!TextUtils.isEmpty(setOpen)) {
            params.put("setOpen", setOpen);
        }
        if (!TextUtils.isEmpty(sysOpen)) {
            params.put("sysOpen", sysOpen);
        }
        // A non-empty abId is also saved under "OseaAbTestkey" in SPTools, replacing any earlier
        // value.
        if (!TextUtils.isEmpty(abId)) {
            params.put("msg_abId", abId);
            //保存abid
            SPTools.getInstance().putString("OseaAbTestkey", abId);
        }
        if (!TextUtils.isEmpty(taskId)) {
            params.put("msg_taskId", taskId);
        }
        // An empty or null msgType is sent as "0".
        params.put("msg_type", TextUtils.isEmpty(msgType) ? "0" : msgType);
        params.put("showstyle", String.valueOf(showStyle));
        // The image URL is attached only to the two image-load events, with null becoming an empty
        // string.
        if (TextUtils.equals(event, "push_load_img_succ") || TextUtils.equals(event, "push_load_img_err")) {
            params.put("img_url", TextUtils.isEmpty(img) ? "" : img);
        }
        onEventDeliverForAll(event, params);

    }

    /**
     * Reports one image load in a list; videoId, contentId and source fall back to "" when empty,
     * success is "1" or "0", and impressionId is left out when empty.
     */
    public void onVideoImageShow(String videoId, String contentId, String source, String impressionId, String imageUrl,
                                 long loadTime, boolean isSuccess, String loadFrom) {
        Map<String, String> params = new HashMap<>();
        params.put(VIDEOID, TextUtils.isEmpty(videoId) ? "" : videoId);
        params.put("contentId", TextUtils.isEmpty(contentId) ? "" : contentId);
        params.put(SOURCE, TextUtils.isEmpty(source) ? "" : source);
        // loadFrom and imageUrl are put as given, with no empty-string fallback.
        params.put("loadFrom", loadFrom);
        params.put("loadTime", loadTime + "");
        params.put("imageUrl", imageUrl);
        params.put("success", isSuccess ? "1" : "0");
        if (!TextUtils.isEmpty(impressionId)) {
            params.put(IMPRESSIONID, impressionId);
        }
        onEventDeliverForAll("square_list_image_show", params);
    }

    /**
     * Starts a session only if none is open; returns true when app_start was sent and false when a
     * session was already open, so repeated calls within one session send a single app_start.
     */
    public boolean checkEnterApp(@EnterAppDef int enterAppType) {
        if (enterAppTimestampForStatisticsExitApp != 0) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "already enter app");
            }
            return false;
        }
        onEnterApp(enterAppType);
        return true;
    }

    /**
     * Closes the session with EXIT_APP_TYPE_HOME.
     */
    public void checkIsExitApp() {
        onDefaultExitApp(Statistics.EXIT_APP_TYPE_HOME);
    }

    /**
     * Reports the open session's length and closes it; does nothing when no session is open, so a
     * second exit call after the first is ignored.
     */
    public void onDefaultExitApp(@ExitAppDef int exitAppType) {
        if (enterAppTimestampForStatisticsExitApp == 0) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "already exit app");
            }
            return;
        }
        // Elapsed milliseconds since the session start, e.g. a start at T and an exit at T + 90000
        // sends use_time "90000".
        long timeGap = System.currentTimeMillis() - enterAppTimestampForStatisticsExitApp;
        // 超过一天的时长不上报
        if (timeGap > 24 * ONE_HOUR) {
            // A session longer than 86400000 ms is closed without being reported, so the next
            // checkEnterApp can open a new one.
            enterAppTimestampForStatisticsExitApp = 0;
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "timeGap = " + timeGap
                    + "; type = " + exitAppType);
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(exitAppType));
        params.put("use_time", String.valueOf(timeGap));
        onEventDeliverForAll("app_exit", params);
        // Cleared only after the send, so the event always carries the gap measured above.
        enterAppTimestampForStatisticsExitApp = 0;
    }

    /**
     * Clears both timestamps without sending app_exit, so the next checkEnterApp sends a fresh
     * app_start and an onDefaultExitApp before it reports nothing.
     */
    public void reset() {
        enterAppTimestampForStatisticsExitApp = 0;
        enterAppTimestamp = 0;
    }

    /**
     * Stores a new OseaVideoItem built from the argument with its copy constructor, so the field
     * never refers to the caller's object.
     */
    public void cacheItem(OseaVideoItem mediaItem) {
        this.cachedOseaVideoItem = new OseaVideoItem(mediaItem);
    }

    /**
     * Reports a share button click with page fixed at "29"; item must not be null because it is
     * read directly.
     */
    public static void sendShareClickInPlayerDetailPage(int share_site_type, OseaVideoItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(29));
        params.put("source", String.valueOf(share_site_type));
        params.put("video_id", item.getVideoId());
        params.put("show_on_top", item.isStickTop ? "0" : "1");
        // The item's extra parameters are merged last, so any key they share with the entries
        // above replaces them.
        params.putAll(item.getExpandPublicParamsForMediaItem());
        onEventDeliverForAll("share_click_btn", params);
    }

    /**
     * page_name is used as the event name, so an empty page_name means sendUStatistic drops the
     * event.
     */
    public static void onEditSelectedEvent(String page_name, String selected) {
        Map<String, String> params = new HashMap<>();
        params.put("selected", selected);
        sendUStatistic(false, page_name, params);
    }

    /**
     * Sent straight to StatisticDeliver with delayed delivery, so it never reaches
     * AnalysticsDeliveryImpl; channel is a fixed value and navId comes from
     * GlobalDeliverDataHolder.
     */
    public static void sendInstallInfo() {
        StatisticData data = StatisticDataPool.obtain();
        data.put("channel", "iwantu01");
        data.put("navId", GlobalDeliverDataHolder.getInstance().navId);
        data.put("event", "install_info");
        StatisticDeliver.sendEventStatistic(data, StatisticDeliver.DELIVER_TYPE_delay);


    }

    /**
     * Adds event and server time to the caller's own JSONObject and queues it for asynchronous
     * JSON delivery; a null object is ignored and any exception from the puts or the queueing is
     * swallowed, so nothing is reported then.
     */
    public static void sendNetworkCheckerStatistics(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            data.put("event", "net_check_event");
            data.put("time", TimeSync.getServerTime());
            StatisticAssistant.getInstance().addDeliverDataWithJsonFormatAsync(data);
        } catch (Exception e) {
        }
    }

    /**
     * Reports a failed API call; an empty url drops the event, and the SPTools switch (default 1)
     * turns reporting off when it is zero or below.
     */
    public static void sendApiErrorStatistics(String url, long useTime, String requestID, int retryCount, String serverContent, String error) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int apiErrorTrackSwitch = SPTools.getInstance().getInt("osea_api_error_deliver", 0x1);
        if (apiErrorTrackSwitch <= 0) {
            return;
        }
        if (serverContent != null) {
            // The response is cut to its first 30720 bytes in the platform default charset, e.g. a
            // 50000-byte body is decoded back from bytes 0 to 30719; shorter bodies are sent
            // unchanged.
            byte[] bytes = serverContent.getBytes();
            if (bytes.length > maxSizeLimitForSendStatistic_sub) {
                serverContent = new String(bytes, 0, maxSizeLimitForSendStatistic_sub);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("useTime", String.valueOf(useTime));
        params.put("retryCount", String.valueOf(retryCount));
        params.put("serverContent", (serverContent == null) ? "" : serverContent);
        // The current network type is read from the global context at send time.
        params.put("net", NetWorkTypeUtils.getNetWorkType(Global.getGlobalContext()));
        params.put("error", (error == null) ? "" : error);
        // requestID is put as given, while null serverContent and error become empty strings.
        params.put("requestID", requestID);
        onEventDeliverForAll("event_client_api_error", params);
    }

    //崩溃信息统计
    public static void sendCrashErrorMsgStatistic(String errorMsg) {
        // Crash text goes straight to StatisticDeliver with delayed delivery, bypassing
        // AnalysticsDeliveryImpl.
        StatisticData data = StatisticDataPool.obtain();
        data.put("event", "app_crash");
        data.put("crashMsg", errorMsg);
        StatisticDeliver.sendEventStatistic(data, StatisticDeliver.DELIVER_TYPE_delay);
    }

    /**
     * Reports a DNS failure with the same 30720-byte cap on serverContent; unlike
     * sendApiErrorStatistics it has no url check and no SPTools switch.
     */
    public static void sendDnsErrorStatistics(String url, String orgHost,
                                              int errorCode, String serverContent, String error) {
        if (serverContent != null) {
            byte[] bytes = serverContent.getBytes();
            if (bytes.length > maxSizeLimitForSendStatistic_sub) {
                serverContent = new String(bytes, 0, maxSizeLimitForSendStatistic_sub);
            }
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("url", url);
        params.put("domain", orgHost);
        params.put("errorCode", String.valueOf(errorCode));
        params.put("error", (error == null) ? "" : error);
        params.put("serverContent", (serverContent == null) ? "" : serverContent);
        onEventDeliverForAll("dns_change_event", params);
    }

    /**
     * Same as sendNetworkCheckerStatistics but with a caller-chosen event name; it also writes
     * into the caller's JSONObject.
     */
    public static void sendJsonStatistics(JSONObject data, String event) {
        if (data == null) {
            return;
        }
        try {
            data.put("event", event);
            data.put("time", TimeSync.getServerTime());
            StatisticAssistant.getInstance().addDeliverDataWithJsonFormatAsync(data);
        } catch (Exception e) {
        }
    }

    public static void sendDislikeClickEvent(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        // -1 marks an unset navId, so the key is sent only when a real value is held.
        if (GlobalDeliverDataHolder.getInstance().navId != -1) {
            params.put("navId", String.valueOf(GlobalDeliverDataHolder.getInstance().navId));
        }
        onEventDeliverForAll("dislike_click", params);
    }

    /**
     * 评论点赞操作统计
     *
     * @param op        点赞操作
     * @param videoId   视频ID
     * @param contentId 内容ID
     * @param commentId 评论ID
     * @param protocol  新版protocol协议
     */
    public static void optComment(int op, String videoId, String contentId, String commentId,
                                  Map<String, String> protocol) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", videoId);
        map.put("content_id", contentId);
        map.put("comment_id", commentId);
        map.put("op", String.valueOf(op));
        // Protocol entries are merged after the fixed keys, so a protocol key such as "op"
        // replaces the value set above.
        if (protocol != null && !protocol.isEmpty()) {
            map.putAll(protocol);
        }
        onEventDeliverForAll("comment_raise", map);
    }

    /**
     * 评论统计曝光
     */
    public static void commentShow(String videoId, String contentId, String impressionId, long time, OseaVideoItem item) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", videoId);
        map.put("content_id", contentId);
        //当没有impressionId时，使用空字符串打点
        map.put(IMPRESSIONID, TextUtils.isEmpty(impressionId) ? "" : impressionId);
        map.put("use_time", String.valueOf(time));
        //是否是置顶视频
        map.put("show_on_top", isStickTop ? "0" : "1");
        // A null item just leaves out its extra parameters; the event is still sent.
        if (item != null) {
            map.putAll(item.getExpandPublicParamsForMediaItem());
        }
        onEventDeliverForAll("comment_view", map);
    }

    /**
     * 评论统计放弃
     */
    public static void commentCancel(String videoId, String contentId, int page,
                                     Map<String, String> protocol) {
        // Unlike commentClick and commentSuccess, no show_on_top is sent here.
        Map<String, String> map = new HashMap<>();
        map.put("video_id", videoId);
        map.put("content_id", contentId);
        map.put("page", String.valueOf(page));
        if (protocol != null && !protocol.isEmpty()) {
            map.putAll(protocol);
        }
        onEventDeliverForAll("comment_cancel", map);
    }

    /**
     * 评论统计成功
     */
    public static void commentSuccess(String videoId, String contentId, String commentId, String commentHeaderId,
                                      int page, Map<String, String> protocol) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", videoId);
        map.put("content_id", contentId);
        map.put("comment_id", commentId);
        // comment_header_id is present only for a non-empty header id.
        if (!TextUtils.isEmpty(commentHeaderId)) {
            map.put("comment_header_id", commentHeaderId);
        }
        map.put("page", String.valueOf(page));
        //是否是置顶视频
        map.put("show_on_top", isStickTop ? "0" : "1");
        if (protocol != null && !protocol.isEmpty()) {
            map.putAll(protocol);
        }
        onEventDeliverForAll("comment_success", map);
    }

    /**
     * 评论统计点击
     */
    public static void commentClick(String videoId, String contentId, int page,
                                    Map<String, String> protocol) {
        // Same event name as the item-based overload below; this one takes the pinned flag from
        // isStickTop.
        Map<String, String> map = new HashMap<>();
        map.put("video_id", videoId);
        map.put("content_id", contentId);
        map.put("page", String.valueOf(page));
        //是否是置顶视频
        map.put("show_on_top", isStickTop ? "0" : "1");
        if (protocol != null && !protocol.isEmpty()) {
            map.putAll(protocol);
        }
        onEventDeliverForAll("comment_click", map);
    }

    /**
     * 评论二次回复点击
     */
    public static void commentReplyClick(String videoId, String contentId, int page) {
        // Reply click and reply success carry only the ids and page.
        Map<String, String> map = new HashMap<>();
        map.put("video_id", videoId);
        map.put("content_id", contentId);
        map.put("page", String.valueOf(page));
        onEventDeliverForAll("comment_reply", map);
    }

    /**
     * 评论二次回复成功
     */
    public static void commentReplySuccess(String videoId, String contentId, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", videoId);
        map.put("content_id", contentId);
        map.put("page", String.valueOf(page));
        onEventDeliverForAll("comment_reply_success", map);
    }

    /**
     * 输入框点击统计
     */
    public static void commentInputClick(String videoId, String contentId, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", videoId);
        map.put("content_id", contentId);
        map.put("page", String.valueOf(page));
        // The pinned flag again comes from the last card click via isStickTop.
        map.put("show_on_top", isStickTop ? "0" : "1");
        onEventDeliverForAll("comment_input_click", map);
    }

    /**
     * 点击视频时上报 视频简介页点击
     */
    public static void commentClick(OseaVideoItem item, int page) {
        // Takes the pinned flag from the item itself; a null item still sends comment_click, with
        // an empty map and so only the event name.
        Map<String, String> map = new HashMap<>();
        if (item != null) {
            map.put("video_id", item.getVideoId());
            map.put("content_id", item.getContentId());
            map.put("page", String.valueOf(page));
            map.put("show_on_top", item.isStickTop ? "0" : "1");
            map.putAll(item.getExpandPublicParamsForMediaItem());
        }
        onEventDeliverForAll("comment_click", map);
    }

    /**
     * error is put as given, even when null.
     */
    public static void sendRequestDataInvalidEvent(int from, String error) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("error", error);
        onEventDeliverForAll("data_invalid_data_request", params);
    }

    /**
     * Uses the caller's StatisticData, adds the event name and sends it at once, bypassing
     * AnalysticsDeliveryImpl.
     */
    public static void sendPlayErrorEvent(StatisticData data) {
        data.put("event", "play_error");
        StatisticDeliver.sendEventStatistic(data, StatisticDeliver.DELIVER_TYPE_immediately);
    }

    /**
     * Builds a recommend_client_show record directly into a pooled StatisticData with delayed
     * delivery; text fields fall back to "" when empty, while a null mediaType is turned into the
     * text "null" by String.valueOf.
     */
    public static void sendRecommendClientShow(String impressionId, String videoId, String contentId, String mediaType, int picNumber, int type, String source, String recType, String rectScore,
                                               long time, boolean hasStick, int navId, String contextId, int auditStatus, String authorId) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", "sendRecommendClientShow videoId = " + videoId + " ,contentId = " + contentId + " ,duration = " + time
                    + " ,impression_id = " + impressionId + " ,recType = " + recType + " ,rectScore = " + rectScore + " , navId = " + navId);
        }
        StatisticData data = StatisticDataPool.obtain();
        data.put("video_id", videoId);
        data.put("content_id", contentId);
        data.put("mediaType", String.valueOf(mediaType));
        data.put("type", String.valueOf(type));
        // picNumber is sent only for the "imageText" media type.
        if (TextUtils.equals("imageText", mediaType)) {
            data.put("picNumber", String.valueOf(picNumber));
        }
        // 是否是置顶视频
        judgeStick(hasStick, data);
        // navId and duration are stored as numbers, not strings.
        data.put("navId", navId);
        data.put("duration", time);
        data.put("impression_id", TextUtils.isEmpty(impressionId) ? "" : impressionId);
        data.put("recType", TextUtils.isEmpty(recType) ? "" : recType);
        data.put("rectScore", TextUtils.isEmpty(rectScore) ? "" : rectScore);
        //视频素材来源
        data.put("source", TextUtils.isEmpty(source) ? "" : source);
        //contextId作为group_id上报
        data.put("group_id", TextUtils.isEmpty(contextId) ? "" : contextId);
        data.put("author_id", TextUtils.isEmpty(authorId) ? "" : authorId);
        data.put("permission", String.valueOf(auditStatus));
        data.put("event", "recommend_client_show");
        StatisticDeliver.sendEventStatistic(data, StatisticDeliver.DELIVER_TYPE_delay);
    }

    /**
     * Caller-built play data, sent at once.
     */
    public static void sendPlayEvent(StatisticData data) {
        data.put("event", "play");
        StatisticDeliver.sendEventStatistic(data, StatisticDeliver.DELIVER_TYPE_immediately);
    }

    /**
     * Caller-built pre-cache play data, sent at once.
     */
    public static void sendPreCachePlayEvent(StatisticData data) {
        data.put("event", "mp4PreCache");
        StatisticDeliver.sendEventStatistic(data, StatisticDeliver.DELIVER_TYPE_immediately);
    }

    /**
     * 发送播放统计
     *
     * @param videoID 视频ID
     */
    public static void sendPlayVVEvent(String videoID) {
        // Empty ids are dropped; otherwise the id goes through deliver2Server at once, with no
        // event key added.
        if (TextUtils.isEmpty(videoID)) {
            return;
        }
        StatisticData data = StatisticDataPool.obtain();
        data.put("videoId", videoID);
        StatisticDeliver.deliver2Server(StatisticDeliver.DELIVER_TYPE_immediately, data);
    }

    /**
     * 收藏按钮点击统计
     *
     * @param protocol       新版protocol协议
     * @param isFavoriteUsed 收藏按钮是否可以点击
     * @param isPlayerPage   是否详情页
     */
    public static void sendFavoriteClickInPlayer(Map<String, String> protocol, boolean isFavoriteUsed, boolean isPlayerPage) {
        // Writes show_on_top into the caller's map, so protocol must not be null and the caller
        // sees the added key.
        protocol.put("show_on_top", isStickTop ? "0" : "1");
        onEventDeliverForAll("favorite_click", protocol);
        // Outside the detail page a second, parameterless event follows, chosen by whether the
        // favorite button is usable.
        if (!isPlayerPage) {
            //详情页不上报此字段
            onEventDeliverForAll(isFavoriteUsed ? "bf_likeicon" : "bf_dislike");
        }
    }

    public static void sendLogoutStatistic() {
        // The logout event is sent before the profile is signed off in AnalysticsDeliveryImpl.
        onEventDeliverForAll("logout");
        AnalysticsDeliveryImpl.getInstance().onProfileSignOff();
    }

    public static void sendSearchStatistic(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", keyword);
        onEventDeliverForAll("search_keyword", params);
    }


    /**
     * A null play-URL payload is sent as an empty errorInfo.
     */
    public static void sendApiErrorForGetPlayUri(String playUriJson) {
        Map<String, String> params = new HashMap<>();
        params.put("errorInfo", (playUriJson == null) ? "" : playUriJson);
        onEventDeliverForAll("event_api_get_play_url", params);
    }

    public static void sendClickMenuStatistic(String video_id) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        onEventDeliverForAll("dislike_menu_click", params);
    }

    public static void sendVideoLongPressStatistic(String video_id) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        onEventDeliverForAll("gesture_press", params);
    }

    /**
     * reasonId is put as given.
     */
    public static void sendVideoDislikeStatistic(String video_id, String reasonId) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        params.put("reasonId", reasonId);
        onEventDeliverForAll("gesture_press_dislike", params);
    }

    public static void sendVideoReportStatistic(String video_id) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        onEventDeliverForAll("gesture_press_report", params);
    }

    public static void sendCommentCopyStatistic(String video_id, String content_id, String comment_id) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        params.put("content_id", content_id);
        params.put("comment_id", comment_id);
        onEventDeliverForAll("comment_copy", params);
    }

    /**
     * Same keys as comment_copy, under the complaint event.
     */
    public static void sendCommentReportStatistic(String video_id, String content_id, String comment_id) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", video_id);
        params.put("content_id", content_id);
        params.put("comment_id", comment_id);
        onEventDeliverForAll("comment_complaint", params);
    }

    //上传ugc视频发布失败的日志
    public static void sendUgcVideoErrorMsg(String errorMsg) {
        // Sent with the fixed event name ugc_fail_publish and delayed delivery.
        Map<String, String> params = new HashMap<>();
        params.put("errorMsg", errorMsg);
        sendUStatistic(false, "ugc_fail_publish", params);
    }

    /**
     * Logs through DebugLog.e without the debug check; time here is in milliseconds.
     */
    public static void sendAdsShowEvent(int adWords, int adType, String source, String adId) {
        DebugLog.e("Statistics", "sendAdsShowEvent: adWord=" + adWords + " adtype=" + adType + " source=" + source + " adId=" + adId);
        Map<String, String> params = new ArrayMap<>();
        params.put("adwords", String.valueOf(adWords));
        params.put("adtype", String.valueOf(adType));
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put(SOURCE, source);
        if (!TextUtils.isEmpty(adId)) {
            params.put("adid", adId);
        }
        onEventDeliverForAll("ads_show", params);
    }

    public static void sendAdsClickEvent(int adWords, int adType, String source, String adId) {
        DebugLog.e(TAG, "sendAdsClickEvent: adWord=" + adWords + " adtype=" + adType + " source=" + source + " adId=" + adId);
        Map<String, String> params = new ArrayMap<>();
        params.put("adwords", String.valueOf(adWords));
        params.put("adtype", String.valueOf(adType));
        // Click time is in whole seconds, unlike the show events, e.g. 1234567 ms becomes "1234".
        params.put("time", String.valueOf(System.currentTimeMillis() / ONE_SECOND));
        params.put(SOURCE, source);
        if (!TextUtils.isEmpty(adId)) {
            params.put("adid", adId);
        }
        // Clicks are the only ad event sent with immediate delivery.
        sendUStatistic(false, "ads_click", params, StatisticDeliver.DELIVER_TYPE_immediately);
    }

    //原生广告的曝光统计
    public static void sendAdsNativeShowEvent(int adWords, int adType, String source, String adId) {
        // Native ad exposure, with time in milliseconds like sendAdsShowEvent.
        DebugLog.e(TAG, "sendAdsNativeShowEvent: adWord=" + adWords + " adtype=" + adType + " source=" + source + " adId=" + adId);
        Map<String, String> params = new ArrayMap<>();
        params.put("adwords", String.valueOf(adWords));
        params.put("adtype", String.valueOf(adType));
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put(SOURCE, source);
        if (!TextUtils.isEmpty(adId)) {
            params.put("adid", adId);
        }
        onEventDeliverForAll("ads_native_show", params);
    }

    /**
     * Shortcut for a non-local event with delayed delivery.
     */
    public static void onEventDeliverForAll(String event, Map<String, String> delivers) {
        sendUStatistic(false, event, delivers);
    }


    /**
     * Sends the event with no parameters, so AnalysticsDeliveryImpl gets the name-only call.
     */
    public static void onEventDeliverForAll(String event) {
        sendUStatistic(false, event, null);
    }

    /**
     * Defaults to delayed delivery.
     */
    public static void sendUStatistic(boolean isLocal, String event, Map<String, String> delivers) {
        sendUStatistic(isLocal, event, delivers, StatisticDeliver.DELIVER_TYPE_delay);
    }

    /**
     * Central sender. An empty or null event is dropped. Every other event always goes to
     * AnalysticsDeliveryImpl, and unless isLocal is true it also goes to the own server with
     * deliverType.
     */
    public static void sendUStatistic(boolean isLocal, String event, Map<String, String> delivers, int deliverType) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "event = " + event + ", params = " + delivers);
        }
        // A null map uses the name-only onEvent overload, while a non-null map, even an empty one,
        // is passed on as is.
        if (delivers == null) {
            AnalysticsDeliveryImpl.getInstance().onEvent(Global.getGlobalContext(), event);
        } else {
            AnalysticsDeliveryImpl.getInstance().onEvent(Global.getGlobalContext(), event, delivers);
        }
        if (!isLocal) {
            // A pooled StatisticData gets the event name first, then the parameters; an empty map
            // adds nothing.
            StatisticData data = StatisticDataPool.obtain();
            data.put("event", event);
            if (delivers != null && delivers.size() > 0) {
                data.putAll(delivers);
            }
            StatisticDeliver.sendEventStatistic(data, deliverType);
        }

    }

    /**
     * Feed request result goes straight to StatisticDeliver with delayed delivery, with navId read
     * from GlobalDeliverDataHolder at send time.
     */
    public static void sendRecommendFeedStatistic(String error, long apiDuration, String direction, String impressionId, String errMsg) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendRecommendFeedStatistic error = " + error + " ,api_duration = " + apiDuration + " ,direction = " + direction + " ,impression_id = " + impressionId);
        }
        StatisticData data = StatisticDataPool.obtain();
        data.put("error", error);
        data.put("api_duration", apiDuration);
        data.put("direction", direction);
        data.put("impression_id", impressionId);
        data.put("error_msg", errMsg);
        data.put("navId", GlobalDeliverDataHolder.getInstance().navId);
        data.put("event", "recommend_feed");
        StatisticDeliver.sendEventStatistic(data, StatisticDeliver.DELIVER_TYPE_delay);
    }

    //发送关注统计
    public static void sendFollowClickEvent(String userId, int page, boolean op, Map<String, String> map) {

        Map<String, String> params = new HashMap<>();
        // Follow sends op "1" and unfollow "2".
        params.put("op", op ? "1" : "2");//1为关注,2为取消关注
        params.put("page", String.valueOf(page));
        params.put("user_id", userId);
        // Extra entries are merged last and can replace op, page or user_id.
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        onEventDeliverForAll("subscribed", params);
    }

    //统计语音控制点击
    public static void sendClickVoices(int voice) {
        Map<String, String> params = new HashMap<>();
        params.put("voice", String.valueOf(voice));
        sendUStatistic(false, "gesture_click_voice", params);
    }

    /**
     * loadCount is sent under the key type, and adid under media_id.
     */
    public static void sendNewsCardClick(int loadCount, int page, String navId, String adid) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + loadCount);
        params.put("page", "" + page);
        params.put("navId", navId);
        params.put("media_id", adid);
        sendUStatistic(false, "info_client_click", params);
    }

    /**
     * Same navId and media_id keys as sendNewsCardClick, without the count.
     */
    public static void sendNewsDeleteClick(int page, String navId, String adid) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("navId", navId);
        params.put("media_id", adid);
        sendUStatistic(false, "delete_click", params);
    }

    //关注页面可见时长
    public static void sendFollowUserVisibleTime(long time) {
        // Visible time is sent as use_time, in the caller's units.
        Map<String, String> params = new HashMap<>();
        params.put("use_time", time + "");
        onEventDeliverForAll("tab_follow_exit", params);

    }


    //关注Page访问事件
    public static void sendFollowPageView(String userId) {
        // A null or empty userId is sent as "".
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        onEventDeliverForAll("follow_page_view", params);
    }

    //关注页点击tab
    public static void sendFollowTabClick() {
        // Name-only event.
        onEventDeliverForAll("tab_follow_click");
    }


    //gossip可见时长
    public static void sendGossipVisibleTime(long time) {
        Map<String, String> params = new HashMap<>();
        params.put("use_time", time + "");
        // Calling sendUStatistic with false behaves the same as onEventDeliverForAll.
        sendUStatistic(false, "gossip_exit", params);
    }

    //关注页数据加载成功
    public static void sendFollowLoadDataSuccess(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        sendUStatistic(false, "follow_load_data_success", params);
    }

    //关注页数据加载为空
    public static void sendFollowLoadDataEmpty(String action) {
        Map<String, String> params = new HashMap<>();
        // The value is sent under the key data, not action.
        params.put("data", TextUtils.isEmpty(action) ? "" : action);
        sendUStatistic(false, "follow_load_data_empty", params);
    }

    //关注页数据加载数据异常
    public static void sendFollowLoadDataFail(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        sendUStatistic(false, "follow_load_data_fail", params);
    }

    //消息tab可见时长
    public static void sendTabMessageVisibleTime(long time) {
        Map<String, String> params = new HashMap<>();
        params.put("use_time", time + "");
        sendUStatistic(false, "tab_message_exit", params);
    }

    //我的tab可见时长
    public static void sendTabMineVisibleTime(long time) {
        Map<String, String> params = new HashMap<>();
        params.put("use_time", time + "");
        sendUStatistic(false, "tab_mine_exit", params);
    }

    //推荐页点击Tab
    public static void sendRecommendTabClick() {
        onEventDeliverForAll("tab_recommend_click");
    }

    //推荐页可见时长
    public static void sendRecommendUserVisibleTime(long time) {
        Map<String, String> params = new HashMap<>();
        params.put("use_time", time + "");
        onEventDeliverForAll("tab_recommend_exit", params);
    }

    //消息页可见时长
    public static void sendMessageVisibleTime(long time) {
        Map<String, String> params = new HashMap<>();
        params.put("use_time", time + "");
        sendUStatistic(false, "message_exit", params);
    }

    //推荐页Page访问事件
    public static void sendRecommendPageView(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(userId) ? "" : userId);
        onEventDeliverForAll("recommend_page_view", params);
    }

    //推荐页数据加载失败
    public static void sendRecommendLoadDataFail(String action, String trackId) {
        // trackId is added only by this overload.
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("trackId", trackId);
        onEventDeliverForAll("recommend_load_data_fail", params);
    }

    /**
     * Same event without trackId.
     */
    public static void sendRecommendLoadDataFail(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        onEventDeliverForAll("recommend_load_data_fail", params);
    }

    //推荐页数据为空
    public static void sendRecommendLoadDataEmpty(String data) {
        Map<String, String> params = new HashMap<>();
        // Null or empty data is sent as "".
        params.put("data", TextUtils.isEmpty(data) ? "" : data);
        onEventDeliverForAll("recommend_load_data_empty", params);
    }

    public static void sendRecommendLoadDataSuccess(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        onEventDeliverForAll("recommend_load_data_success", params);
    }

    //统计登陆
    public static void sendLoginStatistic(int source) {
        HashMap<String, String> params = new HashMap<>();
        // The login source is sent under the key type.
        params.put("type", String.valueOf(source));
        onEventDeliverForAll("login", params);
    }

    /**
     * Sends the same event and key as onClickPushGuideEvent, so the two cannot be told apart in
     * the data.
     */
    public static void onClickRedPack(int fromsource) {
        Map<String, String> params = new ArrayMap<>();
        params.put("fromsource", String.valueOf(fromsource));
        onEventDeliverForAll("push_guide_open_click", params);
    }

    /**
     * push引导界面曝光
     */
    public static void onShowPushGuideEvent(int fromsource) {
        Map<String, String> params = new ArrayMap<>();
        params.put("fromsource", String.valueOf(fromsource));
        // Exposure counterpart of the guide click, keyed by the same fromsource value.
        onEventDeliverForAll("push_guide_open_show", params);
    }

    /**
     * push引导界面点击
     */
    public static void onClickPushGuideEvent(int fromsource) {
        Map<String, String> params = new ArrayMap<>();
        params.put("fromsource", String.valueOf(fromsource));
        onEventDeliverForAll("push_guide_open_click", params);
    }

    /**
     * Comment deletion carries video, content and comment ids with delayed delivery.
     */
    public static void sendCommentDeleteStatistic(String videoId, String contentId, String commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        params.put("content_id", contentId);
        params.put("comment_id", commentId);
        onEventDeliverForAll("comment_delete", params);
    }
}
