/*
 * Extends ApiResponse2 with a single "mediaId" string. There is no setter, so the value comes only
 * from Gson and is null when the key is absent.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.api.ApiResponse2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicOperationBean extends ApiResponse2 {
    @Expose
    @SerializedName("mediaId")
    private String mediaId;

    public String getMediaId() {
        return mediaId;
    }
}
