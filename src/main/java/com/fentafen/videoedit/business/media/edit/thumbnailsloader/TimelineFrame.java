package com.fentafen.videoedit.business.media.edit.thumbnailsloader;

/**
 * One frame of the cover picker: a video's frame at a time (µs); selected is the chosen cover.
 */
public class TimelineFrame {

    public final String path;
    public final long timeUs;
    public boolean selected;

    public TimelineFrame(String path, long timeUs) {
        this.path = path;
        this.timeUs = timeUs;
    }
}
