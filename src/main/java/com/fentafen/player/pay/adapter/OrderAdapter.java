/*
 * Binds one order history row: it formats the order id and the total days through string
 * resources. It picks the paid or unpaid label, and the pay time or the creation time, from the
 * pay status.
 */
package com.fentafen.player.pay.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fentafen.commonbusiness.model.pay.OrderItemBean;
import com.fentafen.player.R;

import java.util.List;

/**
 * Row of the order history: order id, days bought, pay state and times.
 */
public class OrderAdapter extends BaseQuickAdapter<OrderItemBean, BaseViewHolder> {

    private final Context context;

    public OrderAdapter(Context context, List<OrderItemBean> data) {
        super(R.layout.item_order, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderItemBean item) {
        // The total adds the package's bonus days, for example 30 recharge days plus 7 given days
        // shows 37. Without a package, only the recharge days count.
        int days = item.getRechargeDays();
        if (item.getRechargePricePackage() != null) {
            days += item.getRechargePricePackage().getGiveDays();
        }
        helper.setText(R.id.tv_item_order_id, context.getString(R.string.order_id, item.getId()));
        helper.setText(R.id.tv_item_order_days, context.getString(R.string.order_days, days));
        // Only status 1 counts as paid; any other value shows as unpaid.
        helper.setText(R.id.tv_item_order_status, item.getOrderPayStatus() == 1
                ? R.string.order_paid : R.string.order_unpaid);
        // A paid order shows when it was paid; any other order shows when it was created.
        helper.setText(R.id.tv_item_order_time, item.getOrderPayStatus() == 1 ? item.getPayTime() : item.getAdd_time());
    }
}
