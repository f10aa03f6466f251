/*
 * Pairs a video id with its play URL data. An entry is valid only when the id is non-empty and the
 * URL object is non-null, and the controller checks this before caching or returning it.
 */
package com.fentafen.player.precache;

import android.text.TextUtils;

import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;

public class PreCachePOJO {
    private String videoId;
    private OseaVideoPlayUrl codeRateList;

    public PreCachePOJO(String videoId, OseaVideoPlayUrl codeRateList) {
        this.videoId = videoId;
        this.codeRateList = codeRateList;
    }

    public OseaVideoPlayUrl getCodeRateList() {
        return codeRateList;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(videoId) && codeRateList != null;
    }
}
