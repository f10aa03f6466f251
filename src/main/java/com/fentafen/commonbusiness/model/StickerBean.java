package com.fentafen.commonbusiness.model;

import json.FieldAnnotation;
import json.SerializedKey;

/**
 * One sticker inside a package's subList. Every field, type included, is a string exactly as
 * received, and nothing is parsed here.
 */
public class StickerBean {

    @FieldAnnotation
    @SerializedKey("id")
    public String id;
    @FieldAnnotation
    @SerializedKey("thumbnail")
    public String thumbnail;
    @FieldAnnotation
    @SerializedKey("zipUrl")
    public String zipUrl;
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
}
