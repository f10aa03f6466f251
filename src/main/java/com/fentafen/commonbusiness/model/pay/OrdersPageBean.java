/*
 * Gson model mapping the JSON "page" key to pageId and "total" to totalPages; either one reads 0
 * when its key is missing.
 */
package com.fentafen.commonbusiness.model.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging of the order list.
 */
public class OrdersPageBean {

    @SerializedName("page")
    @Expose
    private int pageId;

    @SerializedName("total")
    @Expose
    private int totalPages;

    public int getPageId() {
        return pageId;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
