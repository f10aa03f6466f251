/*
 * Upload progress report with a success flag. OseaEventBusIndex delivers it to
 * OseaPublishActivity.updateProgress on the main thread.
 */
package com.fentafen.commonbusiness.eventbus;

public class UpLoadVideoEvent {

    private int progress;
    private boolean success;

    private int fileType;

    /**
     * This constructor leaves fileType at 0.
     */
    public UpLoadVideoEvent(int progress, boolean success) {
        this.progress = progress;
        this.success = success;
    }

    public UpLoadVideoEvent(int progress, boolean success, int fileType) {
        this.progress = progress;
        this.success = success;
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSuccess() {
        return success;
    }

}
