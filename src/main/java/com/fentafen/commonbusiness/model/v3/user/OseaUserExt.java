package com.fentafen.commonbusiness.model.v3.user;

import com.fentafen.commonbusiness.model.UserConstellation;

import v1.FieldAnnotation;
import v1.SerializedKey;

public class OseaUserExt {
    @SerializedKey(value = "country")
    @FieldAnnotation
    private String country;
    @SerializedKey(value = "ip")
    @FieldAnnotation
    private String ip;
    @SerializedKey(value = "language")
    @FieldAnnotation
    private String language;
    @SerializedKey(value = "pcID")
    @FieldAnnotation
    private String pcID;
    @SerializedKey(value = "plat")
    @FieldAnnotation
    private String plat;
    @SerializedKey(value = "udid")
    @FieldAnnotation
    private String udid;
    @SerializedKey(value = "constellation")
    @FieldAnnotation
    private UserConstellation userConstellation;

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }

    public String getLanguage() {
        return language;
    }

    public String getPcID() {
        return pcID;
    }

    public String getPlat() {
        return plat;
    }

    public String getUdid() {
        return udid;
    }

    public UserConstellation getUserConstellation() {
        return userConstellation;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPcID(String pcID) {
        this.pcID = pcID;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUserConstellation(UserConstellation userConstellation) {
        this.userConstellation = userConstellation;
    }
}
