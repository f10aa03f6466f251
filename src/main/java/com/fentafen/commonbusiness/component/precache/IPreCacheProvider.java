/*
 * Declares the pre-cache component that a provider registers through IComponentProvider. Callers
 * check network state and settings, hand lists of PreCacheModel over for asynchronous preloading,
 * and resolve cache files, file status or proxy URLs for a given url. When a player closes, they
 * collect a string map of statistics.
 */
package com.fentafen.commonbusiness.component.precache;

import android.content.Context;

import com.fentafen.commonbusiness.component.IComponentProvider;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IPreCacheProvider extends IComponentProvider {

    /**
     * 检查当前网络状态是否允许预加载
     */
    boolean checkCurrentNetworkStatusAllowPreCache();

    /**
     * 检查预加载缓存文件是否可用
     */
    String checkNewsCacheFileValid(PreCacheModel cacheModel, boolean isFirstCheck);

    File getNewsCacheFile(String url);

    boolean allowPreCache();

    /**
     * 是否允许蜂窝网络预加载
     */
    boolean allowPreCacheOnCellular();

    /**
     * 获取视频缓存目录
     */
    File getVideoCacheDir(Context context);


    int checkPreCacheFileStatus(String url);

    void onNetworkChange();

    /**
     * playError 事件
     */
    void onPlayError();

    /**
     * Takes the original url and returns a String in its place; what a null result means is up to
     * the implementation.
     */
    String getProxyUrl(String url);

    /**
     * 请求预加载任务
     *
     * @param cacheList
     */
    void processRequestOnlyForPreLoadAsync(List<PreCacheModel> cacheList);


    /**
     * 上报数据
     */
    Map<String, String> getStatisticDataOnPlayerClose(Context context, String videoID, String videoUrlOrigin);



}
