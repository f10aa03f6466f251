/*
 * Shows a bottom-anchored, non-cancelable progress dialog that saves a shared video to a cache
 * path and then closes itself. Builder.create runs setBuilder, which sets up the window and views
 * and then starts shareByDownload. If the cached file already exists, or an already downloaded
 * file can be copied there, the dialog finishes at once; otherwise a download task is queued.
 * Progress then arrives as messages on DownloadHandler, which the dialog installs as the download
 * controller's single UI refresh handler. refreshSingleView updates the ring and the text, and it
 * removes the task when the download finishes or fails. Both close paths, the delayed cancelDialog
 * and the cancel button, clear that handler before calling cancel.
 */
package com.fentafen.me.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelteno.view.view.RoundProgressBar;
import com.fentafen.aspect.hp.HpManager;
import com.fentafen.commonbusiness.aop.HpAction;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.OseaFileUtils;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.download.DownloadContext;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.bean.VideoDownModel;
import com.fentafen.download.controller.ShortVideoDownloadController;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.utils.file.FileUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.utils.utils.IntentUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadProgressDialog extends Dialog {
    private static final String TAG = "DownloadProgressDialog";
    /**
     * Tasks this dialog queued. Only the download branch of shareByDownload fills it, and the
     * cancel button passes it to removVideoDownloadTaskAsync, so it stays empty when the file was
     * already cached or copied.
     */
    List<VideoDownModel> list = new ArrayList<>();
    @BindView(R2.id.down_dialog_roundProgressBar2)
    RoundProgressBar roundProgressBar;
    @BindView(R2.id.download_status)
    TextView mStatusTxt;
    private Handler mHandler;
    /**
     * Created with the field so that registerDownloadHandler can compare it by identity with the
     * controller's current handler. It holds the dialog weakly, so the controller keeping the
     * handler does not keep the dialog alive.
     */
    private DownloadHandler mDownloadHandler = new DownloadHandler(this);
    private boolean isRecorded = false;//统计是否已经被统计过 ，避免重复统计
    /**
     * Set only in setBuilder. shareByDownload, refreshSingleView and the failure statistic all
     * read it, so Builder.setShareContent must be called before create.
     */
    private ShareBean shareBean;

    private DownloadProgressDialog(Activity activity) {
        super(activity);
        if (activity instanceof Activity) {
            setOwnerActivity(activity);
        }
        // Handler() binds to the looper of the thread that builds the dialog, so the delayed
        // closes posted by cancelDialog run on that thread.
        mHandler = new Handler();
    }

    //cancel
    private void cancelDialog(long tiem) {
        // The handler is unregistered first so that no more progress messages reach a dialog that
        // is closing, and cancel only runs if the dialog is still showing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unregisterDownloadHandler();
                if (isShowing()) {
                    cancel();
                }
            }
        }, tiem);
    }

    /**
     * Removes the finished or failed task from the controller before closing. The delayed close is
     * scheduled only from the removal success callback; with a null object it is scheduled
     * directly.
     */
    private void cancelDialogByDel(final long tiem, final DownloadObject obj) {
        if (obj != null) {
            List<DownloadObject> list = new ArrayList<>();
            list.add(obj);
            DownloadContext.shared().getShortDownloadControllerExt()
                    .removeDownloadTaskAsync(list, new ShortVideoDownloadController.RemoveDownloadTaskAsycCallback() {
                        @Override
                        public void onRemoveSucceed() {
                            cancelDialog(tiem);
                        }
                    }, false);
        } else {
            cancelDialog(tiem);
        }

    }

    /**
     * Binds the progress bar, the status text and the cancel click to the inflated layout. These
     * fields must be bound before shareByDownload touches them.
     */
    private void initView() {
        @SuppressLint("InflateParams")
        View root = View.inflate(getContext(), R.layout.download_share_dialog, null);
        ButterKnife.bind(this, root);
        setContentView(root);
    }

    /**
     * Must run before initView, because Window.requestFeature throws once content has been set.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) return;
        // 去掉标题栏
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // 背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Pinned to the bottom edge and lifted by 68 dp converted to pixels, e.g. 204 px at
        // density 3.
        lp.y = UIUtils.dp2px(getContext(), 68);
        window.setAttributes(lp);
        // The back key and outside touches cannot dismiss it, so it closes only through
        // cancelDialog or the cancel button.
        setCancelable(false);
    }

    @HpAction(action = 81)
    private void recordDownloadSucess(boolean isSucess) {
        // A success is counted once, until a STARTING status resets isRecorded. Each failure is
        // recorded every time, and only the failure event carries video_uid.
        if (isSucess && !isRecorded) {
            isRecorded = true;
            HpManager.getInstance(getContext()).hpEvent(81);
            new StatisticsRecoder()
                    .onEvent("save_result")
                    .p("result", 1)
                    .recordImmediately();
        } else if (!isSucess) {
            new StatisticsRecoder()
                    .onEvent("save_result")
                    .p("video_uid", shareBean.videoOwnUserId)
                    .p("result", 0)
                    .record();
        }
    }

    private void refreshSingleView(Message msg) {
        // Messages without a DownloadObject change nothing, including the empty message sent on
        // registration.
        if (msg.obj == null) return;
        //更新进度
        DownloadObject obj = (DownloadObject) msg.obj;
        // Ignores progress for other tasks on the shared controller; only the object whose album
        // id equals shareId updates this dialog.
        if (obj.getAlbumId().equals(shareBean.shareId)) {
            roundProgressBar.setProgress((int) obj.progress);
            switch (obj.status) {
                case DOWNLOADING:
                    mStatusTxt.setText(getContext().getString(R.string.tip_loading));
                    break;
                case STARTING:
                    isRecorded = false;
                    mStatusTxt.setText(getContext().getString(R.string.tip_loading));
                    break;
                case DEFAULT:
                    mStatusTxt.setText(getContext().getString(R.string.tip_loading));
                    break;
                // Every pause reason is handled like a failure: the ring shows failure, the task
                // is removed and the dialog closes after 400 ms.
                case PAUSING_NO_WIFI:
                case PAUSING_NO_NETWORK:
                case PAUSING_SDREMOVE:
                case PAUSING_SDFULL:
                case FAILED:
                    roundProgressBar.finishFail();
                    mStatusTxt.setText(getContext().getString(R.string.mine_info_update_error));
                    recordDownloadSucess(false);
                    cancelDialogByDel(400, obj);
                    break;
                case FINISHED:
                    roundProgressBar.finishSuccess();
                    mStatusTxt.setText(getContext().getString(R.string.mine_info_save_succeed_tips));
                    // the engine names the file after the watermark domain; it is kept under the name shareByDownload looks for
                    String saved = OseaFileUtils.getDirectoryDcimToCache(shareBean.shareId, true);
                    new File(obj.getSavePath()).renameTo(new File(saved));
                    // The media scan is given the renamed cache path, not the save path the
                    // download used.
                    IntentUtils.sendMediaScanFile(Global.getGlobalContext(), saved);
                    cancelDialogByDel(400, obj);
                    //统计
                    recordDownloadSucess(true);

                    break;
                default:
                    break;

            }
        }

    }

    private void registerDownloadHandler() {
        // Shared static flag that is set while this dialog listens and cleared again in
        // unregisterDownloadHandler.
        DownloadContext.isDownloadViewVisible = true;
        // The controller keeps one UI refresh handler, and ours is installed only if it is not
        // already the current one.
        if (!mDownloadHandler.equals(DownloadContext.shared().getShortDownloadControllerExt().getDownloadUIRefreshHandler())) {
            DownloadContext.shared().getShortDownloadControllerExt()
                    .setDownloadUIRefreshHandler(mDownloadHandler);
            mDownloadHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Runs from Builder.create right after construction, so the save starts before the caller
     * shows the dialog.
     */
    private void setBuilder(Builder creatHelper) {
        shareBean = creatHelper.shareBean;
        initWindow();
        initView();
        shareByDownload(getOwnerActivity(), shareBean);
    }

    private void shareByDownload(Context ctx, ShareBean shareBean) {
        registerDownloadHandler();
        //先拷贝
        String filePath = OseaFileUtils.getDirectoryDcimToCache(shareBean.shareId, true);
        // Saved earlier: the file is only rescanned and the dialog closes after one second, with
        // nothing queued.
        if (new File(filePath).exists()) {
            IntentUtils.sendMediaScanFile(Global.getGlobalContext(), filePath);
            //更新进度
            roundProgressBar.finishSuccess();
            mStatusTxt.setText(getContext().getString(R.string.mine_info_save_succeed_tips));
            cancelDialog(1000);

        } else {
            String[] local_data = com.fentafen.download.DownloadContext.getShortDownLoadPathById(shareBean.shareId);

            // Requires at least two entries from the lookup, but only the first is used, as the
            // copy source.
            if (local_data != null && local_data.length >= 2) {
                try {
                    // A false return or an exception falls through to a fresh download instead of
                    // reporting a failure.
                    if (FileUtils.copyFile(local_data[0], filePath)) {
                        IntentUtils.sendMediaScanFile(Global.getGlobalContext(), filePath);
                        //更新进度
                        roundProgressBar.finishSuccess();
                        mStatusTxt.setText(getContext().getString(R.string.mine_info_save_succeed_tips));
                        cancelDialog(1000);

                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            VideoDownModel videoDownModel = new VideoDownModel();
            videoDownModel.title = shareBean.shareTitle;
            videoDownModel.videoId = shareBean.shareId;
            videoDownModel.downUrl = shareBean.downloadUrl;
            // The download writes to the false variant of the path; refreshSingleView renames the
            // file to the cached path when FINISHED arrives.
            videoDownModel.path = OseaFileUtils.getDirectoryDcimToCache(shareBean.shareId, false);
            list.add(videoDownModel);
            // Queued asynchronously; results arrive only through the handler registered at the top
            // of this method.
            DownloadContext.shared().getShortDownloadControllerExt()
                    .addDownloadTaskAsync(ctx, list, false, null);
        }
    }

    private void unregisterDownloadHandler() {
        DownloadContext.isDownloadViewVisible = false;
        // Clears the controller's handler only while it is still ours, so a handler installed
        // later by another view is left in place.
        if (mDownloadHandler.equals(DownloadContext.shared().getShortDownloadControllerExt().getDownloadUIRefreshHandler())) {
            DownloadContext.shared().getShortDownloadControllerExt()
                    .setDownloadUIRefreshHandler(null);
        }
    }

    /**
     * Message codes 5 and 6 both go to refreshSingleView, codes 9, 10 and 12 are only logged, and
     * any other code is ignored.
     */
    protected void downNotification(Message msg) {
        DebugLog.e(TAG, " handleMessage : " + msg.what + " ： " + msg.obj);
        switch (msg.what) {
            case 5:
                refreshSingleView(msg);
                break;
            case 6:
                refreshSingleView(msg);
                break;
            case 9:
            case 10:
            case 12:
                DebugLog.d(TAG, "handler  net" + msg.what);
                break;
        }
    }

    /**
     * Removes the queued tasks and closes only from the removal success callback, unregistering
     * the handler before cancel.
     */
    @OnClick({R2.id.down_dialog_cancel})
    public void onCancelDialog() {
        //启动删除视频下载
        DownloadContext.shared().getShortDownloadControllerExt().removVideoDownloadTaskAsync(
                list,
                new ShortVideoDownloadController.RemoveDownloadTaskAsycCallback() {
                    @Override
                    public void onRemoveSucceed() {
                        unregisterDownloadHandler();
                        cancel();
                    }
                },
                true);
    }

    public static class Builder {
        private Activity activity;
        private ShareBean shareBean;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Construction and the whole save start happen inside create, so setShareContent has to be
         * called first.
         */
        public DownloadProgressDialog create() {
            DownloadProgressDialog downLoadDialog = new DownloadProgressDialog(activity);
            downLoadDialog.setBuilder(this);
            return downLoadDialog;
        }

        public Builder setShareContent(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }
    }

    private static class DownloadHandler extends Handler {
        WeakReference<DownloadProgressDialog> ref;

        public DownloadHandler(DownloadProgressDialog dialog) {
            this.ref = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message is dropped once the dialog has been garbage collected.
            if (ref != null) {
                DownloadProgressDialog dialog = ref.get();
                if (dialog != null) {
                    dialog.downNotification(msg);
                }
            }
        }
    }
}
