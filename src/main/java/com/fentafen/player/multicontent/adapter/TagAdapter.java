package com.fentafen.player.multicontent.adapter;

import android.content.Context;

import com.fentafen.commonbusiness.model.v1.ModuleDetail;

/**
 * The tag row under a banner: one tag text per item.
 */
public class TagAdapter extends ModuleDetailAdapter {

    public TagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected String getTitle(ModuleDetail detail) {
        return detail.getTag();
    }
}
