/*
 * Resolves the play URL for one video, first from a pre-cache entry kept per video id and
 * otherwise from the video-details API. A retry drops any cached entry and requests a new URL, and
 * an entry that has timed out is removed before the request. A successful path fills mResult with
 * the main and backup URLs and, for mp4 streams, a local proxy URL, then reports onPostExecute; a
 * failed request or an empty response reports onError with code -1. The request's Disposable is
 * kept so cancel can dispose it.
 */
package com.fentafen.player.lab.player.playmode;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.precache.IPreCacheProvider;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.OseaVideoItemWrapper;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.lab.player.PerVideoData;
import com.fentafen.player.lab.player.PlayModeListener;
import com.fentafen.player.lab.player.Result;
import com.fentafen.player.precache.PreCacheController;
import com.fentafen.player.precache.PreCacheControllerForTimeout;
import com.fentafen.player.precache.PreCachePOJO;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class OnlinePlayTask extends AbsPlayModeThread {

    /**
     * True when the task was created for a retry; doWork then skips the pre-cache and removes its
     * entry.
     */
    private boolean fromRetry;
    /**
     * Subscription of the video-details request; null until doWork goes to the network and again
     * after cancel.
     */
    private Disposable disposable;

    public OnlinePlayTask(Context ctx, PlayModeListener listener, boolean fromRetry) {
        super(ctx, listener);
        this.fromRetry = fromRetry;
    }

    /**
     * desc goes only to statistics; the listener gets the same localized message and error code -1
     * for every failure.
     */
    private void error(String desc) {
        mResult.setErrorCode(-1);
        mResult.setError(mContext.getResources().getString(R.string.play_tip_error_because_fail_get_uri));
        if (mListener != null) {
            mListener.onError(mCurrentPlayVideo, mResult);
        }

        Statistics.sendApiErrorForGetPlayUri(desc);
    }

    /**
     * Returns srcURL unchanged unless the pre-cache state is 1, the provider exists, the network
     * allows pre-caching and the URL starts with http or https; only then does it return the
     * provider's proxy URL and record the file's cache status. Example: state 2 with an https URL
     * logs and returns that URL; state 3 returns it without logging; a null srcURL returns null.
     */
    static String getProxyPlayUri(String srcURL) {
        int currentPrecacheState = PlayerExtrasBusiness.allowPreCache();
        String proxyURL = srcURL;
        if (currentPrecacheState != 3) {
            if (null != srcURL && currentPrecacheState == 1) {
                IPreCacheProvider provider = (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
                if (provider != null && provider.checkCurrentNetworkStatusAllowPreCache() && (srcURL.startsWith("http://") || srcURL.startsWith("https://"))) {
                    int preCacheStatus = provider.checkPreCacheFileStatus(srcURL);
                    proxyURL = provider.getProxyUrl(srcURL);
                    StatisticsCollectorForPlayer.getInstance().setPreCacheStatus(preCacheStatus);
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d("watchPreCache", "not allow use local server");
                }
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.d("watchPreCache", "proxyUrl = " + proxyURL);
        }
        return proxyURL;
    }

    private Disposable getVideoDetails(String videoId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        return ApiClient.getInstance().getApiService().getVideoDetails(params)
                .compose(RxHelp.transformerServerDataForFlowable())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<OseaVideoItemWrapper>() {
                    @Override
                    public void accept(OseaVideoItemWrapper response) throws Exception {
                        StatisticsCollectorForPlayer.getInstance().onFinishGetPlayUri();
                        OseaVideoItem videoDetail = response.getMedia();
                        // A missing media node, missing play-url node or empty URL counts as
                        // failure, the same as a request error.
                        if (videoDetail == null || videoDetail.getPlayurl() == null || TextUtils.isEmpty(videoDetail.getPlayurl().getUrl())) {
                            error("not get play url node");
                            return;
                        }
                        OseaVideoPlayUrl playUrl = videoDetail.getPlayurl();

                        String uriStr = playUrl.getUrl();
                        String proxyUrl = null;
                        // Only mp4 streams whose video does not forbid the proxy may use it;
                        // otherwise proxyUrl stays null.
                        if (TextUtils.equals("mp4", playUrl.getFormat()) && !mCurrentPlayVideo.isForbiddenUseProxyUri()) {
                            proxyUrl = getProxyPlayUri(uriStr);
                        } else {
                            if (DebugLog.isDebug()) {
                                DebugLog.d(TAG, "watchPreCache", "not allow pre cache");
                            }
                        }
                        // The proxy is stored only when it differs from the source, so a
                        // getProxyPlayUri result equal to uriStr leaves proxyUri unset.
                        if (!TextUtils.equals(uriStr, proxyUrl)) {
                            mResult.setProxyUri(proxyUrl);
                        }
                        mResult.setUriStr(playUrl.getUrl());
                        mResult.setBackupUriStr(playUrl.getUrl2());
                        // Adds the server's timeout to the current server time to get an absolute
                        // expiry; for example a timeout of 3600 at server time 1000000 gives
                        // 1003600, while zero or negative leaves the expiry at 0.
                        if (videoDetail.getPlayurl().getTimeout() > 0) {
                            mResult.setVideoUrlValidTime(videoDetail.getPlayurl().getTimeout() + TimeSync.getServerTime());
                        }

                        if (mListener != null) {
                            mListener.onPostExecute(mCurrentPlayVideo, mResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Timing is closed on failure as well as on success, matching the start
                        // mark set in doWork.
                        StatisticsCollectorForPlayer.getInstance().onFinishGetPlayUri();
                        error(throwable.toString());
                    }
                });
    }

    @Override
    public void cancel() {
        // The flag is set first, then the pending request is disposed so its callbacks no longer
        // reach the listener.
        super.cancel();
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    @Override
    protected void doWork(PerVideoData perVideoData, Result mResult) {
        // 先判断当前有无预缓存数据
        StatisticsCollectorForPlayer.getInstance().onStartGetPlayUri();
        // On retry the cached entry is removed without being read, so a fresh URL is always
        // requested.
        if (fromRetry) {
            PreCacheControllerForTimeout.getInstance().removePreCacheByVideoId(perVideoData.getVideoId());
        } else {
            PreCachePOJO preCacheItem = PreCacheControllerForTimeout.getInstance().queryPreCache(perVideoData.getVideoId());
            if (preCacheItem != null) {
                // A still-valid entry is used without any request, and onPostExecute is called
                // here because the thread-based base never calls it; unlike the network path, no
                // expiry time is set in this case.
                if (!PreCacheController.getInstance().checkTimeout(preCacheItem.getCodeRateList())) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "watchPreCache", "use pre cache data");
                    }
                    OseaVideoPlayUrl playUrl = preCacheItem.getCodeRateList();
                    String uriStr = playUrl.getUrl();
                    String proxyUrl = null;
                    if (TextUtils.equals("mp4", playUrl.getFormat()) && !mCurrentPlayVideo.isForbiddenUseProxyUri()) {
                        proxyUrl = getProxyPlayUri(uriStr);
                    } else {
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "watchPreCache", "not allow pre cache");
                        }
                    }
                    if (!TextUtils.equals(uriStr, proxyUrl)) {
                        mResult.setProxyUri(proxyUrl);
                    }
                    mResult.setUriStr(playUrl.getUrl());
                    mResult.setBackupUriStr(playUrl.getUrl2());
                    if (mListener != null) {
                        mListener.onPostExecute(mCurrentPlayVideo, mResult);
                    }
                    return;
                } else {
                    // 预缓存已过期，重新请求
                    PreCacheControllerForTimeout.getInstance().removePreCacheByVideoId(perVideoData.getVideoId());
                }
            }
        }
        // Reached on retry, with no cached entry, or after an expired one was removed; the result
        // arrives later in one of the request callbacks.
        disposable = getVideoDetails(perVideoData.getVideoId());
    }
}
