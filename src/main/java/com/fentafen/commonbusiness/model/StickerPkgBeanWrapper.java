/*
 * Wraps a response whose "list" array Gson parses into StickerPkgBean entries; mStickerPkgs is
 * null if the key is absent.
 */
package com.fentafen.commonbusiness.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickerPkgBeanWrapper{

    @Expose
    @SerializedName("list")
    public List<StickerPkgBean> mStickerPkgs;
}
