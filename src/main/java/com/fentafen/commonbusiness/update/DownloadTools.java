/*
 * Downloads APK files through the system DownloadManager into the app's external Downloads folder
 * and hands finished files to the package installer. Each Apk file lives at <download
 * base>/apks/<packageName>/<name from DownloadModel>, and the existence check, the folder clear
 * and the enqueue destination all build that path with the same helpers. doDownload is the entry
 * point: it validates the model, then either clears the package folder and enqueues a fresh
 * request or, when the file is already present, checks the stored task id through downloadQuery
 * before installing. Results share one code: -1 error, -2 file present or finished, -5 in
 * progress, -3 unsupported platform, otherwise the DownloadManager id.
 */
package com.fentafen.commonbusiness.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.utils.logger.DebugLog;

import java.io.File;

public class DownloadTools {

    /**
     * Resolving the path also creates the package folder, as a side effect of getDownloadDir.
     */
    private static boolean checkIsHaveDownloadFile(Context context, DownloadModel downloadModel) {
        String saveFile = getDownloadFilePath(context, downloadModel);
        File file = new File(saveFile);
        return file.exists();
    }

    /**
     * Renames the target to its own path with the current millisecond time appended, then deletes
     * the renamed tree depth first, children before their folder, because a folder must be empty
     * to be removed. If the rename fails, the original path is deleted in place, and a plain file
     * is simply deleted.
     */
    public static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        File tmp = new File(dir.getAbsolutePath() + System.currentTimeMillis());
        boolean result = dir.renameTo(tmp);
        if (result) {
            dir = tmp;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        clearDir(files[i]);
                    } else if (files[i].isFile()) {
                        // 删除子文件
                        files[i].delete();
                    }
                }
            }
            // 删除目录
            dir.delete();
        } else if (dir.isFile()) {
            dir.delete();
        }
    }

    /**
     * Removes the whole apks/<packageName> folder, so any other files for that package go with it.
     */
    private static void clearDownloadDir(Context context, DownloadModel downloadModel) {
        String downloadDirPath = getDownloadDir(context, downloadModel);
        File downloadDir = new File(downloadDirPath);
        if (downloadDir.exists()) {
            clearDir(downloadDir);
        }
    }

    /**
     * @param notifyVisible  true : download again even if the file exists, notification hidden
     * @return downloadTaskId (return -2 :file already downloaded, -5 :downloading, -1 error)
     */
    public static long doDownload(Context context, DownloadModel downloadEntity, boolean notifyVisible, boolean showNotifyDes) {
        // showNotifyDes only affects whether the notification is hidden when a new request is
        // enqueued.
        long taskId = -1;
        // A model is rejected when isVaildForDownload fails, e.g. an Apk model without a package
        // name or a URL.
        if (context == null || downloadEntity == null || !downloadEntity.isVaildForDownload()) {
            DebugLog.d("download", "checkIsHaveDownloadApk = cancel request : ");
            taskId = -1;

        } else if (notifyVisible || !checkIsHaveDownloadFile(context, downloadEntity)) {
            if (DownloadType.Apk == downloadEntity.getDownloadType()) {
                // Clearing first removes any earlier file at the target path before
                // DownloadManager writes there.
                clearDownloadDir(context, downloadEntity);
                taskId = executeDownload(context, downloadEntity, notifyVisible, showNotifyDes);
            } else {
                DebugLog.d("download", "download type unknown");
                taskId = -1;
            }
        } else {
            // The file is already present, so the result is -2 unless the stored task is still
            // running or has failed.
            taskId = -2;
            if (DownloadType.Apk == downloadEntity.getDownloadType()) {
                try {
                    // The task id is stored as a string and parsed here; a malformed value throws,
                    // and the empty catch falls through to installing the existing file.
                    String downloadTaskStr = UpgradeSp.getInstance().getString(UpgradeSp.CHECK_UPDATE_TASK_ID, null);
                    if (!TextUtils.isEmpty(downloadTaskStr)) {
                        long taskIdTmp = Long.parseLong(downloadTaskStr);
                        // A negative, missing or successful stored task skips both early returns
                        // and leads to the install below.
                        if (taskIdTmp >= 0) {
                            int downloadStatus = downloadQuery(context, taskIdTmp, false);
                            if (downloadStatus == -5) {
                                PromptTools.getPromptImpl().showToast(context, "下载中，请稍候重试");
                                return -5;
                            } else if (downloadStatus == -1) {
                                PromptTools.getPromptImpl().showToast(context, "下载失败, 请重试");
                                return -1;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Non-Apk types reaching this branch return -2 without installing.
                doInstallApk(context, downloadEntity);
                taskId = -2;
            }
        }
        return taskId;
    }

    private static void doInstallApk(Context context, DownloadModel downloadModel) {
        if (context == null || downloadModel == null || !checkIsHaveDownloadFile(context, downloadModel)) return;
        startInstallApk(context, getDownloadFilePath(context, downloadModel));
    }

    /**
     * @return 返回值为-1异常或失败，-2下载成功，-5下载中
     */
    public static int downloadQuery(Context context, long taskId, boolean isAutoInstall) {
        // Looks up one task: a missing row or an empty local path gives -1, paused, pending or
        // running give -5, success gives -2 and failure gives -1. With isAutoInstall set, a
        // finished task whose file exists opens the installer, while a finished task with a
        // missing file, or a failed task, is removed from DownloadManager.
        int result = -1;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(taskId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            // COLUMN_STATUS holds the DownloadManager STATUS_* constant that the switch below
            // tests.
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadFile = null;
            // Above M the local URI column is parsed into a file path; older releases read the
            // local filename column directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (!TextUtils.isEmpty(localUri)) {
                    Uri localFileUri = Uri.parse(localUri);
                    downloadFile = localFileUri.getPath();
                }
            } else {
                downloadFile = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
            // A task with no local file yet reports -1 even while pending or running.
            if (!TextUtils.isEmpty(downloadFile)) {
                switch (downloadStatus) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        result = -5;
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        if (isAutoInstall) {
                            File apkFile = new File(downloadFile);
                            if (apkFile.exists()) {
                                result = -2;
                                startInstallApk(context, downloadFile);
                            } else {
                                downloadManager.remove(taskId);
                            }
                        }
                        // Success reports -2 whether or not auto-install ran or the file was
                        // found.
                        result = -2;
                        break;
                    // Failure leaves the result at -1.
                    case DownloadManager.STATUS_FAILED:
                        if (isAutoInstall) {
                            downloadManager.remove(taskId);
                        }
                        break;
                }
            }
            cursor.close();
        }

        return result;
    }

    private static long executeDownload(Context context, DownloadModel downloadEntity, boolean isHide, boolean showNotifyDes) {
        DebugLog.d("download", "execute download task");
        long downloadId = 0;
        // Releases below Gingerbread have no DownloadManager, so the call returns -3.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return -3;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadEntity.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // The notification is hidden when either flag is true and shown only when both are
            // false.
            request.setNotificationVisibility(isHide || showNotifyDes ? DownloadManager.Request.VISIBILITY_HIDDEN : DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        if (!TextUtils.isEmpty(downloadEntity.getNotifyTitle())) {
            request.setTitle(downloadEntity.getNotifyTitle());
        }

        if (!TextUtils.isEmpty(downloadEntity.getMimeType())) {
            request.setMimeType(downloadEntity.getMimeType());
        }
        // Without usable external storage no destination is set, and DownloadManager uses its
        // default location.
        if (DownloadTools.isExternalEnable(context)) {
            String downloadBase = getDownloadBase(context);
            String downloadFilePath = getDownloadFilePath(context, downloadEntity);
            DebugLog.d("download", downloadBase + "  save path = " + downloadFilePath);
            // Stripping the base leaves a path relative to the external Downloads folder; e.g.
            // base ".../files/Download" and full path ".../files/Download/apks/com.x/12&abc.apk"
            // give "/apks/com.x/12&abc.apk". The file then lands where checkIsHaveDownloadFile
            // looks for it.
            String relativePath = downloadFilePath.replace(downloadBase, "");
            try {
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, relativePath);
            } catch (IllegalStateException e) {
                // setDestinationInExternalFilesDir throws this when the external files folder
                // cannot be used.
                return -1;
            }
        }

        try {
            // enqueue returns the id that downloadQuery later filters on; any failure here reports
            // -1.
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            downloadId = -1;
        }

        return downloadId;
    }

    public static String getDownloadBase(Context context) {
        String downloadBase = null;
        // Prefers the app-specific external Downloads folder and falls back to the shared external
        // Downloads folder when that is null.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            downloadBase = dir.getAbsolutePath();
        }
        if (downloadBase == null) {
            downloadBase = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS;
            DebugLog.e("download", "download maybe failure,please check sdcard status ");
        }
        File downloadDir = new File(downloadBase);
        if (!downloadDir.exists()) {
            // Created on demand so that callers can build paths under it.
            downloadDir.mkdirs();
        }
        return downloadDir.getAbsolutePath();
    }

    private static String getDownloadDir(Context context, DownloadModel downloadModel) {
        String downloadBase = getDownloadBase(context);
        // For non-Apk types the save folder is empty, so this resolves to the base folder itself.
        String downloadDir = downloadBase + "/" + downloadModel.getSaveDirectory();
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    private static String getDownloadFilePath(Context context, DownloadModel downloadModel) {
        // E.g. <base>/apks/com.x/12&abc.apk for an Apk model with version 12 and md5 abc.
        String saveFileName = getDownloadDir(context, downloadModel) + "/" + downloadModel.convertToSaveFileName();
        return saveFileName;
    }


    public static boolean isExternalEnable(Context context) {
        boolean enable = false;
        // Requires both a mounted external storage state and a non-null app external Downloads
        // folder.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {

            DebugLog.d("download", "isExternalEnable : " + context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));

            enable = (context != null && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null);
        }
        return enable;
    }


    public static boolean startInstallApk(Context context, String downloadPath) {
        try {
            // Returns false for missing input or any exception, and true once the installer
            // activity has started.
            if (context == null || TextUtils.isEmpty(downloadPath)) return false;
            File apkFile = new File(downloadPath);
            Uri uri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows starting the activity from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 判读版本是否在7.0以上
                // From N, plain file URIs cannot be shared with other apps, so a FileProvider URI
                // is used and the installer is granted read access to it.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);//在AndroidManifest中的android:authorities值
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            context.startActivity(intent); //进入安装界面
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
