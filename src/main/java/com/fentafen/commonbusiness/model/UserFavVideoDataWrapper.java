/*
 * Adapts a favourite-videos response to BaseVideoItemWrap: "medias" supplies the video list and
 * "pageToken" the paging token kept alongside it.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.BaseVideoItemWrap;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFavVideoDataWrapper implements BaseVideoItemWrap {

    @Expose
    @SerializedName("medias")
    private List<OseaVideoItem> videos = null;

    @Expose
    @SerializedName("pageToken")
    private String pageToken;

    @Override
    public List<OseaVideoItem> getVideos() {
        return videos;
    }

    /**
     * This response has no top section and no recommendation reasons, so both of these interface
     * methods return null rather than empty lists, and callers must null-check.
     */
    @Override
    public List<OseaVideoItem> getTop() {
        return null;
    }

    @Override
    public List<RecommendVideoReasonBean> getRecommendReasons() {
        return null;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setVideos(List<OseaVideoItem> videos) {
        this.videos = videos;
    }
}
