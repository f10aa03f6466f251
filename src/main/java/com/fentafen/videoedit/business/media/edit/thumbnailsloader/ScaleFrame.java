package com.fentafen.videoedit.business.media.edit.thumbnailsloader;

/**
 * One thumbnail of the trim bar: the frame of a clip at a time (µs), with its scale label.
 */
public class ScaleFrame {

    private final String label;
    private final long timeUs;
    private final int saveFlag;
    private String filePath;

    public ScaleFrame(String label, long timeUs, int saveFlag) {
        this.label = label;
        this.timeUs = timeUs;
        this.saveFlag = saveFlag;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTimeUs() {
        return timeUs;
    }

    public String getLabel() {
        return label;
    }
}
