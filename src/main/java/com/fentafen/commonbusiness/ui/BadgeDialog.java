/*
 * Shows a user's badges in a horizontal RecyclerView that fills a plain Dialog. setData swaps in a
 * new BadgeAdapter and scrolls to the given badge.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.adapter.BadgeAdapter;
import com.fentafen.commonbusiness.model.v3.media.MedalInfosBean;

import java.util.List;

/**
 * All badges of a user, the tapped one in view.
 */
public class BadgeDialog extends Dialog {

    private final RecyclerView list;

    public BadgeDialog(Context context) {
        super(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // 16dp in pixels through the display density, e.g. 48 px at density 3.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        setContentView(list);
    }

    public void setData(List<MedalInfosBean> badges, int position) {
        // A null list is passed on with a count of 0 instead of failing on size().
        list.setAdapter(new BadgeAdapter(badges, badges == null ? 0 : badges.size()));
        list.scrollToPosition(position);
    }

    /**
     * Same as setData: the adapter is replaced, not extended.
     */
    public void addList(List<MedalInfosBean> badges, int position) {
        setData(badges, position);
    }
}
