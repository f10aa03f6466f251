package com.fentafen.commonbusiness.model.v3;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One audio stream of a media: its urls and how long they stay valid.
 */
public class OseaAudioPlayUrl implements Serializable {

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("url2")
    private String url2;

    @Expose
    @SerializedName("timeout")
    private long timeout;

    @Expose
    @SerializedName("validTime")
    private long validTime;

    public String getUrl() {
        return url;
    }

    /** The second address, used when the first is missing. */
    public String getUrl2() {
        return url2;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
