package com.fentafen.commonbusiness.model;

import java.util.List;

import json.FieldAnnotation;
import json.SerializedKey;

/**
 * Wraps the top-level "list" array; mStickerPkgs stays null if absent.
 */
public class StickerPkgBeanWrapper{

    @FieldAnnotation
    @SerializedKey("list")
    public List<StickerPkgBean> mStickerPkgs;
}
