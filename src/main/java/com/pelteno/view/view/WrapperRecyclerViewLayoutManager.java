package com.pelteno.view.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager for lists whose data may change between a notify and the next layout: such a
 * layout pass is dropped (the next one shows the list) instead of ending the app.
 */
public class WrapperRecyclerViewLayoutManager extends LinearLayoutManager {

    public WrapperRecyclerViewLayoutManager(Context context) {
        super(context);
    }

    public WrapperRecyclerViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
