/*
 * Shows medal icons in a list, one image per item, loading each item's icon into the badge view,
 * and caps the item count at a limit set at construction.
 */
package com.fentafen.commonbusiness.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.model.v3.media.MedalInfosBean;
import com.fentafen.commonbusiness.utils.ImageLoadUtils;

import java.util.List;

public class BadgeAdapter extends BaseQuickAdapter<MedalInfosBean, BaseViewHolder> {
    /**
     * Items past this limit stay in the data but are never bound or shown.
     */
    private int maxSize;

    public BadgeAdapter(List<MedalInfosBean> data, int maxSize) {
        super(R.layout.main_medal_item_layout, data);
        this.maxSize=maxSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalInfosBean item) {
        ImageLoadUtils.loadImage((ImageView) helper.getView(R.id.iv_badge),item.getIcon());
    }

    @Override
    public int getItemCount() {
        // With 7 items and maxSize 5, this returns 5, so only the first five are displayed.
        if (getData().size()<=maxSize){
            return super.getItemCount();
        }else {
            return maxSize;
        }
    }
}
