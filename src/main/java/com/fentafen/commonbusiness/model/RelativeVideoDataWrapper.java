package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.BaseVideoItemWrap;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

public class RelativeVideoDataWrapper implements BaseVideoItemWrap {

    @SerializedKey("impressionId")
    @FieldAnnotation
    private String impressionId;

    @SerializedKey("medias")
    @FieldAnnotation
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
