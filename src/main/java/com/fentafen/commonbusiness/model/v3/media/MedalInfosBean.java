/*
 * Serializable Gson model holding only the badge's icon, read from the "icon" key and null when
 * the response omits it.
 */
package com.fentafen.commonbusiness.model.v3.media;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A badge the user holds.
 */
public class MedalInfosBean implements Serializable {

    @SerializedName("icon")
    @Expose
    private String icon;

    public String getIcon() {
        return icon;
    }
}
