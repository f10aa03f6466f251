/*
 * Gson-mapped holder for the "playUrl" list of audio URLs, with a copy constructor and a step that
 * turns each URL's relative timeout into a validity time. The copy gets a new list but shares the
 * same URL objects, so setValidTime on either wrapper changes both.
 */
package com.fentafen.commonbusiness.model.v3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaAudioPlayWrapper implements Serializable {

    private static final long serialVersionUID = 7491517512678069022L;

    @SerializedName("playUrl")
    @Expose
    private List<OseaAudioPlayUrl> oseaAudioPlayUrl = null;

    public OseaAudioPlayWrapper() {

    }

    public OseaAudioPlayWrapper(OseaAudioPlayWrapper oseaAudioPlayWrapper) {
        if (oseaAudioPlayWrapper != null && oseaAudioPlayWrapper.getOseaAudioPlayUrl() != null && !oseaAudioPlayWrapper.getOseaAudioPlayUrl().isEmpty()) {
            this.oseaAudioPlayUrl = new ArrayList<>(oseaAudioPlayWrapper.getOseaAudioPlayUrl());
        }
    }

    public List<OseaAudioPlayUrl> getOseaAudioPlayUrl() {
        return oseaAudioPlayUrl;
    }

    public void setOseaAudioPlayUrl(List<OseaAudioPlayUrl> oseaAudioPlayUrl) {
        this.oseaAudioPlayUrl = oseaAudioPlayUrl;
    }

    public void setValidTime(long currentTime){
        if (oseaAudioPlayUrl!= null &&!oseaAudioPlayUrl.isEmpty()) {
            for (OseaAudioPlayUrl audioPlayUrl:oseaAudioPlayUrl) {
                // 有效期还未设成绝对时间时，按超时时长换算
                if (audioPlayUrl != null && audioPlayUrl.getTimeout() > 0 && audioPlayUrl.getValidTime() < 1000000000L) {
                    audioPlayUrl.setValidTime(currentTime + audioPlayUrl.getTimeout());
                }
            }
        }
    }
}
