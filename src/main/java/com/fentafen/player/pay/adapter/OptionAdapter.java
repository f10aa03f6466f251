/*
 * Binds one drop-down option: the name goes into the text view, and the option's selected flag
 * becomes the view's selected state, which is how the chosen option is drawn.
 */
package com.fentafen.player.pay.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fentafen.player.R;
import com.fentafen.player.pay.model.CardOption;

import java.util.List;

/**
 * Row of a drop-down list on the card binding form; the selected option is drawn selected.
 */
public class OptionAdapter extends BaseQuickAdapter<CardOption, BaseViewHolder> {

    public OptionAdapter(@Nullable List<CardOption> data) {
        super(R.layout.item_card_option, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CardOption item) {
        TextView textView = helper.getView(R.id.tv_item_card_option);
        textView.setText(item.getName());
        textView.setSelected(item.isSelected());
    }
}
