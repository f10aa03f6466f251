package com.fentafen.player.multicontent.adapter;

import android.content.Context;

/**
 * Items of a scrolling poster row header: picture and title.
 */
public class PlayBillAdapter extends ModuleDetailAdapter {

    public PlayBillAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
