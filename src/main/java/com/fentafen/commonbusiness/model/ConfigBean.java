package com.fentafen.commonbusiness.model;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * URLs read from config. Each getter returns null for an unset key, except getGoldActivityUrl.
 */
public class ConfigBean {
    @SerializedKey("friendUrl")
    @FieldAnnotation
    private String friendUrl;

    @SerializedKey("goldActivityUrl")
    @FieldAnnotation
    private String goldActivityUrl;

    @SerializedKey("goldCoinRechargeUrl")
    @FieldAnnotation
    private String goldCoinRechargeUrl;

    @SerializedKey("goldUrl")
    @FieldAnnotation
    private String goldUrl;

    @SerializedKey("helpUrl")
    @FieldAnnotation
    private String helpUrl;

    /**
     * The key is the bare "url", unlike the other keys, which are all named.
     */
    @SerializedKey("url")
    @FieldAnnotation
    private String url;

    @SerializedKey("vipRechargeUrl")
    @FieldAnnotation
    private String vipRechargeUrl;



    public String getFriendUrl() {
        return friendUrl;
    }

    public String getGoldActivityUrl() {
        // Only this getter maps null to "", so its callers skip the null check. The other getters
        // here may return null.
        return goldActivityUrl == null ? "" : goldActivityUrl;
    }

    public String getGoldCoinRechargeUrl() {
        return goldCoinRechargeUrl;
    }

    public String getGoldUrl() {
        return goldUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVipRechargeUrl() {
        return vipRechargeUrl;
    }

    public void setFriendUrl(String friendUrl) {
        this.friendUrl = friendUrl;
    }

    public void setGoldActivityUrl(String goldActivityUrl) {
        this.goldActivityUrl = goldActivityUrl;
    }

    public void setGoldCoinRechargeUrl(String goldCoinRechargeUrl) {
        this.goldCoinRechargeUrl = goldCoinRechargeUrl;
    }

    public void setGoldUrl(String goldUrl) {
        this.goldUrl = goldUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVipRechargeUrl(String vipRechargeUrl) {
        this.vipRechargeUrl = vipRechargeUrl;
    }
}
