package com.fentafen.videoedit.album.model;

/**
 * A video on the device: its file, a picture to show for it, its length (ms) and when it was
 * last changed (s). Newest first when sorted.
 */
public class VSMedia implements Comparable<VSMedia> {

    private String path;
    private String thumbPath;
    private long duration;
    private long date;

    public VSMedia(String path, String thumbPath, long duration, long date) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int compareTo(VSMedia another) {
        return Long.compare(another.date, date);
    }
}
