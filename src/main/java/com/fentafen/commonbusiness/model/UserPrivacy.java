/*
 * Gson-mapped account details: contact strings, an invite code, integer flags and counts, and a
 * VIP expiry stored as a long, each with a getter and setter that do no checking.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPrivacy {

    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("inviteCode")
    private String inviteCode;
    /**
     * Kept as an int, not a boolean, so callers compare numbers; Gson leaves it at 0 when the key
     * is missing.
     */
    @Expose
    @SerializedName("isVIP")
    private int isVIP;
    @Expose
    @SerializedName("maxShowCount")
    private int maxShowCount;
    @Expose
    @SerializedName("parentId")
    private int parentId;
    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * The field is a long so the full JSON number fits when Gson fills it directly; it stays 0
     * when the key is missing.
     */
    @Expose
    @SerializedName("vipExpireTime")
    private long vipExpireTime;

    public String getEmail() {
        return email;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPhone() {
        return phone;
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVipExpireTime(int vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }
}
