/*
 * Unwraps the JSON key medias into a list of OseaVideoItem during Gson deserialization.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BundleVideoInfoWrapper {
    @SerializedName("medias")
    @Expose
    private List<OseaVideoItem> videos;

    /**
     * Returns null, not an empty list, when the response carried no medias key.
     */
    public List<OseaVideoItem> getVideos() {
        return videos;
    }
}
