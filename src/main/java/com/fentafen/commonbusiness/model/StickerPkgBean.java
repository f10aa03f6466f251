package com.fentafen.commonbusiness.model;

import java.util.List;

import json.FieldAnnotation;
import json.SerializedKey;

/**
 * A sticker package that repeats StickerBean's keys and adds subList and cate. subList is null,
 * not empty, when the key is missing.
 */
public class StickerPkgBean {

    @FieldAnnotation
    @SerializedKey("id")
    public String id;
    @FieldAnnotation
    @SerializedKey("thumbnail")
    public String thumbnail;

    @FieldAnnotation
    @SerializedKey("subList")
    public List<StickerBean> subList;

    @FieldAnnotation
    @SerializedKey("action")
    public String action;

    @FieldAnnotation
    @SerializedKey("description")
    public String description;
    @FieldAnnotation
    @SerializedKey("title")
    public String title;
    @FieldAnnotation
    @SerializedKey("type")
    public String type;
    @FieldAnnotation
    @SerializedKey("cate")
    public String cate;

}
