/*
 * Gson-filled sticker package that shares id, thumbnail, action, description, title and type with
 * StickerBean. It has no zipUrl, adds "cate", and nests its stickers under "subList".
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickerPkgBean {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    /**
     * Null when the package JSON has no "subList"; an empty array gives an empty list.
     */
    @Expose
    @SerializedName("subList")
    public List<StickerBean> subList;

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
    @Expose
    @SerializedName("cate")
    public String cate;

}
