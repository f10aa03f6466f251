/*
 * Describes a media cover image read from JSON, together with its size, sort and lock data. getUrl
 * returns the main address, and getUrl2 falls back to that address when no second one was given.
 * The cover is classified as a GIF by the suffix of its main address.
 */
package com.fentafen.commonbusiness.model.v3.media;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaMediaCover implements Serializable {

    public static final int ImgType_jpg = 1;
    public static final int ImgType_WebP = 2;


    private static final long serialVersionUID = 4086109809458497865L;


    @Expose
    @SerializedName("height")
    private int height;

    @Expose
    @SerializedName("lock")
    private int lock;

    /**
     * Gson accepts either key logo or url for this field, and either videoId or mediaId for the
     * next one. getUrl returns this logo value.
     */
    @Expose
    @SerializedName(alternate = "url", value = "logo")
    private String logo;

    @Expose
    @SerializedName(alternate = "mediaId", value = "videoId")
    private String mediaId;

    @Expose
    @SerializedName("mh")
    private String mh;

    @Expose
    @SerializedName("size")
    private String size;

    @Expose
    @SerializedName("sortId")
    private String sortId;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("url2")
    private String url2;

    @Expose
    @SerializedName("width")
    private int width;


    public int getHeight() {
        return height;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMh() {
        return mh;
    }

    public String getSize() {
        return size;
    }

    public String getSortId() {
        return sortId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return logo;
    }

    public String getUrl2() {
        // Only null triggers the fallback to logo; an empty url2 string is returned as it is.
        if (url2 == null) {
            return logo;
        }
        return url2;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Checks only the all-lowercase and all-uppercase suffixes, so a.gif and a.GIF match but a.Gif
     * does not. A suffix such as a.gif?x=1 also fails, because endsWith compares the very end of
     * the string.
     */
    public boolean isGifOseaMediaCover() {
        if (!TextUtils.isEmpty(logo)) {
            if (logo.endsWith(".gif") || logo.endsWith(".GIF")) {
                return true;
            }
        }
        return false;
    }

    public boolean isLock() {
        // Only the value 1 counts as locked; 0, 2 or any other value returns false.
        return lock == 1;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setWidth(int width) {
        this.width = width;
    }


}
