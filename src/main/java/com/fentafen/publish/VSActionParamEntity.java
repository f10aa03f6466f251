package com.fentafen.publish;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * What the video post page hands on: the exported video and its cover, size, length (ms) and
 * frame ratio, the caption, and how much of a private video is shown (preview, ms).
 */
public class VSActionParamEntity implements Serializable {

    private String video;
    private String cover;
    private int width;
    private int height;
    private long duration;
    private float ratio;
    private String desc;
    private long preview;

    public static VSActionParamEntity json2Entity(String json) {
        try {
            return new Gson().fromJson(json, VSActionParamEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * True when it names an exported video.
     */
    public boolean useable() {
        return !TextUtils.isEmpty(video);
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPreview() {
        return preview;
    }

    public void setPreview(long preview) {
        this.preview = preview;
    }
}
