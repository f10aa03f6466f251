package com.fentafen.commonbusiness.deliver;

import android.util.SparseIntArray;

import com.fentafen.commonbusiness.global.NewSPTools;

/**
 * Where the user is and what the feeds did, for the statistics: the home tab (nav) id, the page,
 * the recommend trace id, and the refresh / load-more counts per tab.
 */
public class GlobalDeliverDataHolder {

    private static final GlobalDeliverDataHolder INSTANCE = new GlobalDeliverDataHolder();

    public static final SparseIntArray refreshCount = new SparseIntArray();
    public static final SparseIntArray loadMoreCount = new SparseIntArray();

    public int navId = -1;
    public int page;
    public String trackId;

    public static GlobalDeliverDataHolder getInstance() {
        return INSTANCE;
    }

    /** Hot words are asked for while the configured count of them ("hotNum") is positive. */
    public boolean enbaleHotWord() {
        return NewSPTools.getInstance().getInt("hotNum", 10) > 0;
    }
}
