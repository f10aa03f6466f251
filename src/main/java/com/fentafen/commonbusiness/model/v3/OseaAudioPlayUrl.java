package com.fentafen.commonbusiness.model.v3;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One audio stream of a media: its url and how long it stays valid.
 */
public class OseaAudioPlayUrl implements Serializable {

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("timeout")
    private long timeout;

    @Expose
    @SerializedName("validTime")
    private long validTime;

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
