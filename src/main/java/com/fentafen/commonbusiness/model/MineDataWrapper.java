package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;

import java.io.Serializable;

import v1.FieldAnnotation;
import v1.SerializedKey;

public class MineDataWrapper {


    @SerializedKey("user")
    @FieldAnnotation
    private OseaUserInfo info;

    @SerializedKey("follow")
    @FieldAnnotation
    private int follow;

    @SerializedKey("operate")
    @FieldAnnotation
    private MineDataWrapper.OperateBean operate;

    @SerializedKey("token")
    @FieldAnnotation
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
     * Only 1 means following. Every other value, including an absent field, reads as not
     * following.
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

    /**
     * Inner, non-static class, so every instance is tied to an enclosing MineDataWrapper.
     */
    public class  OperateBean implements Serializable {

        @SerializedKey("register")
        @FieldAnnotation
        private int isRegister = 0;

        public int getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(int isRegister) {
            this.isRegister = isRegister;
        }
    }
}
