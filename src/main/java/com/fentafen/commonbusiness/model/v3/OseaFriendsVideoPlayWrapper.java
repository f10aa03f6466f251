/*
 * Gson-mapped data of a friend video, holding its play URL list and bound music, with a copy
 * constructor and the same validity-time step used for audio URLs. The copy takes a new list over
 * the same URL objects and rebuilds bindAudio.
 */
package com.fentafen.commonbusiness.model.v3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//  好友视频 的 数据,  里面有playUrl 之外还有bindAudio
public class OseaFriendsVideoPlayWrapper implements Serializable {
    private static final long serialVersionUID = -921912191201187635L;
    @Expose
    @SerializedName("playUrl")
    private List<OseaVideoPlayUrl> oseaVideoPlayUrl = null;

    @SerializedName("bindAudio")
    @Expose
    private OseaFriendsVideoBindAudio bindAudio;

    public OseaFriendsVideoPlayWrapper() {

    }

    public OseaFriendsVideoPlayWrapper(OseaFriendsVideoPlayWrapper oseaVideoPlayWrapper) {
        if (oseaVideoPlayWrapper != null) {
            if (oseaVideoPlayWrapper.getOseaVideoPlayUrl() != null && !oseaVideoPlayWrapper.getOseaVideoPlayUrl().isEmpty()) {
                this.oseaVideoPlayUrl = new ArrayList<>(oseaVideoPlayWrapper.getOseaVideoPlayUrl());
            }
            // Runs even when the source has no bindAudio, so the copy then holds an
            // OseaFriendsVideoBindAudio with null fields rather than null, and a null check on
            // getBindAudio of a copy passes.
            this.bindAudio = new OseaFriendsVideoBindAudio(oseaVideoPlayWrapper.bindAudio);
        }
    }

    public OseaFriendsVideoBindAudio getBindAudio() {
        return bindAudio;
    }

    public List<OseaVideoPlayUrl> getOseaVideoPlayUrl() {
        return oseaVideoPlayUrl;
    }

    public void setBindAudio(OseaFriendsVideoBindAudio value) {
        this.bindAudio = value;
    }

    public void setOseaVideoPlayUrl(List<OseaVideoPlayUrl> value) {
        this.oseaVideoPlayUrl = value;
    }

    public void setValidTime(long currentTime){
        if (oseaVideoPlayUrl!= null &&!oseaVideoPlayUrl.isEmpty()) {
            for (OseaVideoPlayUrl videoPlayUrl: oseaVideoPlayUrl) {
                // 有效期还未设成绝对时间时，按超时时长换算
                if (videoPlayUrl != null && videoPlayUrl.getTimeout() > 0 && videoPlayUrl.getValidTime() < 1000000000L) {
                    videoPlayUrl.setValidTime(currentTime + videoPlayUrl.getTimeout());
                }
            }
        }
    }
}
