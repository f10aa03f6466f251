/*
 * Runs a video export through the editing engine and relays progress, completion and cancellation
 * to an ExportCallback on the main thread. A single instance owns a main-looper Handler. export()
 * resets the cancel flag, records the output path and installs an engine callback that turns
 * file-write progress and completion into handler messages. It then chooses hardware or software
 * encoding and starts compile. setExportCallback should be called before export so that messages
 * find a listener. cancel() only sets a flag and pauses, so the outcome is decided when the
 * engine's completion callback arrives.
 */
package com.fentafen.videoedit.business.media.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fentafen.videoedit.business.media.util.BitmapUtil;
import com.fentafen.videoedit.business.media.util.FolderUtils;
import com.fentafen.videoedit.nativeAPI.IOseaVECallBack;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoExportHelper {
    private static final String TAG = "VideoExportHelper";


    private static final int MSG_EXPORT_PROGRESS = 0;
    private static final int MSG_EXPORT_COMPLETED = 1;
    private static final int MSG_EXPORT_CANCELED = 2;

    /**
     * Volatile because cancel() and the engine's completion callback may run on different threads.
     */
    private volatile boolean isCancelExport = false;

    private ExportProgressHandler mHandler;

    /**
     * The output file of the running export, deleted when the export ends as cancelled.
     */
    private String mExportPath;

    /**
     * Delivers the three message kinds on the looper it was built with. init must run before the
     * first message arrives, because handleMessage reads mContextRef.
     */
    public static class ExportProgressHandler extends Handler {
        private WeakReference<Context> mContextRef;
        private ExportCallback mExportCallback;
        private String mExportPath;

        ExportProgressHandler(Looper looper) {
            super(looper);
        }

        void setExportCallback(ExportCallback callback) {
            mExportCallback = callback;
        }

        public void init(Context context, String exportPath) {
            mContextRef = new WeakReference<>(context);
            mExportPath = exportPath;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages are dropped once the context has been collected, so the callback is not
            // called for a context that no longer exists.
            Context context = mContextRef.get();
            if (context == null) {
                Log.d(VideoExportHelper.TAG, "context is null!");
                return;
            }

            if (mExportCallback == null) {
                Log.d(VideoExportHelper.TAG, "ExportCallback is null!");
                return;
            }

            switch (msg.what) {
                case MSG_EXPORT_PROGRESS:
                    int progress = msg.arg1;
                    mExportCallback.onProgress(progress);
                    break;
                case MSG_EXPORT_COMPLETED:
                    mExportCallback.onFinished(mExportPath);
                    // After a final result the listener is cleared and pending messages are
                    // removed, so stray progress messages are not delivered after onFinished.
                    mExportCallback = null;
                    removeCallbacksAndMessages(null);
                    break;
                case MSG_EXPORT_CANCELED:
                    mExportCallback.onCancel();
                    mExportCallback = null;
                    // The same cleanup as for completion, so nothing follows onCancel.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }
    }

    private VideoExportHelper() {
        // Uses the main looper, so every ExportCallback method runs on the UI thread.
        mHandler = new ExportProgressHandler(Looper.getMainLooper());
    }

    public static VideoExportHelper getInstance() {
        return VideoExportHelper.Holder.INSTANCE;
    }

    private static class Holder {
        private static final VideoExportHelper INSTANCE = new VideoExportHelper();
    }

    private void sendCancleMessage() {
        // The partial output file is deleted before the cancellation is reported.
        FolderUtils.deleteFile(new File(mExportPath));
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_EXPORT_CANCELED;
        mHandler.sendMessage(msg);
    }


    public void cancel() {
        // Only sets the flag and pauses; the cancellation is reported when the engine next signals
        // that writing is complete.
        isCancelExport = true;
        Log.d(VideoExportHelper.TAG, "cancel: " + isCancelExport);
        VideoEditManager.pause();
    }

    public void export(Context context, String clipPath, String outputPath) {
        // Passes 1 as the index to the size lookup.
        int[] widthAndHeight = BitmapUtil.getVideoExportSize(clipPath,1);
        export(context, outputPath, widthAndHeight);
    }

    public void export(Context context, String clipPath, String outputPath, int index) {
        int[] widthAndHeight = BitmapUtil.getVideoExportSize(clipPath, index);
        export(context, outputPath, widthAndHeight);
    }

    public void export(Context context, String clipPath, String outputPath, int index, float[] timeRange) {
        int[] widthAndHeight = BitmapUtil.getVideoExportSize(clipPath, index);
        export(context, outputPath, widthAndHeight, timeRange);
    }

    /**
     * The second argument is used as the output path, and the range runs from 0 to the full
     * sequence duration.
     */
    public void export(Context context, String clipPath, int[] widthAndHeight) {
        float[] range = new float[2];
        range[0] = 0;
        range[1] = VideoEditManager.getSequenceDuration();
        export(context, clipPath, widthAndHeight, range);
    }

    public void export(Context context, String outputPath, int[] widthAndHeight, float[] range) {
        isCancelExport = false;
        Log.d(VideoExportHelper.TAG, "export begin: " + isCancelExport);
        mExportPath = outputPath;
        mHandler.init(context, outputPath);
        // Replaces any engine callback that was set before; FileWriteComplete removes it again
        // before reporting the result.
        VideoEditManager.setCallback(new IOseaVECallBack() {
            @Override
            public void FileWriteProgress(int progress) {
                Log.d(TAG, "Export, progress: " + progress);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_EXPORT_PROGRESS;
                msg.arg1 = progress;
                mHandler.sendMessage(msg);
            }

            @Override
            public void FileWriteComplete() {
                VideoEditManager.setCallback(null);
                Log.d(TAG, "isCancelExport: " + isCancelExport);
                // The flag decides whether the same engine completion becomes a cancel message or
                // a completed message.
                if (isCancelExport) {
                    sendCancleMessage();
                } else {
                    isCancelExport = false;
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_EXPORT_COMPLETED;
                    msg.arg1 = 100;
                    mHandler.sendMessage(msg);
                    Log.d(TAG, "Export, completed");
                }
            }
        });
        float clipDuration = VideoEditManager.getSequenceDuration();
        // Hardware encoding is used only when BlackList allows it and the sequence lasts at least
        // 0.5 s; a 0.3 s sequence is encoded in software.
        if (BlackList.hardwareEncodeEnabled()) {
            if (clipDuration < 0.5f) {
                VideoEditManager.setUseHardwareEncoding(false);
            } else {
                VideoEditManager.setUseHardwareEncoding(true);
            }
        } else {
            VideoEditManager.setUseHardwareEncoding(false);
        }
        // range holds the start and end in the units returned by getSequenceDuration, and the
        // width and height come from the first two entries of the array.
        VideoEditManager.compile(range[0], range[1], outputPath, widthAndHeight[0], widthAndHeight[1]);
    }

    public void setExportCallback(ExportCallback callback) {
        mHandler.setExportCallback(callback);
    }


}
