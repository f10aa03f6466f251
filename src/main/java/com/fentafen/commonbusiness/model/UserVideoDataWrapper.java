/*
 * Gson-mapped page of videos with its paging token, exposed through the BaseVideoItemWrap
 * interface; both fields can also be replaced through setters.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.BaseVideoItemWrap;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserVideoDataWrapper implements BaseVideoItemWrap {
    @Expose
    @SerializedName("pageToken")
    private String pageToken;
    @Expose
    @SerializedName("videos")
    private List<OseaVideoItem> videos = null;


    @Override
    public List<OseaVideoItem> getVideos() {
        return videos;
    }

    public void setVideos(List<OseaVideoItem> videos) {
        this.videos = videos;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }


    /**
     * No recommendation reasons are mapped from this response, so callers going through the
     * interface get null and must check for it.
     */
    @Override
    public List<RecommendVideoReasonBean> getRecommendReasons() {
        return null;
    }

    /**
     * No top list is mapped here either, so the result is null rather than an empty list.
     */
    @Override
    public List<OseaVideoItem> getTop() {
        return null;
    }
}
