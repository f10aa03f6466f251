/*
 * Gson maps a share-configuration JSON object onto this class: each recognised key ("wx", "wxtl",
 * "sina", "qq", "qzone", "google", "line", "zalo", "talk", "twitter", "instagram", "facebook",
 * "WhatsApp", "Viber", "sys") fills one ShareContentBean field. A key missing from the payload
 * leaves its field null. The fields are public and are also reached through plain getters and
 * setters, so both routes see the same reference. Nothing here validates or defaults a channel, so
 * callers must null-check the bean for the channel they want before using it.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareContentBeanList {
    @SerializedName("wx")
    @Expose
    public ShareContentBean wechatShareContentBean;

    /**
     * "wxtl" is a separate key from "wx". Each fills its own bean, and one being present says
     * nothing about the other.
     */
    @SerializedName("wxtl")
    @Expose
    public ShareContentBean wechatCircleShareContentBean;

    @SerializedName("sina")
    @Expose
    public ShareContentBean sinaShareContentBean;

    @SerializedName("qq")
    @Expose
    public ShareContentBean qqShareContentBean;

    @SerializedName("qzone")
    @Expose
    public ShareContentBean qzoneShareContentBean;

    @Expose
    @SerializedName("google")
    public ShareContentBean googleShareContentBean;

    @Expose
    @SerializedName("line")
    public ShareContentBean lineShareContentBean;

    @Expose
    @SerializedName("zalo")
    public ShareContentBean zaloShareContentBean;

    @Expose
    @SerializedName("talk")
    public ShareContentBean talkShareContentBean;

    @Expose
    @SerializedName("twitter")
    public ShareContentBean twitterShareContentBean;

    @Expose
    @SerializedName("instagram")
    public ShareContentBean instagramShareContentBean;
    @Expose
    @SerializedName("facebook")
    public ShareContentBean facebookShareContentBean;
    /**
     * Gson matches serialized names case-sensitively, so this key must arrive as "WhatsApp" with
     * these capitals. A lowercase key is ignored as unknown and the field stays null.
     */
    @Expose
    @SerializedName("WhatsApp")
    public ShareContentBean whatsAppShareContentBean;
    /**
     * Same rule as above: only the exact key "Viber" fills this field.
     */
    @Expose
    @SerializedName("Viber")
    public ShareContentBean viberShareContentBean;

    /**
     * "sys" is one more key like the others; nothing in this class uses it as a fallback for the
     * channels above.
     */
    @Expose
    @SerializedName("sys")
    public ShareContentBean sysShareContentBean;

    /**
     * Each getter returns the stored field as is, which is null whenever the JSON lacked the
     * matching key.
     */
    public ShareContentBean getFacebookShareContentBean() {
        return facebookShareContentBean;
    }

    public ShareContentBean getGoogleShareContentBean() {
        return googleShareContentBean;
    }

    public ShareContentBean getInstagramShareContentBean() {
        return instagramShareContentBean;
    }

    public ShareContentBean getLineShareContentBean() {
        return lineShareContentBean;
    }

    public ShareContentBean getQqShareContentBean() {
        return qqShareContentBean;
    }

    public ShareContentBean getQzoneShareContentBean() {
        return qzoneShareContentBean;
    }

    public ShareContentBean getSinaShareContentBean() {
        return sinaShareContentBean;
    }

    public ShareContentBean getSysShareContentBean() {
        return sysShareContentBean;
    }

    public ShareContentBean getTalkShareContentBean() {
        return talkShareContentBean;
    }

    public ShareContentBean getTwitterShareContentBean() {
        return twitterShareContentBean;
    }

    public ShareContentBean getViberShareContentBean() {
        return viberShareContentBean;
    }

    public ShareContentBean getWechatCircleShareContentBean() {
        return wechatCircleShareContentBean;
    }

    public ShareContentBean getWechatShareContentBean() {
        return wechatShareContentBean;
    }

    public ShareContentBean getWhatsAppShareContentBean() {
        return whatsAppShareContentBean;
    }

    public ShareContentBean getZaloShareContentBean() {
        return zaloShareContentBean;
    }

    /**
     * Each setter stores the given reference, null included, and replaces whatever Gson filled in.
     * It assigns rather than copies, so later changes to the bean show through the getter.
     */
    public void setFacebookShareContentBean(ShareContentBean facebookShareContentBean) {
        this.facebookShareContentBean = facebookShareContentBean;
    }

    public void setGoogleShareContentBean(ShareContentBean googleShareContentBean) {
        this.googleShareContentBean = googleShareContentBean;
    }

    public void setInstagramShareContentBean(ShareContentBean instagramShareContentBean) {
        this.instagramShareContentBean = instagramShareContentBean;
    }

    public void setLineShareContentBean(ShareContentBean lineShareContentBean) {
        this.lineShareContentBean = lineShareContentBean;
    }

    public void setQqShareContentBean(ShareContentBean qqShareContentBean) {
        this.qqShareContentBean = qqShareContentBean;
    }

    public void setQzoneShareContentBean(ShareContentBean qzoneShareContentBean) {
        this.qzoneShareContentBean = qzoneShareContentBean;
    }

    public void setSinaShareContentBean(ShareContentBean sinaShareContentBean) {
        this.sinaShareContentBean = sinaShareContentBean;
    }

    public void setSysShareContentBean(ShareContentBean sysShareContentBean) {
        this.sysShareContentBean = sysShareContentBean;
    }

    public void setTalkShareContentBean(ShareContentBean talkShareContentBean) {
        this.talkShareContentBean = talkShareContentBean;
    }

    public void setTwitterShareContentBean(ShareContentBean twitterShareContentBean) {
        this.twitterShareContentBean = twitterShareContentBean;
    }

    public void setViberShareContentBean(ShareContentBean viberShareContentBean) {
        this.viberShareContentBean = viberShareContentBean;
    }

    public void setWechatCircleShareContentBean(ShareContentBean wechatCircleShareContentBean) {
        this.wechatCircleShareContentBean = wechatCircleShareContentBean;
    }

    public void setWechatShareContentBean(ShareContentBean wechatShareContentBean) {
        this.wechatShareContentBean = wechatShareContentBean;
    }

    public void setWhatsAppShareContentBean(ShareContentBean whatsAppShareContentBean) {
        this.whatsAppShareContentBean = whatsAppShareContentBean;
    }

    public void setZaloShareContentBean(ShareContentBean zaloShareContentBean) {
        this.zaloShareContentBean = zaloShareContentBean;
    }
}
