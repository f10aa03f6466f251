/*
 * Gson fills one share URL string per key ("wx", "wxtl", "sina", "qq", "qzone", "sys") and leaves
 * null any key the JSON does not carry. The keys are a subset of those in ShareContentBeanList.
 * URLs under any other key in a payload have no field here, so Gson skips them.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareUrlBeanList {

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
     * Getters return the raw string, null when absent; nothing checks that it is a well-formed
     * URL.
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
     * Setters overwrite the field with the given string, null included.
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
