package com.fentafen.download.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.engine.XTaskBean;
import com.fentafen.utils.cache.StorageCheckors;
import com.fentafen.utils.cache.StorageDetect;
import com.fentafen.utils.logger.DebugLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class DownloadUtil {
    public static final String VIDEO_FOLDER = "download";
    public static final String FRIEND_VIDEO_FOLDER = "FriendCache";

    public static final String ROOT_FILE_PATH = "/";

    private static final String TAG = "DownloadUtil";

    public static final int LOOPER_RETRY = 6;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the free-space threshold used by isSDFull.
     */
    protected static long STORAGE_5M = 5 * 1024 * 1024;


    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Returns 1 if listing fails, for example when listFiles gives null. Returns 0 if nothing
     * matches.
     */
    public static int getNumCores() {
        int cores = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {

                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by a single digit number
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }

            });
            // Return the number of cores (virtual CPU devices)
            cores = files.length;
        } catch (Exception e) {
            // Print exception
            e.printStackTrace();
            cores = 1;
        }
        return cores;
    }

    /**
     * 计算百分比
     *
     * @param progress
     * @param total
     * @return 百分比
     */
    public static int calculatePercent(long progress, long total) {
        // A zero or negative total gives 0 instead of dividing by zero. The result is truncated:
        // 999 of 1000 gives 99. Progress above total gives more than 100.
        if (total <= 0) {
            return 0;
        }
        double t = (double) total;
        double p = (double) progress;
        return (int) (p / t * 100);
    }

    /**
     * 返回下载视频存储文件夹全路径.
     * The method equals to call getDownloadFileDir(context, null)
     *
     * @param context Context
     * @return 文件路径
     */
    public static String getDownloadFileDir(Context context) {
        return getDownloadFileDir(context, null);
    }

    /**
     * 返回下载视频存储文件夹全路径。
     * The method equals to call getDownloadFileDir(context, id, VIDEO_FOLDER)
     *
     * @param context Context
     * @param id      用来生成文件夹
     * @return 文件路径
     */
    public static String getDownloadFileDir(Context context, String id) {
        return getDownloadFileDir(context, id, VIDEO_FOLDER);
    }


    /**
     * 返回短视频存储文件夹全路径。
     *
     * @param context Context
     * @return 文件路径
     */
    public static String getShortDownloadFileDir(Context context) {
        return getShortDownloadFileDir(context, null);
    }

    /**
     * 返回短视频存储文件夹全路径。
     * The method equals to call getDownloadFileDir(context, id, FRIEND_VIDEO_FOLDER)
     *
     * @param context Context
     * @param id      用来生成文件夹
     * @return 文件路径
     */
    public static String getShortDownloadFileDir(Context context, String id) {
        return getDownloadFileDir(context, id, FRIEND_VIDEO_FOLDER);
    }

    /**
     * 获取缓存或其他路径
     *
     * @param context
     * @param id
     * @param folderName
     * @return
     */
    public static String getDownloadFileDir(Context context, String id, String folderName) {
        // The context argument is not used here; the root always comes from the global context.
        String root = StorageCheckors.getDefaultDownDirectory(Global.getGlobalContext());
        if (!root.endsWith("/")) {
            root += "/";
        }
        root += folderName;
        root += "/";
        // A null id leaves a trailing slash, as in "/root/download/". A non-null id is appended
        // with no trailing slash, as in "/root/download/abc".
        if (id != null) {
            root += id;
        }
        // The directory is created as a side effect of asking for its path.
        FileUtil.makeSureFileDirExist(root);
        return root;
    }

    public static <B extends XTaskBean> boolean isSDFull() {
        long availStorage = getAvailableStorage();
        // Zero, returned when no download directory is found, counts as not full. Full means 0 <
        // available <= 5,242,880 bytes.
        return availStorage > 0 && availStorage <= STORAGE_5M;
    }


    /**
     * 获取视频缓存可用存储空间大小
     */
    public static long getAvailableStorage() {
        String dir = StorageCheckors.getDefaultDownDirectory(Global.getGlobalContext());
        return TextUtils.isEmpty(dir) ? 0 : StorageDetect.getAvailSize(dir);
    }

    public static <B extends XTaskBean> boolean isSDFull(B bean) {
        // The bean's save dir is only checked for being non-empty. Space is measured on the
        // default download directory, not on that dir.
        return bean != null && !TextUtils.isEmpty(bean.getSaveDir()) ? isSDFull() : false;
    }

    /**
     * 获取所有存储空间大小
     *
     * @return
     */
    public static long getTotaleStorage() {
        String dir = StorageCheckors.getDefaultDownDirectory(Global.getGlobalContext());
        return TextUtils.isEmpty(dir) ? 0 : StorageDetect.getTotalSize(dir);
    }


    /***
     * 获取网络超时后重试的时间
     *
     * @param r
     * @param connCount 网络请求时的连接次数
     * @return
     */
    public static int getSleepTimeForInfiniteRetry(Random r, int connCount) {
        // connCount is expected to be non-negative. The delay cycles every 6 attempts: (times + 1)
        // * 5 plus a random 5..10 seconds, so 10,000..40,000 ms. For connCount 7, times is 1,
        // giving 15,000..20,000 ms.
        int times = connCount % LOOPER_RETRY;
        DebugLog.d(TAG, "retryTimes = " + times);
        return ((times + 1) * 5 + (r.nextInt(LOOPER_RETRY) + 5)) * 1000;
    }

    /***
     * 获取网络超时后重试的时间
     *
     * @param r
     * @param connCount 网络请求时的连接次数
     * @return
     */
    public static int getSleepTimeForfiniteRetry(Random r, int connCount, int maxRetryCount) {
        // -1 tells the caller to stop retrying once connCount reaches maxRetryCount.
        if (connCount >= maxRetryCount) {
            return -1;
        }
        int times = connCount % LOOPER_RETRY;
        DebugLog.d(TAG, "retryTimes = " + times);
        return ((times + 1) * 5 + (r.nextInt(LOOPER_RETRY) + 5)) * 1000;
    }


    /**
     * 删除已删除 DownloadObject列表对应的本地文件
     *
     * @param deletedTask
     */
    public static List<DownloadObject> removeDownloadFile(List<DownloadObject> deletedTask) {
        //Delete the local file
        DebugLog.d(TAG, "+++++++++++start delete local file+++++++++++");
        List<DownloadObject> tasks = new ArrayList<DownloadObject>();
        // deletedTask must not be null.
        for (DownloadObject downloadObject : deletedTask) {
            if (!TextUtils.isEmpty(downloadObject.downloadFileDir) && !TextUtils.isEmpty(downloadObject.fileName)) {
                File downloadFile = new File(downloadObject.getSavePath());
                DebugLog.d(TAG, downloadFile.delete() + "  need to delete：" + downloadFile.getAbsolutePath());
                // The entry is returned whether or not the delete succeeded; the delete result is
                // only logged.
                tasks.add(downloadObject);
            }
        }
        return tasks;
    }
}
