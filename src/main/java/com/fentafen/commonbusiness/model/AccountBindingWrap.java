/*
 * Holds an account's bindings to external sign-in services. Gson fills it from a JSON object whose
 * keys qq, wechat, weibo, facebook, google, twitter, line, talk and instagram each map to one
 * AccountBindingBean.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountBindingWrap {

    @SerializedName("qq")
    @Expose
    private AccountBindingBean qqBindBean;


    @SerializedName("wechat")
    @Expose
    private AccountBindingBean wxBindBean;


    @SerializedName("weibo")
    @Expose
    private AccountBindingBean sinaBindBean;

    @SerializedName("facebook")
    @Expose
    private AccountBindingBean facebookBindBean;

    @SerializedName("google")
    @Expose
    private AccountBindingBean googleBindBean;

    @SerializedName("twitter")
    @Expose
    private AccountBindingBean twitterBindBean;

    @SerializedName("line")
    @Expose
    private AccountBindingBean lineBindBean;

    @SerializedName("talk")
    @Expose
    private AccountBindingBean talkBindBean;

    @SerializedName("instagram")
    @Expose
    private AccountBindingBean instagramBindBean;

    /**
     * Only the qq, wechat and weibo bindings have accessors. The other six fields are set only by
     * Gson through reflection, and they stay null when their key is missing from the JSON.
     */
    public AccountBindingBean getQqBindBean() {
        return qqBindBean;
    }

    public AccountBindingBean getSinaBindBean() {
        return sinaBindBean;
    }

    public AccountBindingBean getWxBindBean() {
        return wxBindBean;
    }

    public void setQqBindBean(AccountBindingBean qqBindBean) {
        this.qqBindBean = qqBindBean;
    }

    public void setSinaBindBean(AccountBindingBean sinaBindBean) {
        this.sinaBindBean = sinaBindBean;
    }

    public void setWxBindBean(AccountBindingBean wxBindBean) {
        this.wxBindBean = wxBindBean;
    }
}
