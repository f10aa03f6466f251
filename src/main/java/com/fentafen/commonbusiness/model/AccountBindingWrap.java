package com.fentafen.commonbusiness.model;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Holds one binding per platform, each under its own serialized key. Only qq, wechat and weibo
 * have accessors here, so the other six fields are reachable only through their annotations.
 */
public class AccountBindingWrap {

    @SerializedKey("qq")
    @FieldAnnotation
    private AccountBindingBean qqBindBean;


    @SerializedKey("wechat")
    @FieldAnnotation
    private AccountBindingBean wxBindBean;


    @SerializedKey("weibo")
    @FieldAnnotation
    private AccountBindingBean sinaBindBean;

    @SerializedKey("facebook")
    @FieldAnnotation
    private AccountBindingBean facebookBindBean;

    @SerializedKey("google")
    @FieldAnnotation
    private AccountBindingBean googleBindBean;

    @SerializedKey("twitter")
    @FieldAnnotation
    private AccountBindingBean twitterBindBean;

    @SerializedKey("line")
    @FieldAnnotation
    private AccountBindingBean lineBindBean;

    @SerializedKey("talk")
    @FieldAnnotation
    private AccountBindingBean talkBindBean;

    @SerializedKey("instagram")
    @FieldAnnotation
    private AccountBindingBean instagramBindBean;

    /**
     * Each getter returns the field as stored, which stays null until a value is set; check before
     * use.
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
