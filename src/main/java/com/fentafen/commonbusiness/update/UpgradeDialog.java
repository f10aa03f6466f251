/*
 * Shows an upgrade prompt that either asks the user to start a download or, when an earlier
 * download's APK is still on disk, offers to install it. On creation it reads a stored task id
 * from UpgradeSp, with separate keys for forced and optional upgrades, and queries DownloadManager
 * to pick the confirm button's label and tag. In forced mode, setDownloadId registers a content
 * observer on the downloads provider and a completion receiver. The observer schedules periodic
 * queries whose byte counts reach the progress bar through DownloadHandler. Dismissal in forced
 * mode unregisters both listeners and stops the executor.
 */
package com.fentafen.commonbusiness.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentafen.commonbusiness.R;
import com.fentafen.utils.io.IoUtil;
import com.fentafen.utils.logger.DebugLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UpgradeDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    public static final String TAG = "UpgradeDialog";

    /**
     * Confirm clicks pass isForceUpgrade; onClickCancelBtn fires only from the close icon, before
     * dismiss; onDialogCancel can only fire in optional mode, where the cancel listener is set;
     * onDialogDismiss fires on every dismissal.
     */
    public interface UpgradeDialogCallback {
        void onClickConfirmBtn(boolean force);
        void onClickCancelBtn();
        void onDialogCancel();
        void onDialogDismiss(DialogInterface dialog);
    }

    private TextView title, messageTx, confirmTx, progressTx;
    private ViewGroup progressLayout;
    private ImageView cancelBtn;
    /**
     * Chooses which stored task id is read, whether the dialog can be cancelled, and whether
     * progress tracking and its cleanup run.
     */
    private boolean isForceUpgrade;
    private ProgressBar progressbar;
    /**
     * Created by the DownloadChangeObserver constructor and shut down in close.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    private UpgradeDialogCallback callback;
    /**
     * Holds the message given to showUpgrade while messageTx is still null; onCreate applies it.
     */
    private String msg;

    private DownloadManager mDownloadManager;
    /**
     * Zero until setDownloadId runs; updateProgress skips ids of zero or less, and the completion
     * receiver compares incoming ids against it.
     */
    private long mDownloadId;
    private DownloadChangeObserver mDownloadObserver;
    private DownloadHandler mDownloadHandler;
    public static final int HANDLE_DOWNLOAD = 1;

    public UpgradeDialog(Activity ownerActivity, boolean isForceUpgrade) {
        super(ownerActivity);
        this.isForceUpgrade = isForceUpgrade;
        setOwnerActivity(ownerActivity);
        // The no-argument Handler binds to the looper of the thread that builds the dialog, so
        // progress refreshes run on that thread.
        mDownloadHandler = new DownloadHandler(this);
        mDownloadManager = (DownloadManager) ownerActivity.getSystemService(Context.DOWNLOAD_SERVICE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.upgrade_tip_with_checkbox_dialog, null);
        title = view.findViewById(R.id.tv_update_dialog_titleTx);
        messageTx = view.findViewById(R.id.tv_update_dialog_messageTx);
        cancelBtn = view.findViewById(R.id.iv_update_dialog_cancel);
        confirmTx = view.findViewById(R.id.tv_update_dialog_confirmTx);
        progressLayout = view.findViewById(R.id.layout_update_dialog_progress);
        progressTx = view.findViewById(R.id.tv_update_dialog_progress);
        progressbar = view.findViewById(R.id.update_dialog_progressbar);

        setContentView(view);
        // The window fills the screen with a transparent background, so the visible card comes
        // from the inflated layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Runs only after the views are found, because it sets confirmTx and may call
        // setDownloadId, which touches confirmTx and progressLayout.
        checkDownloadStatus();

        // Forced mode hides the close icon and blocks back-press and outside-touch cancelling;
        // only optional mode gets the cancel listener.
        if (isForceUpgrade) {
            cancelBtn.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            cancelBtn.setOnClickListener(this);
            setOnCancelListener(this);
        }

        confirmTx.setOnClickListener(this);
        setOnDismissListener(this);
        if (!TextUtils.isEmpty(msg)) {
            messageTx.setText(msg);
        }
    }

    /**
     * Any branch that finds the task unusable removes it from DownloadManager and resets the label
     * to the start-download text. A status of -5 hands the id to setDownloadId and leaves the
     * label alone. A task whose local file exists gets the install label, and its id becomes the
     * button tag.
     */
    private void checkDownloadStatus() {
        String downloadTaskId;
        if (isForceUpgrade) {
            downloadTaskId = UpgradeSp.getInstance().getString(UpgradeSp.FORCE_UPDATE_VERSION_TASK_ID, null);
        } else {
            downloadTaskId = UpgradeSp.getInstance().getString(UpgradeSp.CHECK_UPDATE_TASK_ID, null);
        }

        // A missing value or one of zero or less, such as "0", falls back to the start-download
        // label; a non-numeric value makes Long.valueOf throw.
        if (TextUtils.isEmpty(downloadTaskId) || Long.valueOf(downloadTaskId) <= 0) {
            confirmTx.setText(R.string.osml_check_update_immediately);
            return;
        }

        Long downloadTaskIdLong = Long.valueOf(downloadTaskId);
        int status = DownloadTools.downloadQuery(getContext(), downloadTaskIdLong, false);
        if (status == -1) {
            mDownloadManager.remove(downloadTaskIdLong);
            confirmTx.setText(R.string.osml_check_update_immediately);
            return;
        }

        if (status == -5) {
            setDownloadId(downloadTaskIdLong);
            return;
        }

        String downloadFilePath = getDownloadPathById(downloadTaskIdLong);
        if (TextUtils.isEmpty(downloadFilePath)) {
            mDownloadManager.remove(downloadTaskIdLong);
            confirmTx.setText(R.string.osml_check_update_immediately);
            return;
        }
        File apk = new File(downloadFilePath);
        if (apk.exists()) {
            confirmTx.setText(R.string.osml_check_update_intsall_new_version);
            // The tag lets onClick install this file directly instead of calling the callback.
            confirmTx.setTag(downloadTaskIdLong);
        } else {
            mDownloadManager.remove(downloadTaskIdLong);
            confirmTx.setText(R.string.osml_check_update_immediately);
        }
    }

    /**
     * Optional mode only stores the id. Forced mode also starts the observer and receiver and
     * swaps the button for the progress area, so onCreate must have run first.
     */
    public void setDownloadId(long id) {
        mDownloadId = id;
        if (isForceUpgrade) {
            registerContentObserver();
            registerBroadcast();
            confirmTx.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setUpgradeCallback(UpgradeDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A Long tag above zero whose file still exists starts the install and returns, skipping
        // the callback; any other case, including a stale tag whose file is gone, falls through to
        // onClickConfirmBtn.
        if (v.getId() == R.id.tv_update_dialog_confirmTx) {
            if (v.getTag() != null && v.getTag() instanceof Long) {
                long downloadId = (long) v.getTag();
                if (downloadId > 0) {
                    String path = getDownloadPathById(downloadId);
                    if (!TextUtils.isEmpty(path)) {
                        File apkFile = new File(path);
                        DebugLog.i(TAG, "广播监听下载完成，APK存储路径为 ：" + path);
                        if (apkFile.exists() && !TextUtils.isEmpty(path)) {
                            DownloadTools.startInstallApk(getContext(), path);
                            return;
                        }
                    }

                }
            }

            if (callback != null) {
                callback.onClickConfirmBtn(isForceUpgrade);
            }
        } else if (v.getId() == R.id.iv_update_dialog_cancel) {
            if (callback != null) {
                callback.onClickCancelBtn();
            }
            dismiss();
        }
    }

    /**
     * Returns without changes while already showing. show() runs first so that onCreate has
     * inflated the views before the title is set. An empty title keeps the layout's default, but
     * the message is set even when empty.
     */
    public void showUpgrade(String title, String msg) {
        if (isShowing()) {
            return;
        }
        show();
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }

        if (messageTx == null) {
            this.msg = msg;
        } else {
            messageTx.setText(msg);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onDialogCancel();
        }
    }

    /**
     * Listeners and the executor are released only in forced mode, matching setDownloadId.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDialogDismiss(dialog);
        }
        if (isForceUpgrade) {
            unregisterContentObserver();
            unregisterBroadcast();
            close();
        }
    }

    private BroadcastReceiver mDownLoadBroadcast;

    /**
     * Registers on the owner activity and is skipped when there is none, so the receiver is tied
     * to that activity's registration.
     */
    private void registerBroadcast() {

        if (getOwnerActivity() == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mDownLoadBroadcast = new DownLoadBroadcast();
        getOwnerActivity().registerReceiver(mDownLoadBroadcast, intentFilter);
    }

    private void unregisterBroadcast() {
        if (getOwnerActivity() == null) {
            return;
        }

        if (mDownLoadBroadcast != null) {
            getOwnerActivity().unregisterReceiver(mDownLoadBroadcast);
            // Clearing the field makes a second unregister call a no-op.
            mDownLoadBroadcast = null;
        }
    }

    private void unregisterContentObserver() {

        if (getOwnerActivity() == null) {
            return;
        }

        // The observer is unregistered and cleared, so a later registration builds a new one.
        if (mDownloadObserver != null) {
            getOwnerActivity().getContentResolver().unregisterContentObserver(mDownloadObserver);
            mDownloadObserver = null;
        }
    }

    private void registerContentObserver() {

        if (getOwnerActivity() == null) {
            return;
        }

        // Reused while registered, so a second registration does not create another executor.
        if (mDownloadObserver == null) {
            mDownloadObserver = new DownloadChangeObserver();
        }
        // With descendants enabled, a change to any row under my_downloads triggers onChange, not
        // only the tracked task.
        getOwnerActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);
    }

    private class DownLoadBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    // Completions of other tasks, and intents with no id (read as -1), are
                    // ignored.
                    if (mDownloadId == downloadId && downloadId != -1) {
                        if (mDownloadManager != null) {
                            confirmTx.setText(R.string.osml_check_update_intsall_new_version);
                            confirmTx.setTag(downloadId);
                            progressLayout.setVisibility(View.GONE);
                            confirmTx.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    private class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Passing the handler delivers onChange on that handler's thread. The constructor also
            // creates the executor that onChange schedules on.
            super(mDownloadHandler);
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            if (mScheduledExecutorService != null) {
                DebugLog.i(TAG, "DownloadChangeObserver onChange");
                //延时更新进度条防止过度刷新造成卡顿
                mScheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 2, TimeUnit.SECONDS);
            }
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Runs on the executor thread and posts a message only when the total size is known and
     * positive; arg1 carries bytes so far, arg2 the total, and obj the status.
     */
    private void updateProgress() {
        if (mDownloadId > 0) {
            int[] downloadInfoArray = getBytesAndStatus(mDownloadId);
            if (downloadInfoArray[1] > 0) {
                mDownloadHandler.sendMessage(mDownloadHandler.obtainMessage(HANDLE_DOWNLOAD,
                        downloadInfoArray[0], downloadInfoArray[1], downloadInfoArray[2]));
                DebugLog.i(TAG, "updateProgress download:" + downloadInfoArray[0] + " size:" + downloadInfoArray[1] + " status:" + downloadInfoArray[2]);
            }
        }
    }

    private int[] getBytesAndStatus(long downloadId) {
        // The defaults cover a task with no row: a total of -1 fails the size check in
        // updateProgress, so nothing is posted.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        Cursor cursor = null;
        try {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Static with a weak reference, so queued messages do not keep the dialog alive; messages
     * arriving after it is collected are dropped.
     */
    public static class DownloadHandler extends Handler {
        WeakReference<UpgradeDialog> ref;
        public DownloadHandler(UpgradeDialog upgradeDialog) {
            ref = new WeakReference<>(upgradeDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpgradeDialog dialog = ref.get();
            if (dialog == null) {
                return;
            }
            switch (msg.what) {
                case HANDLE_DOWNLOAD:
                    // Requiring a positive total avoids dividing by zero.
                    if (msg.arg1 >= 0 && msg.arg2 > 0) {
                        // Float division keeps the fraction: 3145728 of 10485760 bytes gives 0.3 ×
                        // 100 = 30.
                        int progress = (int) ((float) msg.arg1 / (float) msg.arg2 * 100);
                        dialog.refreshProgressView(progress);
                    }
                    break;
            }
        }
    }

    private void refreshProgressView(int progress) {
        progressTx.setText(getContext().getString(R.string.osml_update_apk_downloading, progress));
        progressbar.setProgress(progress);
    }

    private String getDownloadPathById(long downloadApkId) {

        if (mDownloadManager == null || downloadApkId <= 0) {
            return null;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadApkId);
        Cursor cur = mDownloadManager.query(query);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    String filename = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(filename)) {
                        return new File(Uri.parse(filename).getPath()).getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtil.closeSilently(cur);
            }
        }

        return null;
    }

    /**
     * Shutting down keeps scheduled periodic runs from firing again, and clearing the handler
     * drops progress messages already queued, so no refresh reaches the views after dismissal.
     */
    private void close() {

        if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
            mScheduledExecutorService.shutdown();
        }

        if (mDownloadHandler != null) {
            mDownloadHandler.removeCallbacksAndMessages(null);
        }

    }

}
