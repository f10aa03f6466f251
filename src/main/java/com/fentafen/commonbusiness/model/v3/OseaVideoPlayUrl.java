/*
 * Describes one playable video stream that Gson fills from JSON, with some fields renamed through
 * their getters: getFormat exposes muxer, getTimeout exposes expire, and getVideoId and getSize
 * are aliases. getUrl2 picks a secondary address, falling back to the backup list.
 * OseaVideoPlayWrapper.setValidTime rewrites validTime after parsing from expire plus a
 * caller-given time.
 */
package com.fentafen.commonbusiness.model.v3;

import android.text.TextUtils;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaVideoPlayUrl implements Serializable {


    private static final long serialVersionUID = -728180506571661142L;

    @Expose
    @SerializedName("bitRate")
    private String bitRate;

    /**
     * Gson reads either key fileSize or size into this field and writes it back as fileSize. The
     * same two-key pattern holds for mediaId/id, muxer/format and expire/timeout below.
     */
    @Expose
    @SerializedName(alternate = "size", value = "fileSize")
    private long fileSize;

    @Expose
    @SerializedName("height")
    private int height;

    @Expose
    @SerializedName(alternate = "id", value = "mediaId")
    private String mediaId;

    @Expose
    @SerializedName(alternate = "format", value = "muxer")
    private String muxer;

    @Expose
    @SerializedName("preview")
    private int preview;

    @Expose
    @SerializedName("resolution")
    private String resolution;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("url2")
    private String url2;

    @Expose
    @SerializedName("backup")
    private List<String> backup = null;

    @Expose
    @SerializedName("validTime")
    private long validTime;

    @Expose
    @SerializedName("width")
    private int width;

    @Expose
    @SerializedName(alternate = "timeout", value = "expire")
    private long expire;

    public String getBitRate() {
        return bitRate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Tries three sources in order: url2 when it is neither null nor empty, then the first backup
     * entry, then null. For example, url2 "" with backup [a, b] returns a. The first backup entry
     * is returned as stored, even when it is itself null.
     */
    public String getUrl2() {
        if (!TextUtils.isEmpty(url2)) {
            return url2;
        }

        if (backup != null && !backup.isEmpty()) {
            return backup.get(0);
        }
        return null;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Alias of getMediaId, so the video id and the media id are always the same value.
     */
    public String getVideoId() {
        return getMediaId();
    }

    /**
     * Passes the raw type string to OseaVideoItem.getMediaType, so the int returned here depends
     * entirely on that mapping.
     */
    public int getMediaType() {
        return OseaVideoItem.getMediaType(type);
    }

    public String getFormat() {
        return muxer;
    }

    public int getPreview() {
        return preview;
    }

    public String getResolution() {
        return resolution;
    }

    public long getSize() {
        return getFileSize();
    }

    public List<String> getBackup() {
        return backup;
    }

    public String getUrl() {
        return url;
    }

    public long getValidTime() {
        return validTime;
    }

    /**
     * OseaVideoPlayWrapper.setValidTime writes this value as expire plus a time the caller
     * supplies. That method only overwrites it while it is below 1000000000.
     */
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public int getWidth() {
        return width;
    }

    public long getTimeout() {
        return expire;
    }


    public void setBackup(List<String> backup) {
        this.backup = backup;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFormat(String format) {
        muxer = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.mediaId = id;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTimeout(long timeout) {
        this.expire = timeout;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
