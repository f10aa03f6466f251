package com.fentafen.videoedit.business.media.edit;

/**
 * Progress and outcome of a video export (VideoExportHelper), on the main thread.
 */
public interface ExportCallback {

    void onProgress(int progress);

    void onFinished(String path);

    void onCancel();
}
