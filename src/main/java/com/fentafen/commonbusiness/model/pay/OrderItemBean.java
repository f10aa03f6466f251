/*
 * Gson-mapped order record from a JSON order list, holding its id, pay status, pay time, creation
 * time and the nested recharge package. It is Serializable so it can be written whole through Java
 * serialization, which is why the nested package class is Serializable too.
 */
package com.fentafen.commonbusiness.model.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItemBean implements Serializable {

    @Expose
    @SerializedName("Id")
    private int Id;
    @Expose
    @SerializedName("RechargePricePackage")
    private RechargePricePackageBean rechargePricePackage;
    @Expose
    @SerializedName("RechargeDays")
    private int rechargeDays;
    @Expose
    @SerializedName("OrderPayStatus")
    private int orderPayStatus;
    /**
     * Read from the JSON key OrderPayTime; both times are kept as the raw strings from the
     * response, not parsed.
     */
    @Expose
    @SerializedName("OrderPayTime")
    private String payTime;
    @Expose
    @SerializedName("Add_time")
    private String Add_time;

    public String getAdd_time() {
        return Add_time;
    }

    public int getId() {
        return Id;
    }

    public int getOrderPayStatus() {
        return orderPayStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getRechargeDays() {
        return rechargeDays;
    }

    public RechargePricePackageBean getRechargePricePackage() {
        return rechargePricePackage;
    }

    public void setAdd_time(String add_time) {
        Add_time = add_time;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setOrderPayStatus(int orderPayStatus) {
        this.orderPayStatus = orderPayStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setRechargeDays(int rechargeDays) {
        this.rechargeDays = rechargeDays;
    }

    public void setRechargePricePackage(RechargePricePackageBean rechargePricePackage) {
        this.rechargePricePackage = rechargePricePackage;
    }

    /**
     * Must stay Serializable, because serializing the outer bean writes this field, and a
     * non-serializable value there would throw NotSerializableException.
     */
    public static class RechargePricePackageBean implements Serializable {

        /**
         * Same JSON key as the outer RechargeDays, but read from the nested package object.
         */
        @Expose
        @SerializedName("RechargeDays")
        private int rechargeDays;
        @Expose
        @SerializedName("GiveDays")
        private int giveDays;
        @Expose
        @SerializedName("NewUserExclusive")
        private String newUserExclusive;
        @Expose
        @SerializedName("Brief")
        private String brief;//特权信息

        public String getBrief() {
            return brief;
        }

        public int getGiveDays() {
            return giveDays;
        }

        public String getNewUserExclusive() {
            return newUserExclusive;
        }

        public int getRechargeDays() {
            return rechargeDays;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setGiveDays(int giveDays) {
            this.giveDays = giveDays;
        }

        public void setNewUserExclusive(String newUserExclusive) {
            this.newUserExclusive = newUserExclusive;
        }

        public void setRechargeDays(int rechargeDays) {
            this.rechargeDays = rechargeDays;
        }
    }
}
