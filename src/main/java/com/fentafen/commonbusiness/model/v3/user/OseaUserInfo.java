/*
 * Top-level Gson model of a user profile, grouping the basic data, bound accounts, privacy
 * settings, identity, binding wrapper, extra attributes (an OseaUserExt), statistics and a default
 * icon string under one object. Each part maps to a short JSON key and is reached through a plain
 * getter and setter, and any part missing from the JSON stays null.
 */
package com.fentafen.commonbusiness.model.v3.user;

import com.fentafen.commonbusiness.model.AccountBindingWrap;
import com.fentafen.commonbusiness.model.MineStatistics;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserBind;
import com.fentafen.commonbusiness.model.UserIdentity;
import com.fentafen.commonbusiness.model.UserPrivacy;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaUserInfo {
    @SerializedName(value = "basic")
    @Expose
    private UserBasic userBasic;

    /**
     * A JSON array under "bind" becomes this list, which stays null rather than empty when the key
     * is absent.
     */
    @SerializedName(value = "bind")
    @Expose
    private List<UserBind> userBind;

    /**
     * "private" is a Java keyword and cannot be a field name, so the annotation maps it here; the
     * field and accessors keep the spelling userPravicy, and changing it means changing every
     * caller of getUserPravicy and setUserPravicy.
     */
    @SerializedName(value = "private")
    @Expose
    private UserPrivacy userPravicy;

    @SerializedName(value = "ident")
    @Expose
    private UserIdentity userIdentity;

    @SerializedName(value = "binding")
    @Expose
    private AccountBindingWrap accountBindingWrap;

    /**
     * Nested object parsed with the OseaUserExt mapping, so its keys ("country", "ip",
     * "constellation" and the rest) sit inside "ext" in the JSON.
     */
    @SerializedName(value = "ext")
    @Expose
    private OseaUserExt userExt;

    @SerializedName(value = "stats")
    @Expose
    private MineStatistics statistics;

    /**
     * Plain string with no checks, left null when the key is missing.
     */
    @SerializedName(value = "defaultIcon")
    @Expose
    private String defaultIcon;

    public AccountBindingWrap getAccountBindingWrap() {
        return accountBindingWrap;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public MineStatistics getStatistics() {
        return statistics;
    }

    public UserBasic getUserBasic() {
        return userBasic;
    }

    public List<UserBind> getUserBind() {
        return userBind;
    }

    public OseaUserExt getUserExt() {
        return userExt;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public UserPrivacy getUserPravicy() {
        return userPravicy;
    }

    public void setAccountBindingWrap(AccountBindingWrap accountBindingWrap) {
        this.accountBindingWrap = accountBindingWrap;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setStatistics(MineStatistics statistics) {
        this.statistics = statistics;
    }

    public void setUserBasic(UserBasic userBasic) {
        this.userBasic = userBasic;
    }

    public void setUserBind(List<UserBind> userBind) {
        this.userBind = userBind;
    }

    public void setUserExt(OseaUserExt userExt) {
        this.userExt = userExt;
    }

    public void setUserIdentity(UserIdentity userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserPravicy(UserPrivacy userPravicy) {
        this.userPravicy = userPravicy;
    }
}
