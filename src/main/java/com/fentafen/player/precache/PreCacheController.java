/*
 * Decides which feed items to pre-cache and hands them to one of two back ends. requestCacheVideos
 * runs an article pass and a video pass over the same list: articles become formatted web-page
 * URLs, and videos contribute their mp4 play URL when it is non-empty and still valid by server
 * time. Video items whose URL is missing or expired are passed to PreCacheControllerForTimeout,
 * whose callback feeds refreshed models back through the same routing.
 * PlayerExtrasBusiness.allowPreCache() picks the route each time: value 3 sends plain URLs to
 * OseaPreLoadWrapper, value 1 and every article batch use the "component.osea.preCache" provider.
 * A static flag, set once storage is found full and cleared only by reset, stops both passes.
 */
package com.fentafen.player.precache;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.IApplicationLike;
import com.fentafen.commonbusiness.component.precache.IPreCacheProvider;
import com.fentafen.commonbusiness.component.precache.PreCacheModel;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.download.utils.DownloadUtil;
import com.fentafen.player.PlayerCoreLibApp;
import com.fentafen.player.media.OseaPreLoadWrapper;
import com.fentafen.player.utils.PlayerCoreSPTools;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.utils.StringUtils;
import com.oversea.lanlib.LangHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreCacheController {

    private static final String TAG = "PreCacheController";

    // 存储卡已满时禁用预缓存，直到 reset 复位
    private static boolean is_forbidden_preCache_by_sdcard_full;
    /**
     * Each value after the first is appended directly to it as an "&name=value" pair: Wi-Fi flag,
     * font size, language, package name, screen width and height in dp, and nickname status.
     */
    private static final String Article_DisPlayUrl = "%1$s&nStatus=%2$s&fSize=%3$s&lang=%4$s&pn=%5$s&w=%6$s&h=%7$s&fStatus=%8$s";
    public static String getArticleWebViewUrl(Context context, String article_id,
                                                     int fontSize, int nickNameStatus) {
        // The first argument receives the item's display URL; the Wi-Fi flag is 1 on Wi-Fi and 0
        // otherwise, and screen size is converted from pixels to dp.
        return String.format(Article_DisPlayUrl, article_id, NetWorkTypeUtils.judgeWifi(context) ? 1 : 0,
                fontSize, LangHelper.getInstance().getCurrentLang(), CommonUtils.getAppPackageName(context),
                CommonUtils.px2dp(context, Constants.getScreenWidth()), CommonUtils.px2dp(context, Constants.getScreenHeight()),
                nickNameStatus);
    }
    /**
     * Fallback limit when no stored setting exists.
     */
    private static final int MAX_COUNT_FOR_PRE_CACHE = 4;

    public static final int MAX_COUNT_FOR_PRE_CACHE_FOR_IMAGE = 5;
    public static final int MAX_COUNT_FOR_PRE_CACHE_FOR_IMAGE_ON_SCROLL = 3;

    /**
     * Reads the same key from the player core store on route 3 and from the shared store
     * otherwise, so the two routes can keep different limits; both default to 4.
     */
    public static int getMaxCountForPreCache() {
        int allowPreCache = PlayerExtrasBusiness.allowPreCache();
        if(3 == allowPreCache){
            return PlayerCoreSPTools.getInstance().getInt("osea_mp4_outer_add_task_number",
                    MAX_COUNT_FOR_PRE_CACHE);
        }else{
            return NewSPTools.getInstance().getInt("osea_mp4_outer_add_task_number",
                    MAX_COUNT_FOR_PRE_CACHE);
        }
    }

    private static class SingleHolder {
        private static PreCacheController instance = new PreCacheController();
    }

    public static PreCacheController getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (PreCacheController.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new PreCacheController();
                }
            }
        }
        return SingleHolder.instance;
    }

    private PreCacheController() {
    }

    private PreCacheTimeoutCallbackImpl mPreCacheTimeoutCallbackImpl;

    /**
     * Created on first use and then reused for every timeout request.
     */
    private PreCacheTimeoutCallbackImpl getPreCacheTimeoutCallbackImpl() {
        if (mPreCacheTimeoutCallbackImpl == null) {
            mPreCacheTimeoutCallbackImpl = new PreCacheTimeoutCallbackImpl();
        }
        return mPreCacheTimeoutCallbackImpl;
    }

    /**
     * Shuts down the player core library, then the pre-cache component if one is registered, then
     * clears the storage-full flag so a later session checks storage again.
     */
    public void onAppDestroy() {
        PlayerCoreLibApp.getInstance().onAppDestroy();

        IApplicationLike iApplicationLike = ComponentManager.getInstance().getComponent("component.osea.preCache");
        if(iApplicationLike != null){
            iApplicationLike.onAppDestroy();
        }

        reset();
    }

    /**
     * The only place the flag is cleared; until then both passes return early without rechecking
     * storage.
     */
    public static void reset() {
        is_forbidden_preCache_by_sdcard_full = false;
    }

    /**
     * Only the active back end hears about the change: the provider on route 1, the player core on
     * route 3; other values do nothing.
     */
    public void onNetworkChange() {
        int allowPreCache = PlayerExtrasBusiness.allowPreCache();
        if(1 == allowPreCache){
            IPreCacheProvider iPreCacheProvider =
                    (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
            if(iPreCacheProvider != null){
                iPreCacheProvider.onNetworkChange();
            }
        }else if(3 == allowPreCache){
            PlayerCoreLibApp.getInstance().onNetworkChange();
        }
    }

    public void requestCacheVideos(List<OseaVideoItem> dataList) {
        // The same list is scanned twice, once for articles and once for videos, in that order.
        if (dataList != null && !dataList.isEmpty()) {
            requestCacheVideosOnlyForNews(dataList);
            requestCacheVideosOnlyForVideo(dataList);
        }
    }

    private void requestCacheVideosOnlyForNews(List<OseaVideoItem> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Unlike the video pass, this pass sets the flag without sending a statistics event.
        if (is_forbidden_preCache_by_sdcard_full || DownloadUtil.isSDFull()) {
            is_forbidden_preCache_by_sdcard_full = true;
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "preCache isSDFull");
            }
            return;
        }
        List<PreCacheModel> videoModelList = new ArrayList<>();
        int size = dataList.size();
        String itemUri;
        OseaVideoItem videoItem;
        for (int i = 0; i < size; ++i) {
            videoItem = dataList.get(i);
            // 媒体类型 5：文章
            if (videoItem != null && videoItem.getBasic() != null && videoItem.getMediaType() == 5) {
                // Skips articles with an empty media id or with a missing author or author id; the
                // page URL uses the stored font size (default 1) and nickname status 0.
                UserBasic user = videoItem.getUserBasic();
                String videoId;
                videoId = videoItem.getMediaId();
                if (videoItem.getBasic() == null || TextUtils.isEmpty(videoId) || user == null
                        || StringUtils.isEmpty(user.getUserId())) {
                    continue;
                }
                itemUri = getArticleWebViewUrl(Global.getGlobalContext(), 
                        videoItem.getBasic().getDisplayUrl(), NewSPTools.getInstance().getInt("osea_news_details_font_size", 1), 0);
                if (TextUtils.isEmpty(itemUri)) {
                    continue;
                }
                // Article models use constructor argument 1 and carry no name or length, unlike
                // video models built with 0.
                PreCacheModel model = new PreCacheModel(1);
                model.setVideoId(videoId);
                model.setVideoUri(itemUri);
                videoModelList.add(model);
            }
        }
        if (videoModelList.isEmpty()) {
            return;
        }

        // Article batches go to the provider whatever allowPreCache returns; without a provider
        // the batch is dropped.
        IPreCacheProvider iPreCacheProvider =
                (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
        if(iPreCacheProvider != null){
            iPreCacheProvider.processRequestOnlyForPreLoadAsync(videoModelList);
        }
    }

    private void requestCacheVideosOnlyForVideo(List<OseaVideoItem> dataList) {
        // Only routes 1 and 3 pre-cache videos.
        int allowPreCache = PlayerExtrasBusiness.allowPreCache();
        if(allowPreCache != 1 && allowPreCache != 3 ){
            return;
        }

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // Off Wi-Fi the active back end decides whether cellular is allowed; on route 1 a missing
        // provider counts as not allowed.
        if (!NetWorkTypeUtils.judgeWifi(Global.getGlobalContext())) {
            boolean allowPreCacheOnCellular;
            if(3 == allowPreCache){
                allowPreCacheOnCellular = PlayerCoreLibApp.getInstance().allowPreCacheOnCellular();
            }else {
                IPreCacheProvider iPreCacheProvider =
                        (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
                allowPreCacheOnCellular = iPreCacheProvider != null && iPreCacheProvider.allowPreCacheOnCellular();
            }
            if (!allowPreCacheOnCellular) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "preCache not is allow network");
                }
                return;
            }
        }
        // The statistics event is sent only when fullness is first found; later calls see the flag
        // set and return quietly.
        if (is_forbidden_preCache_by_sdcard_full || DownloadUtil.isSDFull()) {
            if (!is_forbidden_preCache_by_sdcard_full) {
                HashMap<String, String> map = new HashMap<>();
                map.put("from", "3");
                map.put("proxy", "");
                Statistics.onEventDeliverForAll("mp4PreCacheErr", map);
            }
            is_forbidden_preCache_by_sdcard_full = true;
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "preCache isSDFull");
            }
            return;
        }

        List<PreCacheModel> videoModelList = new ArrayList<>();
        int size = dataList.size();
        OseaVideoItem videoItem;
        OseaVideoPlayUrl CodeRateList;
        String videoId;
        List<String> timeoutVideoIdList = new ArrayList<>();
        boolean timeout;
        for (int i = 0; i < size; ++i) {
            videoItem = dataList.get(i);
            // 媒体类型 1：视频
            if (videoItem != null && videoItem.getBasic() != null && videoItem.getMediaType() == 1) {
                // If the feed's play URL is missing or expired, a locally stored record is tried:
                // a still-valid record supplies the URL, an expired one is deleted, and no record
                // leaves the item timed out. Timed-out items go to the refresh list; the rest are
                // kept only if their format is exactly "mp4".
                videoId = videoItem.getVideoId();
                if (TextUtils.isEmpty(videoId)) {
                    continue;
                }
                CodeRateList = null;
                if (videoItem.getPlayurl() != null) {
                    CodeRateList = videoItem.getPlayurl();
                }
                timeout = checkTimeout(CodeRateList);
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "first check timeout: " + timeout);
                }
                if (timeout) {
                    PreCachePOJO preCachePOJO = PreCacheControllerForTimeout.getInstance().queryPreCache(videoId);
                    if (preCachePOJO != null) {
                        CodeRateList = preCachePOJO.getCodeRateList();
                        timeout = checkTimeout(CodeRateList);
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "second check timeout: " + timeout);
                        }
                        if (timeout) {
                            // 过期删数据
                            PreCacheControllerForTimeout.getInstance().removePreCacheByVideoId(videoId);
                        }
                    }
                }
                if (timeout) {
                    timeoutVideoIdList.add(videoId);
                    continue;
                }
                // Valid but non-mp4 entries are dropped without a refresh.
                if (CodeRateList == null || !TextUtils.equals("mp4", CodeRateList.getFormat())) {
                    continue;
                }
                PreCacheModel model = new PreCacheModel(0);
                // Uri, id and length come from the play-URL entry, possibly the stored record,
                // while the name comes from the feed item.
                model.setVideoUri(CodeRateList.getUrl());
                model.setVideoId(CodeRateList.getMediaId());
                if (videoItem.getBasic() != null) {
                    model.setVideoName(videoItem.getBasic().getTitle());
                }
                model.setLength(CodeRateList.getSize());
                videoModelList.add(model);
            }
        }

        // Runs even when nothing timed out, before this batch is dispatched and before any new
        // timeout request below.
        PreCacheControllerForTimeout.getInstance().cancelAllOnlineRequest();

        // Both branches dispatch even an empty batch; route 3 keeps only the URLs, route 1 passes
        // full models.
        if(3 == allowPreCache){
            ArrayList<String> urlList = new ArrayList<>();
            for(PreCacheModel model : videoModelList){
                urlList.add(model.getVideoUri());
            }
            OseaPreLoadWrapper.getInstance().executePreLoad(urlList);
        }else{
            IPreCacheProvider iPreCacheProvider =
                    (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
            if(iPreCacheProvider != null){
                iPreCacheProvider.processRequestOnlyForPreLoadAsync(videoModelList);
            }
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "timeout video size: " + timeoutVideoIdList.size());
        }
        // Refreshed models come back through afterGetPreCacheData of the shared callback instance.
        if (!timeoutVideoIdList.isEmpty()) {
            PreCacheControllerForTimeout.getInstance().requestCacheVideos(timeoutVideoIdList, getPreCacheTimeoutCallbackImpl());
        }
    }

    /**
     * Expired when there is no entry, its URL is empty, or its valid time is at or before the
     * current server time; a valid time equal to server time already counts as expired.
     */
    public boolean checkTimeout(OseaVideoPlayUrl codeRateList) {
        return codeRateList == null || TextUtils.isEmpty(codeRateList.getUrl()) || codeRateList.getValidTime() <= TimeSync.getServerTime();
    }

    /**
     * Only forwards to the player core's preload initialization.
     */
    public void secondCheckInit(Context context) {
        PlayerCoreLibApp.getInstance().initPreLoad(context);
    }

    /**
     * Re-reads allowPreCache when results arrive, so they follow the route in force then, not the
     * one used when the request was made.
     */
    private class PreCacheTimeoutCallbackImpl implements PreCacheControllerForTimeout.PreCacheTimeoutCallback {
        @Override
        public void afterGetPreCacheData(List<PreCacheModel> preCacheModels) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "after get url from server: " + (preCacheModels == null ? 0 : preCacheModels.size()));
            }
            // Null or empty results are only logged.
            if (preCacheModels != null && !preCacheModels.isEmpty()) {

                if(3 == PlayerExtrasBusiness.allowPreCache()){
                    ArrayList<String> urlList = new ArrayList<>();
                    for(PreCacheModel model : preCacheModels){
                        urlList.add(model.getVideoUri());
                    }
                    OseaPreLoadWrapper.getInstance().executePreLoad(urlList);
                }else{
                    IPreCacheProvider iPreCacheProvider =
                            (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
                    if (iPreCacheProvider != null) {
                        iPreCacheProvider.processRequestOnlyForPreLoadAsync(preCacheModels);
                    }
                }


            }
        }
    }
}
