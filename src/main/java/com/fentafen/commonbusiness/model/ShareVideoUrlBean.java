/*
 * Holds one share URL string per JSON key, with the same keys, field names and accessors as
 * ShareUrlBeanList. The two types share no supertype, so a value of one cannot be passed where the
 * other is expected, and each payload must be parsed into the class the caller needs.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareVideoUrlBean {

    @SerializedName("wx")
    @Expose
    public String wechatShareUrl;

    @SerializedName("wxtl")
    @Expose
    public String wechatCircleShareUrl;

    @SerializedName("sina")
    @Expose
    public String sinaShareUrl;

    @SerializedName("qq")
    @Expose
    public String qqShareUrl;

    @SerializedName("qzone")
    @Expose
    public String qzoneShareUrl;

    @SerializedName("sys")
    @Expose
    public String sysShareUrl;

    /**
     * Getters return the raw string, null when the key was missing; no URL format is checked.
     */
    public String getQqShareUrl() {
        return qqShareUrl;
    }

    public String getQzoneShareUrl() {
        return qzoneShareUrl;
    }

    public String getSinaShareUrl() {
        return sinaShareUrl;
    }

    public String getSysShareUrl() {
        return sysShareUrl;
    }

    public String getWechatCircleShareUrl() {
        return wechatCircleShareUrl;
    }

    public String getWechatShareUrl() {
        return wechatShareUrl;
    }

    /**
     * Setters replace the stored string, null included.
     */
    public void setQqShareUrl(String qqShareUrl) {
        this.qqShareUrl = qqShareUrl;
    }

    public void setQzoneShareUrl(String qzoneShareUrl) {
        this.qzoneShareUrl = qzoneShareUrl;
    }

    public void setSinaShareUrl(String sinaShareUrl) {
        this.sinaShareUrl = sinaShareUrl;
    }

    public void setSysShareUrl(String sysShareUrl) {
        this.sysShareUrl = sysShareUrl;
    }

    public void setWechatCircleShareUrl(String wechatCircleShareUrl) {
        this.wechatCircleShareUrl = wechatCircleShareUrl;
    }

    public void setWechatShareUrl(String wechatShareUrl) {
        this.wechatShareUrl = wechatShareUrl;
    }
}
