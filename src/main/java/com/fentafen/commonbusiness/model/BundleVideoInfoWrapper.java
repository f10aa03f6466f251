package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

public class BundleVideoInfoWrapper {
    @SerializedKey("medias")
    @FieldAnnotation
    private List<OseaVideoItem> videos;

    /**
     * Returns the list stored under the "medias" key, or null if it was never set.
     */
    public List<OseaVideoItem> getVideos() {
        return videos;
    }
}
