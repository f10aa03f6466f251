/*
 * Gson-mapped jump action: a description, its colour, a jump type and a URL, with isValid
 * rejecting entries that cannot be acted on.
 */
package com.fentafen.commonbusiness.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyVideoAction{
    public static final String jumpType_web = "web";
    @Expose
    @SerializedName("jumpDesc")
    private String jumpDesc;
    @Expose
    @SerializedName("jumpDescColor")
    private String jumpDescColor;
    @Expose
    @SerializedName("jumpType")
    private String jumpType;
    @Expose
    @SerializedName("jumpUrl")
    private String jumpUrl;

    /**
     * Returns false when jumpDesc is null or empty, or when jumpType equals "web" but jumpUrl is
     * empty; other types need no URL. Example: desc "Open", type "web", url "" gives false, while
     * type "app" with an empty url gives true.
     */
    public boolean isValid(){
        if(TextUtils.isEmpty(jumpDesc)){
            return false;
        }
        if(TextUtils.equals(jumpType, jumpType_web) && TextUtils.isEmpty(jumpUrl)){
            return false;
        }
        return true;
    }

    public String getJumpDesc() {
        return jumpDesc;
    }

    public String getJumpDescColor() {
        return jumpDescColor;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpDesc(String jumpDesc) {
        this.jumpDesc = jumpDesc;
    }

    public void setJumpDescColor(String jumpDescColor) {
        this.jumpDescColor = jumpDescColor;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
