package com.fentafen.commonbusiness.eventbus;

public class UpLoadVideoEvent {

    private int progress;
    private boolean type;

    private int fileType;

    /**
     * This form leaves fileType at 0.
     */
    public UpLoadVideoEvent(int progress, boolean type) {
        this.progress = progress;
        this.type = type;
    }

    public UpLoadVideoEvent(int progress, boolean type, int fileType) {
        this.progress = progress;
        this.type = type;
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isType() {
        return type;
    }

}
