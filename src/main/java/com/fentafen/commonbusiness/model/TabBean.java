package com.fentafen.commonbusiness.model;

import annotation.NonNull;

import json.FieldAnnotation;
import json.SerializedKey;

/**
 * Natural order is by position, ascending, so sorting tabs puts lower positions first.
 */
public class TabBean implements Comparable<TabBean>{

    @FieldAnnotation
    @SerializedKey("isLogin")
    private boolean isLogin;
    @FieldAnnotation
    @SerializedKey("isShow")
    private boolean isShow;
    @FieldAnnotation
    @SerializedKey("pageName")
    private String pageName;
    @FieldAnnotation
    @SerializedKey("position")
    private int position;
    @FieldAnnotation
    @SerializedKey("webUrl")
    private String webUrl;

    public String getPageName() {
        return pageName;
    }

    public int getPosition() {
        return position;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Accessor names keep the "is" prefix of the JSON keys, giving isIsLogin and isIsShow.
     */
    public boolean isIsLogin() {
        return isLogin;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Equal positions compare as 0, so their relative order comes from the sort used.
     * Collections.sort is stable and keeps the input order for ties.
     */
    @Override
    public int compareTo(@NonNull TabBean o) {
        return getPosition()-o.getPosition();
    }
}
