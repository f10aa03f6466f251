/*
 * Carries a user profile response parsed by Gson: the user info object, a follow flag, an operate
 * block and a token string. The follow value arrives as an int and isFollow turns it into a
 * boolean. The other fields are plain get and set pairs.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MineDataWrapper {


    @SerializedName("user")
    @Expose
    private OseaUserInfo info;

    @SerializedName("follow")
    @Expose
    private int follow;

    @SerializedName("operate")
    @Expose
    private MineDataWrapper.OperateBean operate;

    @SerializedName("token")
    @Expose
    private String token;

    public OseaUserInfo getInfo() {
        return info;
    }

    public OperateBean getOperate() {
        return operate;
    }

    public String getToken() {
        return token;
    }

    /**
     * True only when follow is exactly 1. A value of 0 or a missing key gives false.
     */
    public boolean isFollow() {
        return follow == 1;
    }

    public void setInfo(OseaUserInfo info) {
        this.info = info;
    }

    public void setOperate(OperateBean operate) {
        this.operate = operate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public class  OperateBean implements Serializable {

        /**
         * Stays 0 when the "register" key is absent from the JSON.
         */
        @SerializedName("register")
        @Expose
        private int isRegister = 0;

        public int getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(int isRegister) {
            this.isRegister = isRegister;
        }
    }
}
