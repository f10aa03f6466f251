/*
 * Gson-mapped entry of a photo play URL: a description, an order id and the picture set read from
 * the "basePictures" key into oseaMediaPictures. It has only the implicit no-argument constructor,
 * so Gson fills the fields by reflection and anything missing from the JSON stays null.
 */
package com.fentafen.commonbusiness.model.v3;

import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverType;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaPhotoPlayUrl implements Serializable {
    private static final long serialVersionUID = -7539325000376657785L;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("orderId")
    private String orderId;

    @Expose
    @SerializedName("basePictures")
    private OseaMediaCoverType oseaMediaPictures;

    public String getDescription() {
        return description;
    }

    public String getOrderId() {
        return orderId;
    }

    public OseaMediaCoverType getOseaMediaPictures() {
        return oseaMediaPictures;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOseaMediaPictures(OseaMediaCoverType oseaMediaPictures) {
        this.oseaMediaPictures = oseaMediaPictures;
    }
}
