/*
 * Holds a set of URL strings that Gson reads from a JSON object, with a plain getter and setter
 * for each. Only getGoldActivityUrl replaces null with an empty string; every other getter returns
 * null when its key was missing.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigBean {
    @SerializedName("friendUrl")
    @Expose
    private String friendUrl;

    @SerializedName("goldActivityUrl")
    @Expose
    private String goldActivityUrl;

    @SerializedName("goldCoinRechargeUrl")
    @Expose
    private String goldCoinRechargeUrl;

    @SerializedName("goldUrl")
    @Expose
    private String goldUrl;

    @SerializedName("helpUrl")
    @Expose
    private String helpUrl;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("vipRechargeUrl")
    @Expose
    private String vipRechargeUrl;



    /**
     * May return null, unlike getGoldActivityUrl.
     */
    public String getFriendUrl() {
        return friendUrl;
    }

    /**
     * Callers can use the result without a null check: a missing or null goldActivityUrl comes
     * back as "", while the stored field stays null.
     */
    public String getGoldActivityUrl() {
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

    /**
     * Storing null here is allowed; getGoldActivityUrl still returns "" afterwards.
     */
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
