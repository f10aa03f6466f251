/*
 * Supplies related videos from the "medias" key and an impression id through the BaseVideoItemWrap
 * interface. getRecommendReasons and getTop always return null, so code using this type through
 * the interface must handle null from both.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.BaseVideoItemWrap;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelativeVideoDataWrapper implements BaseVideoItemWrap {

    @SerializedName("impressionId")
    @Expose
    private String impressionId;

    @SerializedName("medias")
    @Expose
    private List<OseaVideoItem> videos;

    public String getImpressionId() {
        return impressionId;
    }

    @Override
    public List<RecommendVideoReasonBean> getRecommendReasons() {
        return null;
    }

    @Override
    public List<OseaVideoItem> getTop() {
        return null;
    }

    @Override
    public List<OseaVideoItem> getVideos() {
        return videos;
    }
}
