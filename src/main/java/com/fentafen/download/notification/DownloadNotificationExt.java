/*
 * Posts and cancels download notices through Android's NotificationManager on one low-importance
 * channel. A lazily built singleton holds the application context and the manager. Every public
 * method that posts goes through show, which builds the notice and posts it under one of three
 * fixed ids. A later post with the same id replaces the earlier notice instead of adding a new
 * one. The running notice carries a 0–100 progress bar and is marked ongoing; the done and storage
 * notices have no bar.
 */
package com.fentafen.download.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fentafen.download.R;
import com.fentafen.download.bean.DownloadObject;

/**
 * Status-bar notices of the video downloads: one for the running download, one for a finished
 * one and one for storage that went away.
 */
public class DownloadNotificationExt {

    private static final String CHANNEL = "download";
    /**
     * Fixed ids: reposting under ID_UNDONE updates the running notice in place, and cancelUndone
     * and cancelEnvironment remove notices by these ids.
     */
    private static final int ID_UNDONE = 2001;
    private static final int ID_DONE = 2002;
    private static final int ID_ENVIRONMENT = 2003;

    private static DownloadNotificationExt sInstance;

    private final Context mContext;
    private final NotificationManager mManager;

    private DownloadNotificationExt(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity that was
        // passed in.
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, where the channel must be created before anything is
        // posted on it; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    mContext.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot build two instances; the
     * context from the first call is the one kept.
     */
    public static synchronized DownloadNotificationExt getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadNotificationExt(context);
        }
        return sInstance;
    }

    private void show(int id, String title, String text, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text);
        // A negative progress means no bar. A value from 0 to 100 shows a determinate bar and
        // makes the notice ongoing, so the user cannot swipe it away while the download runs.
        if (progress >= 0) {
            builder.setProgress(100, progress, false).setOngoing(true);
        }
        mManager.notify(id, builder.build());
    }

    public void startUndone(DownloadObject obj) {
        updateUndone(obj);
    }

    public void updateUndone(DownloadObject obj) {
        // The progress is cast to int to fit the bar's 0..100 range.
        show(ID_UNDONE, mContext.getString(R.string.download_running), obj.getShowName(), (int) obj.progress);
    }

    public void cancelUndone() {
        mManager.cancel(ID_UNDONE);
    }

    public void successDone(DownloadObject obj) {
        show(ID_DONE, mContext.getString(R.string.download_done), obj.getShowName(), -1);
    }

    public void notifySDCardUnavailable() {
        show(ID_ENVIRONMENT, mContext.getString(R.string.download_sd_unavailable), "", -1);
    }

    public void cancelEnvironment() {
        mManager.cancel(ID_ENVIRONMENT);
    }
}
