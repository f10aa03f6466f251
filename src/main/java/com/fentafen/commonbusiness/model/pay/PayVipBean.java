/*
 * Holds one VIP price package. Fields with @Expose and @SerializedName come from JSON, while the
 * rest are set by code through setters for display and selection. Prices and day counts are ints;
 * currency, tag and brief are strings.
 */
package com.fentafen.commonbusiness.model.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayVipBean implements Serializable {


    @Expose
    @SerializedName("currency")
    private String currency;
    /**
     * Prices are ints, and Gson cannot fill them from a fractional JSON number, so the response
     * must send whole numbers.
     */
    @Expose
    @SerializedName("discountPrice")
    private int discountPrice;
    @Expose
    @SerializedName("brief")
    private String brief;
    @Expose
    @SerializedName("rechargeDays")
    private int rechargeDays;
    @Expose
    @SerializedName("originalPrice")
    private int originalPrice;
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * Declared as a String, like the same field in OrderItemBean's package.
     */
    @Expose
    @SerializedName("newUserExclusive")
    private String newUserExclusive;
    @Expose
    @SerializedName("tag")
    private String tag;
    @Expose
    @SerializedName("giveDays")
    private int giveDays;

    private boolean isSelect = false;

    private int spend;
    private int priceSpecial;
    private String showTime;
    private String showAmountMonth01;
    private String showAmountMonth02;

    public String getBrief() {
        return brief;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getGiveDays() {
        return giveDays;
    }

    public int getId() {
        return id;
    }

    public String getNewUserExclusive() {
        return newUserExclusive;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getPriceSpecial() {
        return priceSpecial;
    }

    public int getRechargeDays() {
        return rechargeDays;
    }

    public String getShowAmountMonth01() {
        return showAmountMonth01;
    }

    public String getShowAmountMonth02() {
        return showAmountMonth02;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getSpend() {
        return spend;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Boolean getter named isSelect, pairing with setSelect in bean style.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setGiveDays(int giveDays) {
        this.giveDays = giveDays;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewUserExclusive(String newUserExclusive) {
        this.newUserExclusive = newUserExclusive;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPriceSpecial(int priceSpecial) {
        this.priceSpecial = priceSpecial;
    }

    public void setRechargeDays(int rechargeDays) {
        this.rechargeDays = rechargeDays;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setShowAmountMonth01(String showAmountMonth01) {
        this.showAmountMonth01 = showAmountMonth01;
    }

    public void setShowAmountMonth02(String showAmountMonth02) {
        this.showAmountMonth02 = showAmountMonth02;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
