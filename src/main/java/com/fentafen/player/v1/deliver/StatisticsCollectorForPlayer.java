/*
 * Collects timing, buffering and error metrics for one video playback at a time in a single shared
 * instance, and sends them as a play event when playback ends. Player code drives it in order:
 * onStartPlay resets the fields and starts the load clock, then the URI request, video-view and
 * prepare steps close their timers. onPlayStart and onPlayPause open and close play segments,
 * onBufferChange counts stalls, and onPlayFinish builds and sends the event, may send a pre-cache
 * event, then resets. As an activity lifecycle listener it also counts started activities to post
 * a back-to-foreground event. It sends a one-shot "follow" event when the music list panel
 * resumes.
 */
package com.fentafen.player.v1.deliver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.precache.IPreCacheProvider;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.StatisticData;
import com.fentafen.commonbusiness.deliver.StatisticDataPool;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.BackFromHomeEvent;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.RecommendVideoReasonBean;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.PlayerCoreLibApp;
import com.fentafen.player.bean.MusicBean;
import com.fentafen.player.cp.ExtraCooperationForPlayer;
import com.fentafen.player.player.MusicListPanelActivity;
import com.fentafen.player.v1.logic.PlayLogicStatus;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.logger.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

// Activity Listener
public class StatisticsCollectorForPlayer implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "StatisticsCollectorForPlayer";

    /**
     * In milliseconds; 2 * ONE_HOUR is the longest single buffering interval that onBufferChange
     * will add to bufferTotalTime.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000L;

    /**
     * Upper bound for each load timer; a longer measurement becomes 0, or 1 for requestUriDuration
     * in onFinishGetPlayUri.
     */
    private static final long TEN_MINUTE = 10 * 60 * 1000L;

    /**
     * Upper bound for one play segment; a longer segment, or one where the clock went backwards,
     * is not added to the play duration.
     */
    private static final long TEN_HOUR = 10 * 60 * 60 * 1000L;

    /**
     * getDecoder reports SYS only for exactly this value; every other decodeMode is reported as
     * MINE.
     */
    public static final int PLAY_MEDIA_MODE_SYS = 1;

    public static final int PLAY_MEDIA_MODE_MINE = 2;

    /**
     * When extraError is non-zero it replaces the error argument of onPlayFinish in the "error"
     * field; setting NO_GET_URL also closes the open timers at once.
     */
    public static final int NO_ERROR = 0;

    public static final int ERR_VIDEO_VIEW_LOAD_TIME_OUT = -458;

    public static final int ERR_FROM_MEDIA_PLAYER = -459;

    public static final int NO_PLAY_ERROR = -456;

    public static final int NO_GET_URL = -457;

    /**
     * Reported as play_type; "detailed" is "0" only for PLAY_TYPE_DEFAULT, and PLAY_TYPE_RETRY
     * always yields consume "1".
     */
    public static final int PLAY_TYPE_DEFAULT = 0;

    public static final int PLAY_TYPE_RETRY = 1;

    public static final int PLAY_TYPE_TRANSFORM_DETAIL_AUTO = 2;

    public static final int PLAY_TYPE_CLICK_PLAY = 3;

    /**
     * Source-only marker on setPlayType's argument; it lists no allowed values, so it constrains
     * nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayType {
    }

    @interface PlayMediaMode {
    }

    /**
     * Private so the shared instance from getInstance is the only one.
     */
    private StatisticsCollectorForPlayer() {
    }

    /**
     * The holder's static initializer already creates the instance when the holder class loads, so
     * the null checks only act if the field is ever cleared; every caller gets the same object.
     */
    public static StatisticsCollectorForPlayer getInstance() {
        if (StatisticsHolder.instance == null) {
            synchronized (StatisticsCollectorForPlayer.class) {
                if (StatisticsHolder.instance == null) {
                    StatisticsHolder.instance = new StatisticsCollectorForPlayer();
                }
            }
        }
        return StatisticsHolder.instance;
    }

    private static class StatisticsHolder {
        static StatisticsCollectorForPlayer instance = new StatisticsCollectorForPlayer();
    }

    /**
     * Clears every per-video counter and timestamp back to "not started" (0). onStartPlay passes
     * true and onPlayFinish passes false, so a preCacheStatus set before finish survives that
     * reset and is cleared only by the next onStartPlay. serverIp, redirectUrl, decodeMode,
     * musicBean, lastVideoId and mSavePlayVideoId are not touched here.
     */
    private void reset4PerVideoPlay(boolean resetCacheStatus) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "reset statistics");
        }
        // 2 is the drag_way value reported when no drag is recorded for the video.
        trackingDirect = 2;
        currentVM = null;
        startLoadingTime = 0;
        loadingDuration = 0;
        pauseTimes = 0;
        requestUriDuration = 0;
        startVideoViewLoadingTime = 0;
        startRequestUriTimestamp = 0;
        videoViewLoadDuration = 0;
        retryVideoViewLoadDuration = 0;
        startPlayTime = 0;
        playDuration = 0;
        bufferTotalTime = 0;
        bufferStartTime = 0;
        bufferCount = 0;
        extraError = 0;
        extraErrorMoreInfo = null;
        hasFullScreened = false;
        isAutoRetryPlay = false;
        hasTryPreCache = 0;
        preCache = 0;
        isVideoHasPaused = false;
        mPlayType = PLAY_TYPE_DEFAULT;
        if (resetCacheStatus) {
            preCacheStatus = 0;
        }
        httpCode = 0;
        MEDIA_INFO_DNS_RESOLV = 0L;
        MEDIA_INFO_SOCKET_CONNECT = 0L;
        MEDIA_INFO_SOCKET_READ_FIRST_PACKET = 0L;
        MEDIA_INFO_STREAM_READ_FIRST_PACKET = 0L;
        MEDIA_INFO_DECODE_FIRST_FRAME = 0L;

        // StatisticsOnPlay's parameters are merged into the play event, so they are reset together
        // with this object's fields.
        StatisticsOnPlay.getInstance().reset();
    }

    /**
     * Joins messages with ";", so "a" then "b" gives "a;b"; the builder is dropped on reset and on
     * auto retry, so each attempt starts with an empty list.
     */
    public void appendExtraErrorMoreInfo(String moreInfo) {
        if (extraErrorMoreInfo == null) {
            extraErrorMoreInfo = new StringBuilder();
            extraErrorMoreInfo.append(moreInfo);
        } else {
            extraErrorMoreInfo.append(";").append(moreInfo);
        }
    }

    public int getDecoder() {
        if (decodeMode == PLAY_MEDIA_MODE_SYS) {
            return PLAY_MEDIA_MODE_SYS;
        } else {
            return PLAY_MEDIA_MODE_MINE;
        }
    }

    public int getExtraError() {
        return extraError;
    }

    /**
     * Kept as an int 0/1 because the raw number is what goes into the play and pre-cache events.
     */
    public boolean getHasTryPreCache() {
        return hasTryPreCache == 1;
    }

    /**
     * Negative values can only come from clock changes; they are reported as 0.
     */
    public long getLoadingDuration() {
        if (loadingDuration < 0) {
            return 0;
        }
        return loadingDuration;
    }

    public MusicBean getMusicBean() {
        return musicBean;
    }

    public long getPlayDuration() {
        if (playDuration < 0) {
            return 0;
        }
        return playDuration;
    }

    public int getPreCache() {
        return preCache;
    }

    /**
     * Adds the still-open segment to the closed-segment total without changing state. Example:
     * playDuration 5000 and startPlayTime 3000 ms ago gives 8000; if the open segment is over ten
     * hours or the clock went backwards, only 5000 is returned.
     */
    public long getRealPlayDuration() {
        long realPlayDuration = playDuration;
        long nowTime = System.currentTimeMillis();
        if (startPlayTime > 0 && nowTime - startPlayTime <= TEN_HOUR && nowTime >= startPlayTime) {
            realPlayDuration += nowTime - startPlayTime;
        }
        if (realPlayDuration < 0) {
            return 0;
        }
        return realPlayDuration;
    }

    /**
     * Video id of the last video that onPlayFinish reported; it is not cleared by the per-video
     * reset.
     */
    public String getSavePlayVideoId() {
        return mSavePlayVideoId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getTrackingDirect() {
        return trackingDirect;
    }

    public int getmPlayType() {
        return mPlayType;
    }

    public boolean isBackground() {
        return isBackground;
    }

    /**
     * Scans up to 100 running tasks and returns true as soon as any task's top or base activity
     * belongs to this app's package. onActivityStopped requires it before marking the app as in
     * the background.
     */
    public boolean isRun(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager
                .getRunningTasks(100);
        boolean isAppRunning = false;
        Iterator<ActivityManager.RunningTaskInfo> iterator = runningTaskInfos.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo info = iterator.next();
            if (info.topActivity.getPackageName().equals(context.getPackageName()) || info.baseActivity.getPackageName().equals(context.getPackageName())) {
                isAppRunning = true;
                DebugLog.w("ActivityService isRun()", info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.e("ActivityService isRun()", "com.ad 程序   ...isAppRunning......"
                    + isAppRunning);
        }
        return isAppRunning;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one other than the current activity.
        this.currentActivty = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Records when an activity pauses; onActivityResumed reports the gap from this pause to
        // the music list panel's resume as buf_duration.
        startActivityTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // One-shot: the flag is cleared even when currentVM is null and nothing is sent, and
        // currentVM is cleared after sending, so the event cannot repeat for the same video.
        if (enableTrack && activity instanceof MusicListPanelActivity) {
            enableTrack = false;
            if (currentVM != null) {
                StatisticsRecoder record = new StatisticsRecoder();
                record.onEvent("follow")
                        .p("bgm_id", currentVM.getMusicId())
                        .p("video_id", currentVM.getVideoId())
                        .p("video_duration", String.valueOf(currentVM.getDuration()))
                        .p("source", String.valueOf(35))
                        .p("buf_duration", String.valueOf(System.currentTimeMillis() - startActivityTime))
                        .p("video_url", currentVM.getVideoPath())
                        .p("play_duration", String.valueOf(getRealPlayDuration()))
                        .time()
                        .record();
                currentVM = null;
            }
        } else {
            // Reached for any resume that is not the armed panel case, including another activity
            // while enableTrack is still set; it drops the follow-track flag and its music id.
            if (enbaleFollowTrack) {
                enbaleFollowTrack = false;
                musicId = "";
            }
        }
        this.currentActivty = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // countActivity counts started-but-not-stopped activities. The event fires only on the 0→1
        // transition after onActivityStopped marked the app as in the background, so the first
        // launch (isBackground starts false) posts nothing.
        if (++countActivity == 1 && isBackground) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onActivityStarted: 应用进入前台");
            }
            isBackground = false;
            EventBus.getDefault().post(new BackFromHomeEvent(activity.getClass().getSimpleName()));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // isRun is called once for the log line and again in the condition. The background flag is
        // set only when no started activity remains, the app was not already marked, and a task of
        // this package is still listed.
        --countActivity;
        if (DebugLog.isDebug()) {
            DebugLog.w("onActivityStopped", "countActivity=" + countActivity);
        }
        DebugLog.e(TAG, "onActivityStarted: "+isRun(activity));
        if (countActivity <= 0 && !isBackground && isRun(activity)) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onActivityStarted: 应用进入后");
            }
            isBackground = true;
        }
    }

    /**
     * Prepares the fields for a second attempt at the same video: errors and connection details
     * from the failed attempt are dropped, while counters and the load clock keep running.
     */
    public void onAutoRetryPlay() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----play-----", "step auto retry start play");
        }
        extraError = NO_ERROR;
        serverIp = null;
        redirectUrl = null;
        extraErrorMoreInfo = null;
        // Makes onPlaySuccess fill retryVideoViewLoadDuration instead of videoViewLoadDuration; it
        // stays true until the next per-video reset.
        isAutoRetryPlay = true;
        // Closes the first attempt's video view load time before line 327 restarts the clock. The
        // time after the retry then lands in retryVideoViewLoadDuration in onPlaySuccess.
        if (videoViewLoadDuration == 0 && startVideoViewLoadingTime > 0) {
            long duration = System.currentTimeMillis() - startVideoViewLoadingTime;
            videoViewLoadDuration = duration;
            if (videoViewLoadDuration > TEN_MINUTE || videoViewLoadDuration < 0) {
                videoViewLoadDuration = 0;
            }
        }
        startVideoViewLoadingTime = System.currentTimeMillis();
    }

    /**
     * Each true call counts one stall and restarts the stall clock; a false call adds the elapsed
     * time. Example: start at t=1000, end at t=1800 adds 800, while an interval over two hours or
     * with a clock that went backwards adds nothing.
     */
    public void onBufferChange(boolean buffering) {
        if (buffering) {
            bufferCount++;
            bufferStartTime = System.currentTimeMillis();
        } else {
            if (bufferStartTime > 0) {
                long timestamp = System.currentTimeMillis();
                if (timestamp - bufferStartTime <= (2 * ONE_HOUR) && timestamp >= bufferStartTime) {
                    bufferTotalTime += timestamp - bufferStartTime;
                }
            }
        }
    }

    /**
     * Zero, negative or over-ten-minute results become 1 rather than 0, so the value stays
     * non-zero and onPlaySuccess's "still 0" check will not overwrite it.
     */
    public void onFinishGetPlayUri() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----play-----", "step start get uri finish");
        }
        if (startRequestUriTimestamp > 0) {
            requestUriDuration = System.currentTimeMillis() - startRequestUriTimestamp;
            if (requestUriDuration <= 0) {
                requestUriDuration = 1;
            }
            if (requestUriDuration > TEN_MINUTE) {
                requestUriDuration = 1;
            }
        }
    }

    /**
     * A null model sends nothing and leaves all state in place. onPlaySuccess runs first so that
     * any timer still open (for example when playback failed before prepare) is closed with the
     * time up to now; timers that were already measured keep their values.
     */
    public void onPlayFinish(VideoModel vm, boolean complete, int abortLocation, int duration,
            int error, int retryTime, String videoUrl, int cacheMode,
            int hardDecode, int autoReplay, int resolution, int serverPreCache) {
        if (vm == null) return;
        StatisticData data = StatisticDataPool.obtain();
        onPlaySuccess();

        data.put("video_id", TextUtils.isEmpty(vm.getVideoId()) ? "" : vm.getVideoId());
        data.put("content_id", TextUtils.isEmpty(vm.getContentId()) ? "" : vm.getContentId());
        data.put("video_url", TextUtils.isEmpty(videoUrl) ? "" : videoUrl);
        data.put("source", vm.getStatisticFromSource());
        if (vm.getPushMsgTaskId() != null) data.put("msg_taskId", vm.getPushMsgTaskId());
        if (vm.getPushMsgId() != null) data.put("msg_id", vm.getPushMsgId());
        data.put("page", GlobalDeliverDataHolder.getInstance().page);
        data.put("video_duration", duration);

        // Only closed segments are counted here; a segment still open since the last onPlayStart
        // is not added, unlike getRealPlayDuration.
        data.put("play_duration", (playDuration > 0 ? playDuration : 0));
        data.put("decoder", hardDecode);
        data.put("error", (extraError == 0 ? error : extraError));
        data.put("errorExtra", TextUtils.isEmpty(extraErrorMoreInfo) ? "" : extraErrorMoreInfo);
        data.put("buf_first_duration", loadingDuration);
        data.put("requestUriduration", requestUriDuration);
        data.put("redirectUrl", TextUtils.isEmpty(redirectUrl) ? "" : redirectUrl);

        data.put("soVersion",
                ExtraCooperationForPlayer.getInstance().getCurrentLoadSoVersion("ijk"));

        data.put("buf_times", bufferCount);
        data.put("buf_all_duration", bufferTotalTime);
        data.put("server_ip", TextUtils.isEmpty(serverIp) ? "" : serverIp);
        data.put("retry_times", retryTime);
        data.put("endDuration", abortLocation);
        data.put("replay_times", autoReplay);
        data.put("impressionId", !TextUtils.isEmpty(vm.getImpressionId()) ? vm.getImpressionId() : "");
        // A locally set preCache hit mark takes precedence; when it is 0 the server-provided value
        // is reported instead.
        if (preCache == 0) {
            data.put("preCache", serverPreCache);
        } else {
            data.put("preCache", preCache);
        }
        data.put("bgm", TextUtils.isEmpty(vm.getMusicId()) ? 0 : 1);
        data.put("bgm_id", vm.getMusicId());
        // These fields are added only for one flavor. "consume" is "0" only when the same video id
        // as the previously finished one plays again outside a retry. Example: lastVideoId "v1",
        // vm id "v1" with PLAY_TYPE_DEFAULT gives "0", and with PLAY_TYPE_RETRY gives "1".
        if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
            data.put("paused", isVideoHasPaused ? 1 : 0);
            data.put("play_type", mPlayType);
            data.put("detailed", mPlayType == 0 ? "0" : "1");
            data.put("drag_way", getTrackingDirect());
            data.put("pause_times", pauseTimes);
            data.put("consume", (mPlayType != PLAY_TYPE_RETRY && lastVideoId != null && lastVideoId.equals(vm.getVideoId())) ? "0" : "1");
            data.put("author_id", vm.getVideoUserId());
            data.put("fullscreen", hasFullScreened ? 1 : 0);
        }
        // The local pre-cache try flag and status are reported only when the native pre-cache path
        // is not in use.
        if (!PlayerCoreLibApp.useNativePreCache()) {
            data.put("hasTryPreCache", hasTryPreCache);
            data.put("preCacheStatus", preCacheStatus);
        }
        data.put("preCacheType", PlayerExtrasBusiness.allowPreCache());
        data.put("rom", Build.DISPLAY);
        RecommendVideoReasonBean reason = vm.getReason();
        if (reason != null) {
            reason.copyForStatistic(data);
        }
        data.putAll(StatisticsOnPlay.getInstance().createParams());
        data.put("httpCode", httpCode);
        data.put("dnsResolve", MEDIA_INFO_DNS_RESOLV);
        data.put("decodeFrame", MEDIA_INFO_DECODE_FIRST_FRAME);
        data.put("socketConnect", MEDIA_INFO_SOCKET_CONNECT);
        data.put("socketPacket", MEDIA_INFO_SOCKET_READ_FIRST_PACKET);
        data.put("streamPacket", MEDIA_INFO_STREAM_READ_FIRST_PACKET);
        OseaVideoItem video = vm.getOseaMediaItem();
        if (video != null) {
            data.putAll(video.getExpandPublicParamsForMediaItem());
        }
        Statistics.sendPlayEvent(data);
        //预缓存统计
        if (PlayerExtrasBusiness.allowPreCache() != 3 && !TextUtils.isEmpty(vm.getVideoId())
                && !TextUtils.isEmpty(videoUrl) && (serverPreCache == 2
                || hasTryPreCache == 1)) {
            IPreCacheProvider provider = (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
            if (provider != null) {
                Map<String, String> params = provider.getStatisticDataOnPlayerClose(Global.getGlobalContext(), videoUrl, vm.getVideoId());
                if (params != null && !params.isEmpty()) {
                    params.put("success", serverPreCache == 2 ? "1" : "0");
                    params.put("preCacheStatus", String.valueOf(preCacheStatus));
                    // The JSON dump is debug-only, and any exception from it is swallowed so the
                    // event is still sent.
                    if (DebugLog.isDebug()) {
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            DebugLog.d(TAG, "preCacheStatistic", jsonObject.toString());
                        } catch (Exception e) {
                        }
                    }
                    StatisticData preCacheStatisticData = StatisticDataPool.obtain();
                    preCacheStatisticData.putAll(params);
                    Statistics.sendPreCachePlayEvent(preCacheStatisticData);
                }
            }
        }
        // The reset does not clear serverIp and redirectUrl, so they are cleared here. The
        // finished id is remembered for the next "consume" check before the per-video fields are
        // reset.
        serverIp = null;
        redirectUrl = null;
        mSavePlayVideoId = vm.getVideoId();
        lastVideoId = vm.getVideoId();
        reset4PerVideoPlay(false);
    }

    /**
     * Closes the open play segment into playDuration and zeroes startPlayTime, so a second pause
     * without a start adds nothing. pauseTimes and the paused flag are updated on every call; a
     * null plStats only skips the "pause" event.
     */
    public void onPlayPause(VideoModel vm, PlayLogicStatus plStats, int currentTime, int duration) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----play-----", "step play on pause startPlayTime = " + startPlayTime);
        }
        currentVM = vm;
        if (startPlayTime > 0) {
            long nowTime = System.currentTimeMillis();
            long tempPlayDuration = nowTime - startPlayTime;
            if (tempPlayDuration <= TEN_HOUR && tempPlayDuration >= 0) {
                playDuration += tempPlayDuration;
            }
            startPlayTime = 0;
        }
        isVideoHasPaused = true;
        pauseTimes += 1;
        if (plStats == null) return;
        StatisticsRecoder record = new StatisticsRecoder();
        record.p("time", String.valueOf(TimeSync.getServerTime()))
                .p("page", String.valueOf(currentTime));
        record.p("video_id", vm.getVideoId())
                .p("video_url", vm.getVideoPath())
                .p("source", String.valueOf(vm.getStatisticFromSource()))
                .p("video_duration", vm.getDuration())
                .p("decoder", StatisticsCollectorForPlayer.getInstance().getDecoder())
                .onEvent("pause")
                .record();
    }

    /**
     * Opens a play segment for onPlayPause or getRealPlayDuration to close; a second call before a
     * pause restarts the segment and its earlier time is not counted.
     */
    public void onPlayStart(VideoModel vm) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----play-----", "step play on play startPlayTime = " + startPlayTime);
        }
        currentVM = vm;
        startPlayTime = System.currentTimeMillis();
    }

    /**
     * Each timer is filled only while it is still 0 and its start was recorded, so repeated calls
     * (from onPlayFinish and setExtraError too) keep the first measurement. Example:
     * startLoadingTime at t=10000 and a call at t=12500 give loadingDuration 2500; negative or
     * over-ten-minute values become 0.
     */
    public void onPlaySuccess() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----play-----", "step play on prepare, maybe pretend");
        }

        // Fallback for when onFinishGetPlayUri was never called: the URI time runs up to this
        // point.
        if (requestUriDuration == 0 && startRequestUriTimestamp > 0) {
            long duration = System.currentTimeMillis() - startRequestUriTimestamp;
            requestUriDuration = duration;
            if (requestUriDuration > TEN_MINUTE || requestUriDuration < 0) {
                requestUriDuration = 0;
            }
        }

        // After an auto retry, the video-view clock was restarted in onAutoRetryPlay, so this time
        // belongs to the retry attempt only.
        if (isAutoRetryPlay) {
            if (retryVideoViewLoadDuration == 0 && startVideoViewLoadingTime > 0) {
                long duration = System.currentTimeMillis() - startVideoViewLoadingTime;
                retryVideoViewLoadDuration = duration;
                if (retryVideoViewLoadDuration > TEN_MINUTE || retryVideoViewLoadDuration < 0) {
                    retryVideoViewLoadDuration = 0;
                }
            }
        } else {
            if (videoViewLoadDuration == 0 && startVideoViewLoadingTime > 0) {
                long duration = System.currentTimeMillis() - startVideoViewLoadingTime;
                videoViewLoadDuration = duration;
                if (videoViewLoadDuration > TEN_MINUTE || videoViewLoadDuration < 0) {
                    videoViewLoadDuration = 0;
                }
            }
        }

        if (loadingDuration == 0 && startLoadingTime > 0) {
            long duration = System.currentTimeMillis() - startLoadingTime;
            loadingDuration = duration;
            if (loadingDuration > TEN_MINUTE || loadingDuration < 0) {
                loadingDuration = 0;
            }
        }
    }

    public void onSetVideoPathToVideoView() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----play-----", "step set uri to video view");
        }
        // Starts the video-view clock; onPlaySuccess or onAutoRetryPlay closes it.
        startVideoViewLoadingTime = System.currentTimeMillis();
    }

    public void onStartGetPlayUri() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----play-----", "step start get uri");
        }
        // Starts the URI timer closed by onFinishGetPlayUri or, as a fallback, by onPlaySuccess.
        startRequestUriTimestamp = System.currentTimeMillis();
    }

    public void onStartPlay() {
        // The reset must come first because it zeroes startLoadingTime; the loading clock is then
        // started fresh for this video.
        reset4PerVideoPlay(true);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----play-----", "step start play");
        }
        startLoadingTime = System.currentTimeMillis();
    }

    /**
     * Survives per-video resets, so it applies to every later playback until set again.
     */
    public void setDecodeMode(int decodeMode) {
        this.decodeMode = decodeMode;
    }

    /**
     * Arms the one-shot "follow" event sent on the next music list panel resume.
     */
    public void setEnableTrack(boolean enableTrack) {
        this.enableTrack = enableTrack;
    }

    /**
     * The flag and music id are cleared by the next resume that is not the armed panel case.
     */
    public void setEnbaleFollowTrack(boolean enable, String musicId) {
        this.enbaleFollowTrack = enable;
        this.musicId = musicId;
    }

    /**
     * For NO_GET_URL, onPlaySuccess runs immediately so the open timers measure the time until
     * this error instead of the time until finish.
     */
    public void setExtraError(int extraError) {
        this.extraError = extraError;
        if (extraError == NO_GET_URL) {
            onPlaySuccess();
        }
    }

    public void setHasFullScreened(boolean hasFullScreened) {
        this.hasFullScreened = hasFullScreened;
    }

    /**
     * Only ever set to 1 here; the per-video reset returns it to 0.
     */
    public void setHasTryPreCache() {
        hasTryPreCache = 1;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMEDIA_INFO_DECODE_FIRST_FRAME(long MEDIA_INFO_DECODE_FIRST_FRAME) {
        this.MEDIA_INFO_DECODE_FIRST_FRAME = MEDIA_INFO_DECODE_FIRST_FRAME;
    }

    public void setMEDIA_INFO_DNS_RESOLV(long MEDIA_INFO_DNS_RESOLV) {
        this.MEDIA_INFO_DNS_RESOLV = MEDIA_INFO_DNS_RESOLV;
    }

    public void setMEDIA_INFO_SOCKET_CONNECT(long MEDIA_INFO_SOCKET_CONNECT) {
        this.MEDIA_INFO_SOCKET_CONNECT = MEDIA_INFO_SOCKET_CONNECT;
    }

    public void setMEDIA_INFO_SOCKET_READ_FIRST_PACKET(long MEDIA_INFO_SOCKET_READ_FIRST_PACKET) {
        this.MEDIA_INFO_SOCKET_READ_FIRST_PACKET = MEDIA_INFO_SOCKET_READ_FIRST_PACKET;
    }

    public void setMEDIA_INFO_STREAM_READ_FIRST_PACKET(long MEDIA_INFO_STREAM_READ_FIRST_PACKET) {
        this.MEDIA_INFO_STREAM_READ_FIRST_PACKET = MEDIA_INFO_STREAM_READ_FIRST_PACKET;
    }

    public void setMusicBean(MusicBean musicBean) {
        this.musicBean = musicBean;
    }

    public void setPlayType(@PlayType int playTypeIn) {
        this.mPlayType = playTypeIn;
    }

    public void setPreCache(int preCache) {
        this.preCache = preCache;
    }

    public void setPreCacheStatus(int preCacheStatus) {
        this.preCacheStatus = preCacheStatus;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    /**
     * Stores the value for drag_way at finish and, when a current video is known, sends a "drag"
     * event at once; without a current video only the stored value changes.
     */
    public void setTrackingDirect(int direct) {
        this.trackingDirect = direct;
        if (currentVM != null) {
            StatisticsRecoder record = new StatisticsRecoder();
            record.p("video_id", currentVM.getVideoId()).p("video_duration", currentVM.getDuration())
                    .p("drag_way", getTrackingDirect())
                    .p("source", currentVM.getStatisticFromSource())
                    .onEvent("drag")
                    .record();
        }
    }

    /**
     * Reported as drag_way; 0 until the first per-video reset, 2 after each reset until a drag is
     * set.
     */
    private int trackingDirect;

    /**
     * Set by onPlayStart and onPlayPause, cleared by the reset and after the follow event;
     * setTrackingDirect and the follow event read it.
     */
    private VideoModel currentVM;

    /**
     * All start timestamps use 0 for "not started" and all durations use 0 for "not measured yet";
     * onPlaySuccess relies on both.
     */
    private long startLoadingTime;

    private long loadingDuration;

    private int pauseTimes;

    private long requestUriDuration;

    private long startVideoViewLoadingTime;

    private long startRequestUriTimestamp;

    private long videoViewLoadDuration;

    /**
     * Filled only on the auto-retry branch of onPlaySuccess.
     */
    private long retryVideoViewLoadDuration;

    /**
     * 0 while no play segment is open.
     */
    private long startPlayTime;

    private long playDuration;

    private long bufferTotalTime;

    /**
     * Last stall start; onBufferChange(false) measures from it.
     */
    private long bufferStartTime;

    private int bufferCount;

    private MusicBean musicBean;

    /**
     * Set with the follow-track flag, reset to "" by the next resume that is not the armed panel
     * case.
     */
    private String musicId;

    private Activity currentActivty;

    private long startActivityTime = 0;

    /**
     * Started-but-not-stopped activities; it drives the foreground and background transitions.
     */
    private int countActivity = 0;

    /**
     * Set in onActivityStopped, cleared with a BackFromHomeEvent in onActivityStarted.
     */
    private boolean isBackground = false;

    /**
     * 解码模式
     */
    private int decodeMode = PLAY_MEDIA_MODE_MINE;

    private String serverIp;

    private String redirectUrl;

    /**
     * 0 means no extra error; it overrides the error argument in onPlayFinish when set.
     */
    private int extraError;

    private StringBuilder extraErrorMoreInfo;

    /**
     * HTTP code and the five MEDIA_INFO timings below are set only through their setters, sent
     * with the play event and zeroed per video.
     */
    private int httpCode;

    private long MEDIA_INFO_DNS_RESOLV;

    /**
     * tcp建立连接时间
     */
    private long MEDIA_INFO_SOCKET_CONNECT;

    private long MEDIA_INFO_SOCKET_READ_FIRST_PACKET;

    /**
     * 拉流读取到的第一个数据包耗时,视频和音频哪个快就算哪个
     */
    private long MEDIA_INFO_STREAM_READ_FIRST_PACKET;

    private long MEDIA_INFO_DECODE_FIRST_FRAME;

    /**
     * 是否进入过全屏
     */
    private boolean hasFullScreened;

    /**
     * 是否启用了跟唱功能
     */
    private boolean enbaleFollowTrack;

    private boolean enableTrack;

    /**
     * 是否自动重试播放
     */
    private boolean isAutoRetryPlay;

    /**
     * 0 or 1; also part of the condition for sending the pre-cache event.
     */
    private int hasTryPreCache;

    /**
     * Cleared only by onStartPlay's reset, not by the one after finish.
     */
    private int preCacheStatus;

    /**
     * 预缓存命中标记
     */
    private int preCache;

    /**
     * 视频是否播放过程中，发生过暂停
     */
    private boolean isVideoHasPaused = false;

    /**
     * Set through setPlayType and restored to PLAY_TYPE_DEFAULT by each reset.
     */
    private int mPlayType = PLAY_TYPE_DEFAULT;

    /**
     * Id of the previously finished video, compared in the "consume" field.
     */
    private String lastVideoId = "";

    /**
     * Updated at each finish and read by getSavePlayVideoId.
     */
    private String mSavePlayVideoId;
}
