package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.api.ApiResponse2;

import json.FieldAnnotation;
import json.SerializedKey;

/**
 * Adds only mediaId to ApiResponse2. It has no setter, so only the JSON mapping fills it.
 */
public class TopicOperationBean extends ApiResponse2 {
    @FieldAnnotation
    @SerializedKey("mediaId")
    private String mediaId;

    public String getMediaId() {
        return mediaId;
    }
}
