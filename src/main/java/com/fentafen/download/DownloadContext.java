/*
 * A process-wide singleton, reached through shared(), holds the application context, three
 * download controllers and a lazily built OkHttpClient. The video, short-video and sticker
 * controllers come from the OseaDownloadManager singleton, and the current Activity is kept here
 * too. init() stores the context, initialises the database and binds the remote download service;
 * the controller getters fall back to the global context if it has not run. The static helpers
 * turn a video or sticker id into a download key with DownloadObject.getDownLoadKey, look it up in
 * one controller, and read save paths and play positions from finished tasks.
 */
package com.fentafen.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.download.bean.DownCacheItem;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.controller.OseaDownloadManager;
import com.fentafen.download.controller.ShortVideoDownloadController;
import com.fentafen.download.controller.StickerDownloadController;
import com.fentafen.download.controller.VideoDownloadController;
import com.fentafen.download.database.DataBaseFactory;
import com.fentafen.download.engine.DownloadStatus;
import com.fentafen.utils.logger.DebugLog;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DownloadContext {

    public static boolean DEBUG = false;
    public static boolean isDownloadViewVisible = false;
    public static boolean playLocalEntryDetails = false;
    /**
     * Built at class load, so shared() never returns null, but its fields stay null until init()
     * or a lazy getter fills them.
     */
    private static DownloadContext sContext = new DownloadContext();
    private static boolean isFirstNetworkTipFlag = true;

    private Context mContext;

    public static DownloadContext shared() {
        return sContext;
    }

    private OkHttpClient mDefaultHttpClient;
    private VideoDownloadController mDownloadControllerExt;
    private ShortVideoDownloadController mShortDownControllerExt;
    private StickerDownloadController mStickerDownloadController;
    public static final int DOWNLOAD_SOCKET_TIMEOUT = 30 * 1000;
    public static final int DOWNLOAD_CONNECTION_TIMEOUT = 30 * 1000;
    private DownloadContext() {

    }

    private Activity mCurrentActivity = null;


    /**
     * The flag goes into a static field, so it applies process-wide and the last init() call wins.
     * The three controllers are cached so that the getters below skip another manager lookup.
     */
    public void init(Context context, boolean isComeFromLocalEntryDetails) {
        this.mContext = context;
        playLocalEntryDetails = isComeFromLocalEntryDetails;
        DataBaseFactory.getInstance().init(mContext);
        mDownloadControllerExt = OseaDownloadManager.getInstance(context).mVideoController;
        mShortDownControllerExt = OseaDownloadManager.getInstance(context).mShortVideoController;
        mStickerDownloadController = OseaDownloadManager.getInstance(context).mStickerDownloadController;
        OseaDownloadManager.getInstance(context).bindRemoteDownloadService(context);
    }

    public void init(Context context) {
       init(context,false);
    }

    public Context getContext() {
        return mContext;
    }

    public VideoDownloadController getDownloadControllerExt() {
        // When init() has not cached a controller, this fetches it from the manager using the
        // global context; the result is whatever that manager field holds, and the two getters
        // below work the same way.
        if (mDownloadControllerExt == null)
            mDownloadControllerExt = OseaDownloadManager.getInstance(Global.getGlobalContext()).mVideoController;
        return mDownloadControllerExt;
    }

    public ShortVideoDownloadController getShortDownloadControllerExt() {
        if (mShortDownControllerExt == null)
            mShortDownControllerExt = OseaDownloadManager.getInstance(Global.getGlobalContext()).mShortVideoController;
        return mShortDownControllerExt;
    }

    public StickerDownloadController getStickerDownloadController(){
        if (mStickerDownloadController == null)
            mStickerDownloadController = OseaDownloadManager.getInstance(Global.getGlobalContext()).mStickerDownloadController;
        return mStickerDownloadController;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        mCurrentActivity = currentActivity;
        // Clearing the current Activity unbinds the remote download service using the context
        // stored by init().
        if(mCurrentActivity==null){
            OseaDownloadManager.getInstance(mContext).unRegisterRemoteDownloadService(mContext,false);
        }
    }

    public OkHttpClient getDefaultHttpClient() {
        // Built once and cached, so later calls return the same client. It uses 30 000 ms connect
        // and read timeouts and Proxy.NO_PROXY, which bypasses system proxy settings.
        if (mDefaultHttpClient != null) {
            return mDefaultHttpClient;
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(DOWNLOAD_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(DOWNLOAD_SOCKET_TIMEOUT,TimeUnit.MILLISECONDS);
        clientBuilder.proxy(Proxy.NO_PROXY);
        mDefaultHttpClient = clientBuilder.build();
        return mDefaultHttpClient;
    }

    public void onDownLoadStatusChange(String downtaskId, String newStatus, String type) {

    }

    //是否显示下载tip
    public static boolean isFirstNetworkTipFlag() {
        // The setter below leaves the flag unchanged, and nothing else in this class assigns it,
        // so this returns true.
        return isFirstNetworkTipFlag;
    }

    public static void setIsFirstNetworkTipFlag(boolean isFirstNetworkTipFlag) {
        // 不修改标志
    }

    /**
     * 根据视频的id判断是否存在下载任务
     *
     * @param id 视频id
     * @return false表示当前不存在下载任务
     */
    public static boolean isExitDownLoad(String id) {
        // Checks only the long-video controller, and a task in any status counts, not just
        // finished ones.
        String downLoadID = DownloadObject.getDownLoadKey(id);
        return shared().getDownloadControllerExt().findDownloadObjectByDownloadKey(downLoadID) != null;
    }

    /**
     * 根据视频的id判断是否存在下载任务
     *
     * @param id 视频id
     * @return false表示当前不存在下载任务
     */
    public static boolean isExitShortDownLoad(String id) {
        String downLoadID = DownloadObject.getDownLoadKey(id);
        // Same lookup as isExitDownLoad, against the short-video controller.
        return shared().getShortDownloadControllerExt().findDownloadObjectByDownloadKey(downLoadID) != null;
    }

    /**
     * 根据视频id获取缓存的视频、推荐和评论信息
     */
    public static String[] getVideoCacheInfoById(String videoId) {
        // Reads the database directly, so DataBaseFactory must already be initialised. The array
        // holds video, recommendation and comment info in that order, or is null when nothing is
        // cached.
        DownCacheItem downCacheItem = DataBaseFactory.mDownloadOp.getDownCacheById(videoId);
        return downCacheItem == null ? null : new String[]{downCacheItem.videoInfo, downCacheItem.recommendInfo, downCacheItem.commentInfo};
    }

    public static DownloadObject findDownloadObjectLoadBy(String videoId) {
        String downLoadID = DownloadObject.getDownLoadKey(videoId);
        // Searches only the short-video controller and returns the task in any status, or null.
        return shared().getShortDownloadControllerExt().findDownloadObjectByDownloadKey(downLoadID);
    }

    public static DownloadObject findStickerObjectLoadBy(String stickerId) {
        String downLoadID = DownloadObject.getDownLoadKey(stickerId);
        return shared().getStickerDownloadController().findDownloadObjectByDownloadKey(downLoadID);
    }


    /**
     * 根据视频id获取下载完成视频的路径
     *
     * @param videoId 视频id
     */
    public static String[] getDownLoadPathById(String videoId) {
        // Only a FINISHED long-video task with a non-null save path counts; otherwise the
        // short-video result is returned, which may be null. Example: a long task still
        // downloading leaves the path null here, so getShortDownLoadPathById supplies the answer.
        // The second element is the stored play position as text.
        String downLoadID = DownloadObject.getDownLoadKey(videoId);
        DownloadObject downloadTask = shared().getDownloadControllerExt().findDownloadObjectByDownloadKey(downLoadID);
        String currentSavePath = null;
        if (downloadTask != null && downloadTask.status == DownloadStatus.FINISHED) {
            currentSavePath = downloadTask.getSavePath();
        }
        if (DEBUG) {
            DebugLog.e("TAG", " getDownLoadPathById : " + (downloadTask == null ? "null" : downloadTask.playDuration) + " path : " + currentSavePath);
        }
        //没有已完成的下载时，从短视频下载中查找
        return currentSavePath == null ? getShortDownLoadPathById(videoId) : new String[]{currentSavePath, "" + downloadTask.playDuration};
    }

    /**
     * 根据视频id获取下载完成的短视频的路径
     */
    public static String[] getShortDownLoadPathById(String videoId) {
        String downLoadID = DownloadObject.getDownLoadKey(videoId);
        DownloadObject downloadTask = shared().getShortDownloadControllerExt().findDownloadObjectByDownloadKey(downLoadID);
        String currentSavePath = null;
        if (downloadTask != null && downloadTask.status == DownloadStatus.FINISHED) {
            currentSavePath = downloadTask.getSavePath();
        }
        if (DEBUG) {
            DebugLog.e("TAG", " getDownLoadPathById ShortDown : " + (downloadTask == null ? "null" : downloadTask.playDuration) + " path : " + currentSavePath);
        }
        // Null unless a FINISHED short-video task with a save path exists; otherwise returns the
        // path and the play position as text.
        return currentSavePath != null ? new String[]{currentSavePath, "" + downloadTask.playDuration} : null;
    }

    public static int updataLocalePlayDuration(String videoId, int position) {
        // Updates only long-video tasks. It sets the in-memory play position, writes it with
        // updateDownloadRecord and returns that call's result, or 0 when no task matches. It also
        // posts MSG_DOWNLOAD_DATA_SET_CHANGED to the controller's UI refresh handler when one
        // exists.
        String downLoadID = DownloadObject.getDownLoadKey(videoId);
        DownloadObject downloadTask = shared().getDownloadControllerExt().findDownloadObjectByDownloadKey(downLoadID);
        if (downloadTask != null) {
            if (DEBUG)
                DebugLog.e("TAG", " updataLocalePlayDuration : " + downloadTask.getShowName() + " == " + position);
            downloadTask.playDuration = position;
            int r = DataBaseFactory.mDownloadOp.updateDownloadRecord(downloadTask);
            VideoDownloadController videoDownloadController = DownloadContext.shared().getDownloadControllerExt();
            if (videoDownloadController != null) {
                Handler notifyDisplay = videoDownloadController.getDownloadUIRefreshHandler();
                if (notifyDisplay != null) {
                    notifyDisplay.sendEmptyMessage(VideoDownloadController.MSG_DOWNLOAD_DATA_SET_CHANGED);
                }
            }

            return r;
        }
        return 0;
    }

}
