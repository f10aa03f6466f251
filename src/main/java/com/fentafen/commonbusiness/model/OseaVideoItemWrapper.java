package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.io.Serializable;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Serializable, so OseaVideoItem must also be serializable for this wrapper to serialize.
 */
public class OseaVideoItemWrapper implements Serializable {
    @SerializedKey("media")
    @FieldAnnotation
    private OseaVideoItem media;

    public OseaVideoItem getMedia() {
        return media;
    }
}
