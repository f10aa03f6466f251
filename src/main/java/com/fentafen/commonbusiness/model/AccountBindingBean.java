package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One third-party account bound to the user.
 */
public class AccountBindingBean {

    @SerializedName("nickName")
    @Expose
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
