/*
 * Gson model for extra per-user attributes: six string fields and one constellation object, each
 * mapped to a JSON key and read or written through plain getters and setters with no validation.
 * Every field carries @Expose, so a Gson instance configured to skip fields without that
 * annotation still reads and writes all of them.
 */
package com.fentafen.commonbusiness.model.v3.user;

import com.fentafen.commonbusiness.model.UserConstellation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaUserExt {
    @SerializedName(value = "country")
    @Expose
    private String country;
    @SerializedName(value = "ip")
    @Expose
    private String ip;
    @SerializedName(value = "language")
    @Expose
    private String language;
    @SerializedName(value = "pcID")
    @Expose
    private String pcID;
    @SerializedName(value = "plat")
    @Expose
    private String plat;
    @SerializedName(value = "udid")
    @Expose
    private String udid;
    @SerializedName(value = "constellation")
    @Expose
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
