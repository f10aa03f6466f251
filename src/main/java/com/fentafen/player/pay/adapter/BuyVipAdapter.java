/*
 * Binds one VIP plan cell: the time span, the two amount texts and the tag come from the bean. An
 * empty tag hides its view, and the plan's select flag sets the root layout's selected state.
 */
package com.fentafen.player.pay.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fentafen.commonbusiness.model.pay.PayVipBean;
import com.fentafen.player.R;

import java.util.List;

/**
 * Grid cell of one VIP plan: its time span, the two price texts, its tag, and whether it is the
 * selected plan.
 */
public class BuyVipAdapter extends BaseQuickAdapter<PayVipBean, BaseViewHolder> {

    public BuyVipAdapter(@Nullable List<PayVipBean> data) {
        super(R.layout.item_buy_vip, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PayVipBean item) {
        helper.setText(R.id.tv_item_buy_vip_time, item.getShowTime());
        helper.setText(R.id.tv_item_buy_vip_amount_01, item.getShowAmountMonth01());
        helper.setText(R.id.tv_item_buy_vip_amount_02, item.getShowAmountMonth02());
        helper.setText(R.id.tv_item_buy_vip_tag, item.getTag());
        // TextUtils.isEmpty hides the tag for both null and "".
        helper.setGone(R.id.tv_item_buy_vip_tag, TextUtils.isEmpty(item.getTag()));
        View root = helper.getView(R.id.ll_item_buy_vip);
        // Selection is drawn only through the view's selected state, so the list must be redrawn
        // after the select flags change.
        root.setSelected(item.isSelect());
    }
}
