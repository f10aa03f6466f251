/*
 * Gson-filled description of one sticker, read directly from public String fields with no
 * accessors. Every value, id and type included, stays a raw string and is null when its key is
 * missing.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickerBean {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;
    @Expose
    @SerializedName("zipUrl")
    public String zipUrl;
    @Expose
    @SerializedName("action")
    public String action;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("type")
    public String type;
}
