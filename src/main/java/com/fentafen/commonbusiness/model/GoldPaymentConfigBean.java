package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The gold amounts a group can be joined with.
 */
public class GoldPaymentConfigBean {

    @SerializedName("list")
    @Expose
    private List<GoldPaymentConfigListItemBean> list;

    public List<GoldPaymentConfigListItemBean> getList() {
        return list;
    }

    /** One choice: its pay id, the gold it costs, its kind and its title ("" shows the default title of the row). */
    public static class GoldPaymentConfigListItemBean {
        @SerializedName("payId")
        @Expose
        private int payID;

        @SerializedName("gold")
        @Expose
        private int gold;

        @SerializedName("type")
        @Expose
        private int type;

        @SerializedName("title")
        @Expose
        private String title;

        public int getPayID() {
            return payID;
        }

        public int getGold() {
            return gold;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
