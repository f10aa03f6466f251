/*
 * Resolves precache play URLs for a list of video ids. Ids already held in the in-memory LRU are
 * served from it, and the rest are fetched together in one network request as a comma-joined
 * string. When every id is a hit, dealWithResult runs the callback on the caller's thread.
 * Otherwise the request's success handler runs dealWithPreCacheData on an IO thread, which merges
 * hits and fetched items in input order, stores them back in the LRU and passes them on to
 * dealWithResult. The LRU and the single Disposable are shared by all calls, and
 * cancelAllOnlineRequest disposes only the most recently started request.
 */
package com.fentafen.player.precache;

import android.text.TextUtils;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.component.precache.PreCacheModel;
import com.fentafen.commonbusiness.model.BundleVideoInfoWrapper;
import com.fentafen.commonbusiness.model.DataMother;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PreCacheControllerForTimeout {
    private static final String TAG = "PreCacheTimeout";
    private static final String VOLLEY_TAG = "PreCacheTimeout_volley";

    /**
     * 内部缓存的视频
     */
    private PreCacheLru preCacheLru = new PreCacheLru();

    /**
     * 请求控制
     */
    private Disposable mDisposable;

    //这里采用单例模式的静态内部类
    private static class SingleHolder {
        private static PreCacheControllerForTimeout instance = new PreCacheControllerForTimeout();
    }

    private PreCacheControllerForTimeout() {
    }

    /**
     * The holder's instance is created when SingleHolder is first loaded, so the locked block only
     * runs if that field is null.
     */
    public static PreCacheControllerForTimeout getInstance() {
        //调用引用静态内部类的唯一实例
        if ((null == SingleHolder.instance)) {
            synchronized (PreCacheControllerForTimeout.class) {
                if ((null == SingleHolder.instance)) {
                    SingleHolder.instance = new PreCacheControllerForTimeout();
                }
            }
        }
        return SingleHolder.instance;
    }

    /**
     * 发起请求，获取视频列表中视频的预缓存数据：如果在lru缓存中存在，从缓存中获取；如果没在缓存中，从网络获取。合并缓存数据和网络数据的后返回结果给调用者。
     *
     * @param videoIdList
     * @param callback
     */
    void requestCacheVideos(final List<String> videoIdList, final PreCacheTimeoutCallback callback) {
        // Nothing happens, and the callback is never invoked, unless allowPreCache returns 1 or 3
        // and the list is non-empty.
        int allowPreCache = PlayerExtrasBusiness.allowPreCache();
        if ((allowPreCache == 1 || allowPreCache == 3) && videoIdList != null && !videoIdList.isEmpty()) {
            // 1、保存缓存中已有的数据
            final List<PreCachePOJO> cache = new ArrayList<>();
            // 2、记录需要从网络中获取的视频的id
            StringBuilder idsToRequest = new StringBuilder();
            boolean isFirst = true;
            for (String one : videoIdList) {
                if (TextUtils.isEmpty(one)) {
                    continue;
                }
                PreCachePOJO uriPOJO = preCacheLru.get(one);
                if (uriPOJO != null) {
                    cache.add(uriPOJO);
                } else {
                    // Hits and misses are split here. For example, ids [a, "", b, c] with b cached
                    // give cache=[b] and videoIds "a,c"; the empty id is skipped entirely.
                    if (isFirst) {
                        idsToRequest.append(one);
                    } else {
                        idsToRequest.append(",");
                        idsToRequest.append(one);
                    }
                    isFirst = false;
                }
            }
            // An empty string means no id missed the LRU. If the input held only empty ids, cache
            // is also empty and dealWithResult returns without calling back.
            String videoIds = idsToRequest.toString();
            // 3、判断：是否还需要从网络上获取数据
            if (TextUtils.isEmpty(videoIds)) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "all in LruCache");
                }
                // 如果已经在缓存中存在了，直接调用返回数据
                dealWithResult(cache, callback);
            } else {
                // 4、从网络上获取还需要的数据的地址
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "in LruCache count = " + cache.size() + "; should request from sever = " + videoIds);
                }
                HashMap<String, String> requestModel = new HashMap<>();
                requestModel.put("videoIds", videoIds);
                // The subscription and the observation both use the IO scheduler, so the callback
                // on this path runs off the calling thread. Each call overwrites mDisposable, so
                // only the latest request can be cancelled.
                mDisposable = ApiClient.getInstance().getApiService().getBundleVideoDetails(requestModel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .compose(RxHelp.<BundleVideoInfoWrapper>transformerServerDataForFlowable())
                        .subscribe(new Consumer<BundleVideoInfoWrapper>() {
                            // Both the cached entries and the original id list are captured, so
                            // the merge can restore the caller's order.
                            @Override
                            public void accept(BundleVideoInfoWrapper wrapper) throws Exception {
                                // 5、处理网络数据和缓存数据
                                dealWithPreCacheData(cache, videoIdList, wrapper.getVideos(), callback);
                            }
                        }, new Consumer<Throwable>() {
                            // On failure the error is only printed, and the callback is never
                            // called.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    /**
     * 处理网络数据和缓存数据
     *
     * @param cacheList
     * @param postList
     * @param dataList
     * @param callback
     */
    private void dealWithPreCacheData(List<PreCachePOJO> cacheList, List<String> postList, List<OseaVideoItem> dataList, PreCacheTimeoutCallback callback) {
        //除掉超时地址
        DataMother.modifyPlayUrlTimeout(dataList);
        // Builds the result in postList order. A valid cached entry is reused; otherwise the
        // fetched item with the same id is wrapped. Ids found in neither list are dropped. For
        // example, postList [a, b, c] with cache [b] and fetched [a] gives [a, b].
        List<PreCachePOJO> snapshot = new ArrayList<>();
        // 按照顺序排列
        for (String post : postList) {
            PreCachePOJO cachePOJO = null;
            // 从缓存数据中查询
            if (cacheList != null && !cacheList.isEmpty()) {
                for (PreCachePOJO cacheUri : cacheList) {
                    if (TextUtils.equals(post, cacheUri.getVideoId())) {
                        cachePOJO = cacheUri;
                        break;
                    }
                }
            }
            // 判断缓存数据是否有效
            if (cachePOJO == null || !cachePOJO.isValid()) {
                // 1、过滤视频
                OseaVideoItem dataVideoInfo = null;
                if (dataList != null && !dataList.isEmpty()) {
                    for (OseaVideoItem videoInfo : dataList) {
                        if (TextUtils.equals(videoInfo.getVideoId(), post)) {
                            dataVideoInfo = videoInfo;
                            break;
                        }
                    }
                }
                // 2、过滤地址和大小
                if (dataVideoInfo != null) {
                    cachePOJO = new PreCachePOJO(post, dataVideoInfo.getPlayurl());
                }
            }
            // cachePOJO 可能为空
            if (cachePOJO != null && cachePOJO.isValid()) {
                // Only valid entries are kept. The whole snapshot, cache hits included, is then
                // put back into the LRU before the result is delivered.
                snapshot.add(cachePOJO);
            }
        }
        // 将网络中获取的数据保存到缓存中
        preCacheLru.putAll(snapshot);
        // 处理结果
        dealWithResult(snapshot, callback);
    }

    /**
     * 处理结果
     *
     * @param snapshot 所有需要返回的缓存数据
     * @param callback 回调函数
     */
    private void dealWithResult(List<PreCachePOJO> snapshot, PreCacheTimeoutCallback callback) {
        // An empty snapshot or a null callback means no callback at all, rather than an empty
        // list.
        if (snapshot != null && !snapshot.isEmpty() && callback != null) {
            List<PreCacheModel> result = new ArrayList<>(snapshot.size());
            for (PreCachePOJO one : snapshot) {
                // Validity is checked again because the all-cached path passes LRU entries
                // straight through.
                if (one.isValid()) {
                    OseaVideoPlayUrl currentPlayurl = one.getCodeRateList();
                    PreCacheModel model = new PreCacheModel(0);
                    model.setLength(currentPlayurl.getSize());
                    model.setVideoUri(currentPlayurl.getUrl());
                    // The video id comes from the play URL object, not from the PreCachePOJO's own
                    // id.
                    model.setVideoId(currentPlayurl.getVideoId());
                    result.add(model);
                }
            }
            callback.afterGetPreCacheData(result);
        }
    }

    /**
     * 取消在线请求
     */
    void cancelAllOnlineRequest() {
        // Clearing the field makes repeated cancels no-ops until the next request sets it again.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
    }

    /**
     * 获取视频的预缓存数据
     *
     * @param videoId 视频的id
     * @return 当前视频的预缓存数据
     */
    public PreCachePOJO queryPreCache(String videoId) {
        // Returns null for an empty id or an LRU miss. Only the LRU is consulted, so this never
        // starts a request.
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        if (preCacheLru != null) {
            return preCacheLru.get(videoId);
        } else {
            return null;
        }
    }

    /**
     * 使用videoId，删除缓存数据
     *
     * @param videoId
     */
    public void removePreCacheByVideoId(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // Removal is attempted only when a lookup finds an entry.
        if (preCacheLru.get(videoId) != null) {
            preCacheLru.remove(videoId);
        }
    }

    /**
     * 返回预下载数据的回调函数
     */
    public interface PreCacheTimeoutCallback {
        /**
         * 返回预下载数据
         *
         * @param result 包含缓存和网络数据的最终结果
         */
        void afterGetPreCacheData(List<PreCacheModel> result);
    }
}
