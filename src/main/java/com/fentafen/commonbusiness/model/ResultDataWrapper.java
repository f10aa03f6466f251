/*
 * Maps a server reply holding a status string "ret" and two counts for Gson; counts missing from
 * the JSON stay at 0.
 */
package com.fentafen.commonbusiness.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultDataWrapper {

    @Expose
    @SerializedName("ret")
    private String ret;

    //关注更新个数
    @Expose
    @SerializedName("newVideoNum")
    private int newVideoNum;

    //被关注个数
    @Expose
    @SerializedName("followUserNum")
    private int followUserNum;

    public int getFollowUserNum() {
        return followUserNum;
    }

    public int getNewVideoNum() {
        return newVideoNum;
    }

    public String getRet() {
        return ret;
    }

    /**
     * True only when ret is exactly "1". A null ret, "0" or " 1" all give false.
     */
    public boolean isSucc() {
        return TextUtils.equals("1", ret);
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
