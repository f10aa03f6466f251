package com.fentafen.player.multicontent.adapter;

import android.content.Context;

/**
 * Items of a two-column grid header: picture and title.
 */
public class TheaterAdapter extends ModuleDetailAdapter {

    public TheaterAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
