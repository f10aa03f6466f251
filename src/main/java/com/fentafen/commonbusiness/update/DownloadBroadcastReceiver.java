/*
 * Reacts to system download broadcasts for app-update APKs, and acts only on downloads whose id
 * matches the manual or auto download id saved in preferences. When a manual download completes,
 * it is installed at once and flagged for display. When an auto download completes, it gets its
 * own notification instead. That notification's tap and dismiss intents come back to this
 * receiver: a tap cancels the notification and installs, and a dismiss resets the auto-download
 * state and deletes the file. Each branch queries DownloadManager by id and closes the cursor in
 * finally.
 */
package com.fentafen.commonbusiness.update;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fentafen.commonbusiness.R;

import java.io.File;

import com.fentafen.utils.io.IoUtil;
import com.fentafen.utils.logger.DebugLog;

/**
 * 系统下载广播接收器
 */

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    /**
     * 通知ID
     */
    public static final int NOTIFICATION_ID = 12235;

    /**
     * Custom action sent by the delete intent of the notification built in
     * showDownloadNotification; the system download service does not send it.
     */
    public static final String ACTION_DOWNLOAD_NOTIFICATION_DELETED = "android.intent.action.DOWNLOAD_NOTIFICATION_DELETED";

    /**
     * The three action checks are separate ifs, but an intent carries one action, so at most one
     * branch runs. Each branch returns early when the id belongs to no tracked download, so the
     * app's other downloads are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.d("DownloadBroadcastReceiver", "action = " + action);

        // 下载完成
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing extra yields 0, which passes the check below only if a stored id string is
            // "0".
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DebugLog.d("DownloadBroadcastReceiver", "downLoadId = " + downLoadId);
            String localPath = null;
            String status = "0";
            int reason = DownloadManager.ERROR_UNKNOWN;
            String title = "";
            // Both checks read preferences again; they are repeated at the install step to choose
            // between the manual and auto paths.
            if (!isManualDownload(downLoadId) && !isAutoDownload(downLoadId)) {
                return;
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            // With setFilterById the cursor holds at most one row; an empty cursor makes
            // moveToFirst false, and nothing happens.
            Cursor cursor = manager.query(query);
            if (cursor == null) {
                IoUtil.closeQuietly(cursor);
                return;
            }
            try {
                if (cursor.moveToFirst()) {
                    // The status is kept as a string and compared with the string form of
                    // STATUS_SUCCESSFUL, so failed, paused or pending rows never reach the install
                    // step.
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) + "";
                    localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    if (localPath != null && !TextUtils.isEmpty(localPath)) {
                        // 获取文件真实路径
                        Uri uri = Uri.parse(localPath);
                        localPath = new File(uri.getPath()).getAbsolutePath();

                        DebugLog.d("DownloadBroadcastReceiver", "ACTION_DOWNLOAD_COMPLETE status = " + status + "; localPath = " + localPath + ";info=" + reason + ";title=" + title);
                        // 如果下载成功，则进行安装
                        if ((DownloadManager.STATUS_SUCCESSFUL + "").equals(status)) {
                            if (isManualDownload(downLoadId)) {                         // 本次为手动下载
                                // Manual flow: the preference flag is set before the file path
                                // goes to the installer.
                                AppConfigManager.getInstance().getPreferences().putBoolean("manual_new_app_version_show", true);
                                AppUpdateHelper.installApk(context, localPath);
                            } else if (isAutoDownload(downLoadId)) {                    // 本次为自动下载
                                // The auto flow does not install here. The download id, narrowed
                                // to int, becomes the notification's request code and extra, so a
                                // later tap reaches the click branch below with the same id.
                                showDownloadNotification(context, title, (int) downLoadId);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception from reading columns, installing or notifying is logged and goes
                // no further.
                DebugLog.d("DownloadBroadcastReceiver", "ACTION_DOWNLOAD_COMPLETE error: " + ex);
            } finally {
                IoUtil.closeQuietly(cursor);
            }
        }
        // 点击通知栏
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {

            // Handles taps on both the system download notification and the one posted by
            // showDownloadNotification, since both deliver this action with the download id.
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (!isManualDownload(downLoadId) && !isAutoDownload(downLoadId)) {
                return;
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            Cursor cursor = manager.query(query);
            if (cursor == null) {
                IoUtil.closeQuietly(cursor);
                return;
            }
            String localPath = null;
            String status = "0";

            try {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) + "";
                    localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (localPath != null && !TextUtils.isEmpty(localPath)) {
                        // 获取文件真实路径
                        Uri uri = Uri.parse(localPath);
                        localPath = new File(uri.getPath()).getAbsolutePath();

                        DebugLog.d("DownloadBroadcastReceiver", "ACTION_NOTIFICATION_CLICKED status = " + status + "; localPath = " + localPath);

                        if ((DownloadManager.STATUS_SUCCESSFUL + "").equals(status)) {
                            // 如果下载成功，则进行安装
                            if (isManualDownload(downLoadId)) {
                                AppUpdateHelper.installApk(context, localPath);
                            } else if (isAutoDownload(downLoadId)) {
                                // 取消Notification显示
                                NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
                                // 触发安装
                                AppUpdateHelper.installApk(context, localPath);
                                // Unlike the completion branch, this flag is set after installApk
                                // returns.
                                AppConfigManager.getInstance().getPreferences().putBoolean("auto_new_app_version_show", true);
                            }
                        }
                    }
                }
            } finally {
                IoUtil.closeQuietly(cursor);
            }
        }

        if (ACTION_DOWNLOAD_NOTIFICATION_DELETED.equals(action)) {
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // Only auto downloads post the notification whose dismissal sends this action, so
            // manual ids are ignored.
            if (!isAutoDownload(downLoadId)) {
                return;
            }

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            Cursor cursor = manager.query(query);
            try {
                // Runs before the null check, so the auto-download state is reset even when the
                // download row cannot be queried.
                AppConfigManager.getInstance().resetAutoDownload();
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    String localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (localPath != null && !TextUtils.isEmpty(localPath)) {
                        // 获取文件真实路径
                        Uri uri = Uri.parse(localPath);
                        // Uses the raw URI path without getAbsolutePath; deleting the file means a
                        // dismissed auto update leaves no APK behind.
                        localPath = uri.getPath();
                        AppUpdateHelper.deleteFile(new File(localPath));
                        DebugLog.d("DownloadBroadcastReceiver", "NOTIFICATION_DELETED_ACTION delete File");
                    }
                }
            } catch (Exception ex) {

            } finally {
                IoUtil.closeQuietly(cursor);
            }
        }
    }

    /**
     * 判断当前下载是否为手动下载
     */
    private boolean isManualDownload(long downLoadId) {
        // Returns true only when a manual id is stored and its text equals the decimal form of the
        // id. For example, stored "57" and id 57 match, while a missing key gives null and false.
        String lastId = AppConfigManager.getInstance().getPreferences().getString(UpdateConstants.KEY_MANUAL_DOWNLOAD_ID, null);
        return !TextUtils.isEmpty(lastId) && TextUtils.equals(lastId, Long.toString(downLoadId));
    }

    /**
     * 判断当前下载是否为自动下载
     */
    private boolean isAutoDownload(long downLoadId) {
        // Same rule as isManualDownload but against the auto-download key; if an id matches both
        // keys, onReceive takes the manual path first.
        String downloadId = AppConfigManager.getInstance().getPreferences().getString(UpdateConstants.KEY_AUTO_DOWNLOAD_ID, null);
        return !TextUtils.isEmpty(downloadId) && TextUtils.equals(downloadId, Long.toString(downLoadId));
    }


    /**
     * 显示通知
     */
    private void showDownloadNotification(Context context, String title, int notificationId) {
        String downloadTitle = title;

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = "app_update_download";
        // Channels are required on API 26 and later; creating one again with an existing id does
        // not add a second channel, so calling this on every completion is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.ic_notification_d)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_notification_d))
                .setContentTitle(downloadTitle)
                .setTicker(downloadTitle)
                .setSound(sound)
                .setWhen(System.currentTimeMillis());

        // The content and delete intents share notificationId as their request code but use
        // different actions, so they stay two distinct PendingIntents; FLAG_IMMUTABLE keeps their
        // extras as built here.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                notificationId, new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) notificationId),
                PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(
                PendingIntent.getBroadcast(context, notificationId, new Intent(ACTION_DOWNLOAD_NOTIFICATION_DELETED).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) notificationId), PendingIntent.FLAG_IMMUTABLE));

        Notification notification = builder.build();
        // Posted under the fixed NOTIFICATION_ID, not notificationId, so a newer auto download's
        // notification replaces the previous one.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
    }
}
