/*
 * Describes one pre-cache task for a media or web resource: its uri, id, name, size, priority and
 * a status that runs from wait through preloading to finished. The type is fixed when the model is
 * built; every other field can change. Equality and hashing depend on videoUri alone, so two
 * models with the same uri count as one task in sets and in list lookups, whatever their other
 * fields.
 */
package com.fentafen.commonbusiness.component.precache;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PreCacheModel {
    /**
     * Source retention means only compile-time lint checks these values, so any int can still
     * reach setStatus at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {Status_wait, Status_preLoading, Status_preLoadFinish, Status_force_preLoadFinish})
    @interface PreCacheStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {Type_media, Type_web})
    @interface CacheType {
    }

    public final static int Type_media = 0;
    public final static int Type_web = 1;

    public final static int Status_wait = 1;//等待
    public final static int Status_preLoading = 2;//预加载中
    public final static int Status_preLoadFinish = 3;//预加载完成
    public final static int Status_force_preLoadFinish = 4;//强制完成

    private String videoId;
    private String videoUri;//链接地址
    private String videoName;
    /**
     * -1 stands for an unknown size until setLength is called.
     */
    private long length = -1;//视频文件的大小
    private int extraFlag;
    private long priority;
    private final int type;
    /**
     * Starts at 1, the value of Status_wait, so a new model is waiting.
     */
    private int status = 1;
    public final static int Extra_from_resume = 1;

    public PreCacheModel(@CacheType int type) {
        this.type = type;
    }


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    @PreCacheStatus
    public int getStatus() {
        return status;
    }

    public void setStatus(@PreCacheStatus int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof PreCacheModel) {
            PreCacheModel o2 = (PreCacheModel) o;
            // TextUtils.equals treats two null uris as equal, so all models without a uri are
            // equal to each other.
            return TextUtils.equals(videoUri, o2.videoUri);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null and empty uris both hash to 0; "".hashCode() is also 0, so hashing stays consistent
        // with equals in both cases.
        return TextUtils.isEmpty(videoUri) ? 0 : videoUri.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out type and extraFlag.
        return "PreCacheModel{" +
                "length=" + length +
                ", videoName='" + videoName + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoUri='" + videoUri + '\'' +
                ", priority=" + priority +
                ", status=" + status +
                '}';
    }

    @CacheType
    public int getType() {
        return type;
    }
}
