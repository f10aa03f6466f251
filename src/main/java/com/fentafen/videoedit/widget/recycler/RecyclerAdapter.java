package com.fentafen.videoedit.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

/**
 * How a VSRecyclerView loaded with loadData makes and fills its rows.
 */
public class RecyclerAdapter {

    public interface OnItemLoading<T> {

        View onCreateView(ViewGroup parent, int type);

        /**
         * Fills the row at position with t (index is the same position).
         */
        void onLoadView(View view, int position, T t, int index);
    }
}
