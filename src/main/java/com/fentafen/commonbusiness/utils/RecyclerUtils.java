/*
 * Static helpers that put a linear or grid LayoutManager on a RecyclerView and turn dp into
 * pixels. Several methods are aliases that forward to the same code.
 */
package com.fentafen.commonbusiness.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView set-up shortcuts and dp sizes.
 */
public class RecyclerUtils {

    /**
     * Uses the RecyclerView's own context; with reverse set, items are laid out from the end.
     */
    public static void setLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverse) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, reverse));
    }

    /** A vertical list. */
    public static void setLinearLayoutManager(RecyclerView recyclerView, Context context) {
        // The one-argument LinearLayoutManager lists items vertically and not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public static void setup(RecyclerView recyclerView, Context context) {
        setLinearLayoutManager(recyclerView, context);
    }

    public static void initLinear(RecyclerView recyclerView, Context context) {
        setLinearLayoutManager(recyclerView, context);
    }

    /**
     * Unlike GridLayoutManager's constructor, this method takes orientation before spanCount.
     */
    public static void initGrid(RecyclerView recyclerView, int orientation, int spanCount, boolean reverse) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, orientation, reverse));
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
