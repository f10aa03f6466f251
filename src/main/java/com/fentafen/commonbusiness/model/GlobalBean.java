/*
 * Gson target for an app-wide settings object. It holds endpoint and page strings, a contact mail,
 * type strings, an initial coin value, a notice, an openVip integer, tab definitions and a nested
 * ConfigBean under kdhwUserInvite. Getters return fields as stored, except getTabList and
 * getInitCoin, which replace null with an empty value so callers need no null check.
 */
package com.fentafen.commonbusiness.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobalBean {
    @SerializedName("api")
    @Expose
    private String api;

    @SerializedName("app")
    @Expose
    private String app;

    @SerializedName("ContactMail")
    @Expose
    private String contactMail;

    @SerializedName("h5")
    @Expose
    private String h5;
    @SerializedName("headType")
    @Expose
    private String headType;

    @SerializedName("homeType")
    @Expose
    private String homeType;

    @SerializedName("initCoin")
    @Expose
    private String initCoin;

    @SerializedName("notice")
    @Expose
    private String notice;

    /**
     * Stays 0 when the JSON lacks openVip, because Gson leaves the initializer's value in place
     * for absent keys.
     */
    @SerializedName("openVip")
    @Expose
    private int openVip = 0;

    @SerializedName("privateH5")
    @Expose
    private String privateH5;
    @SerializedName("agreementH5")
    @Expose
    private String agreementH5;
    @SerializedName("tabList")
    @Expose
    private List<TabBean> tabList;

    @SerializedName("waterDomain")
    @Expose
    private String waterDomain;

    @SerializedName("kdhwUserInvite")
    @Expose
    private ConfigBean kdhwUserInvite;

    /**
     * Creates and stores an empty ArrayList on the first call when none was parsed, so it never
     * returns null and items added to the returned list stay in this bean. Every later call
     * returns the same list object; after setTabList(null), the next call creates a fresh empty
     * list.
     */
    public List<TabBean> getTabList() {
        if (null == tabList) {
            tabList = new ArrayList<>();
        }
        return tabList;
    }


    public String getApi() {
        return api;
    }

    public String getApp() {
        return app;
    }

    public String getContactMail() {
        return contactMail;
    }

    public String getH5() {
        return h5;
    }

    public String getHeadType() {
        return headType;
    }

    public String getHomeType() {
        return homeType;
    }

    /**
     * Returns "" instead of null, but the field itself keeps null, so setInitCoin(null) still
     * gives callers of this getter a non-null value.
     */
    public String getInitCoin() {
        return initCoin == null ? "" : initCoin;
    }

    public ConfigBean getKdhwUserInvite() {
        return kdhwUserInvite;
    }

    public String getNotice() {
        return notice;
    }

    public int getOpenVip() {
        return openVip;
    }

    public String getPrivateH5() {
        return privateH5;
    }

    /**
     * agreementH5 has no setter, so only Gson sets it.
     */
    public String getAgreementH5() {
        return agreementH5;
    }

    public String getWaterDomain() {
        return waterDomain;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setContactMail(String contactMail) {
        this.contactMail = contactMail;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public void setHeadType(String headType) {
        this.headType = headType;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public void setInitCoin(String initCoin) {
        this.initCoin = initCoin;
    }

    public void setKdhwUserInvite(ConfigBean kdhwUserInvite) {
        this.kdhwUserInvite = kdhwUserInvite;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOpenVip(int openVip) {
        this.openVip = openVip;
    }

    public void setPrivateH5(String privateH5) {
        this.privateH5 = privateH5;
    }

    /**
     * Stores the given list itself; a later getTabList returns that same object.
     */
    public void setTabList(List<TabBean> tabList) {
        this.tabList = tabList;
    }

    public void setWaterDomain(String waterDomain) {
        this.waterDomain = waterDomain;
    }
}
