/*
 * Gson-mapped page of orders: the orders array becomes OrderItemBean objects, and page holds its
 * paging block.
 */
package com.fentafen.commonbusiness.model.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    /**
     * The Java name data differs from the JSON key orders; getData and setData use the Java name.
     */
    @Expose
    @SerializedName("orders")
    private List<OrderItemBean> data;
    @Expose
    @SerializedName("page")
    private OrdersPageBean page;

    public List<OrderItemBean> getData() {
        return data;
    }

    public OrdersPageBean getPage() {
        return page;
    }

    public void setData(List<OrderItemBean> data) {
        this.data = data;
    }

    public void setPage(OrdersPageBean page) {
        this.page = page;
    }
}
