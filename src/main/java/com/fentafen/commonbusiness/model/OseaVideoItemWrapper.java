/*
 * Wraps one video item read from the "media" key. Being Serializable lets the wrapper travel
 * through Java serialization, which also needs OseaVideoItem to be serializable at runtime.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaVideoItemWrapper implements Serializable {
    @SerializedName("media")
    @Expose
    private OseaVideoItem media;

    public OseaVideoItem getMedia() {
        return media;
    }
}
