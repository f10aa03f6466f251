/*
 * Decides whether a download needs a different URL and, if so, supplies one: the content-type
 * check in isNeedReloadDownloadUrl flags responses that are neither video nor audio, and
 * getNewUrlAsyn switches the task to its backup address, reporting the outcome through an
 * IUpdateUrlCall. The two nested interfaces define the task and callback contract the swap uses.
 */
package com.fentafen.download.utils;

import android.text.TextUtils;

import com.fentafen.download.bean.DownloadObject;

/***
 *
 *  需要重新获取新的下载链接
 */
public class DownloadUrlUpdateHelper {

    private static final String TAG = "DownloadUrlUpdateHelper";

    /**
     * 是否需要获取新的下载地址，此接口时同步接口，执行时不允许处理网络相关操作
     *
     * @param task
     * @param state
     * @param contentType
     * @param contentLength
     * @return
     */
    public static boolean isNeedReloadDownloadUrl(DownloadObject task, int state, String contentType, long contentLength) {
        /**
         * content type 不为空，且既不是视频也不是音频
         */
        return !TextUtils.isEmpty(contentType) && (!FileTypeUtils.isVideoContentType(contentType) && !FileTypeUtils.isAudioContentType(contentType));
    }

    /***
     *  获取新的下载地址，外部调用
     *
     * @param task
     * @param listener
     * @return
     */
    public static IUpdateUrlTask getNewUrlAsyn(DownloadObject task, IUpdateUrlCall listener) {
        // When either argument is null, no callback fires and the task is left unchanged.
        if (task != null && listener != null) {
            /**
             *  找到可以更换的下载地址，直接用来作为下载地址
             */
            if (!TextUtils.isEmpty(task.downUrl2) && !TextUtils.equals(task.downloadRequestUrl, task.downUrl2)) {
                // The swap only happens when a backup URL exists and differs from the current
                // request URL, so a second failure on the same backup goes to onUpdateError. For
                // example, with downloadRequestUrl already equal to downUrl2, the error callback
                // is used.
                task.downloadRequestUrl = task.downUrl2;
                listener.onUpdateSucc(task);
            } else {
                listener.onUpdateError(task);
            }
        }
        // The listener has already been called synchronously on the caller's thread, and no task
        // object is handed back.
        return null;
    }

    /***
     *  可以实现获取更新下载地址的任务
     */
    public interface IUpdateUrlTask extends Runnable {
        /***
         *  开始执行更新下载地址的任务
         *
         * @param downloadObject
         * @param updateUrlCall
         */
        void startUpdateTask(DownloadObject downloadObject, IUpdateUrlCall updateUrlCall);

        /***
         * 取消更新下载地址的任务
         */
        void cancelTask();
    }

    /***
     *  更新下载地址的过程中的回调接口
     */
    public interface IUpdateUrlCall {

        /***
         *  调用外部接口更新下载地址开始
         *
         * @param downloadObject
         */
        void onStartUpdateUrl(DownloadObject downloadObject);

        /***
         *  调用外部接口更新下载地址成功
         *
         * @param downloadObject
         */
        void onUpdateSucc(DownloadObject downloadObject);

        /***
         *  调用外部接口更新下载地址失败
         *
         * @param downloadObject
         */
        void onUpdateError(DownloadObject downloadObject);

    }
}
