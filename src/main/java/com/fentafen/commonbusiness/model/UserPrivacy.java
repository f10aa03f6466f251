package com.fentafen.commonbusiness.model;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Privacy values with no checks in the setters. Numeric fields default to 0 when unset, and string
 * fields default to null. Getters return email and phone exactly as stored.
 */
public class UserPrivacy {

    @FieldAnnotation
    @SerializedKey("email")
    private String email;
    @FieldAnnotation
    @SerializedKey("inviteCode")
    private String inviteCode;
    /**
     * An int flag rather than a boolean, so callers compare it against a numeric value.
     */
    @FieldAnnotation
    @SerializedKey("isVIP")
    private int isVIP;
    @FieldAnnotation
    @SerializedKey("maxShowCount")
    private int maxShowCount;
    @FieldAnnotation
    @SerializedKey("parentId")
    private int parentId;
    @FieldAnnotation
    @SerializedKey("phone")
    private String phone;
    @FieldAnnotation
    @SerializedKey("vipExpireTime")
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
