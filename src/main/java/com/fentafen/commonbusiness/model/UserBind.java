/*
 * Bound-account record with a source and a nickname from JSON, plus a masked form of the nickname
 * built on first request for display.
 */
package com.fentafen.commonbusiness.model;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBind implements Serializable {

    @SerializedName("source")
    @Expose
    private String source = "";

    @SerializedName("nickName")
    @Expose
    private String nickName = "";

    /**
     * Cache for getShowName, where an empty value means it has not been computed. setNickName does
     * not clear it, so a name change after the first call still shows the old masked value.
     */
    private String showName = "";

    public String getShowName() {
        if (TextUtils.isEmpty(showName)) {
            // Names longer than 7 characters keep the first 3 and last 4 characters, with one
            // asterisk per remaining character up to 6. For example, "abcdefghij" (10 characters)
            // becomes "abc***ghij". From 13 characters on, the star count stays at 6.
            if (this.nickName.length() > 7) {
                StringBuilder maskedName = new StringBuilder();
                maskedName.append(nickName.substring(0, 3));

                for (int i = 0; i < this.nickName.length() - 7; i++) {
                    if (i > 5) {
                        break;
                    }
                    maskedName.append("*");
                }
                maskedName.append(nickName.substring(nickName.length() - 4));
                showName = maskedName.toString();
            } else {
                showName = this.nickName;
            }
        }
        return showName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSource() {
        return source;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
