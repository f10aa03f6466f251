package com.fentafen.commonbusiness.model.v3.user;

import com.fentafen.commonbusiness.model.AccountBindingWrap;
import com.fentafen.commonbusiness.model.MineStatistics;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserBind;
import com.fentafen.commonbusiness.model.UserIdentity;
import com.fentafen.commonbusiness.model.UserPrivacy;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

public class OseaUserInfo {
    @SerializedKey(value = "basic")
    @FieldAnnotation
    private UserBasic userBasic;

    @SerializedKey(value = "bind")
    @FieldAnnotation
    private List<UserBind> userBind;

    @SerializedKey(value = "private")
    @FieldAnnotation
    private UserPrivacy userPravicy;

    @SerializedKey(value = "ident")
    @FieldAnnotation
    private UserIdentity userIdentity;

    @SerializedKey(value = "binding")
    @FieldAnnotation
    private AccountBindingWrap accountBindingWrap;

    @SerializedKey(value = "ext")
    @FieldAnnotation
    private OseaUserExt userExt;

    @SerializedKey(value = "stats")
    @FieldAnnotation
    private MineStatistics statistics;

    @SerializedKey(value = "defaultIcon")
    @FieldAnnotation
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
