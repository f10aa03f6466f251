/*
 * Holds the list of photo play entries that Gson reads from the JSON key playUrl. An instance can
 * be built empty or as a copy of another wrapper.
 */
package com.fentafen.commonbusiness.model.v3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaPhotoWrapper implements Serializable {
    private static final long serialVersionUID = -5376190013928397464L;

    public OseaPhotoWrapper() {
    }

    /**
     * Copies the entries into a new ArrayList, so adding or removing entries on one wrapper leaves
     * the other's list unchanged, while the entry objects themselves stay shared. A null source,
     * or a null or empty list, leaves the field null.
     */
    public OseaPhotoWrapper(OseaPhotoWrapper oseaPhotoWrapper) {
        if (oseaPhotoWrapper != null) {
            if (oseaPhotoWrapper.getOseaPhotoPlayUrl() != null && !oseaPhotoWrapper.getOseaPhotoPlayUrl().isEmpty()) {
                oseaPhotoPlayUrl = new ArrayList<OseaPhotoPlayUrl>(oseaPhotoWrapper.getOseaPhotoPlayUrl());
            }
        }
    }

    @Expose
    @SerializedName("playUrl")
    private List<OseaPhotoPlayUrl> oseaPhotoPlayUrl = null;


    public List<OseaPhotoPlayUrl> getOseaPhotoPlayUrl() {
        return oseaPhotoPlayUrl;
    }

    public void setOseaPhotoPlayUrl(List<OseaPhotoPlayUrl> oseaPhotoPlayUrl) {
        this.oseaPhotoPlayUrl = oseaPhotoPlayUrl;
    }
}
