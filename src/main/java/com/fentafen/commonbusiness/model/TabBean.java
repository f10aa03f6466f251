/*
 * Describes one tab as received from JSON and orders tabs by their position value. Sorting a list
 * of TabBean, for example with Collections.sort, therefore arranges the tabs by ascending
 * position.
 */
package com.fentafen.commonbusiness.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TabBean implements Comparable<TabBean>{

    @Expose
    @SerializedName("isLogin")
    private boolean isLogin;
    @Expose
    @SerializedName("isShow")
    private boolean isShow;
    @Expose
    @SerializedName("pageName")
    private String pageName;
    /**
     * Position is an int that defaults to 0 when the key is missing, so such tabs sort among any
     * tabs whose position is 0.
     */
    @Expose
    @SerializedName("position")
    private int position;
    @Expose
    @SerializedName("webUrl")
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
     * isLogin and isShow are false when their keys are missing; these accessors keep the doubled
     * "isIs" prefix of their names.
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

    @Override
    public int compareTo(@NonNull TabBean o) {
        // The difference gives the sign compareTo needs. For example, positions 2 and 5 give -3,
        // so the first tab sorts before the second; equal positions give 0.
        return getPosition()-o.getPosition();
    }
}
