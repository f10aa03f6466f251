/*
 * Helpers that give a RecyclerView a linear or grid layout manager, optionally with scrolling
 * switched off in both directions, and that convert between dp, sp and pixels using the display
 * density.
 */
package com.fentafen.commonbusiness.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtilsBoom {

    /**
     * The same scroll flag answers for both axes, so false stops scrolling in either orientation.
     * Reverse layout is always off.
     */
    public static LinearLayoutManager getRecyclerViewManager(Context context, int orientation, boolean scroll){
        return  new LinearLayoutManager(context,orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return scroll;
            }

            @Override
            public boolean canScrollHorizontally() {
                return scroll;
            }
        };
    }

    //获取recyclerView 布局
    public static void setRecyclerViewManager(RecyclerView recyclerView, int orientation, boolean scroll){
        // A null view is ignored rather than failing.
        if (null==recyclerView){
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return scroll;
            }

            @Override
            public boolean canScrollHorizontally() {
                return scroll;
            }
        });
        // Tells RecyclerView that adapter content changes never change its own size.
        recyclerView.setHasFixedSize(true);
    }



    //获取recyclerView 布局
    public static void setRvGridLayoutManager(RecyclerView recyclerView, int orientation, int spanCount){
        if (null==recyclerView){
            return;
        }
        // No scroll override here, so scrolling follows GridLayoutManager's normal behaviour for
        // the given orientation.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),spanCount,orientation,false));
    }


    //获取recyclerView 布局
    public static void setRvGridLayoutManager(RecyclerView recyclerView, int orientation, int spanCount, boolean scroll){
        if (null==recyclerView){
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),spanCount,orientation,false){
            @Override
            public boolean canScrollVertically() {
                return scroll;
            }

            @Override
            public boolean canScrollHorizontally() {
                return scroll;
            }
        } );
    }

    //获取recyclerView 布局
    public static void setRecyclerViewManager(RecyclerView recyclerView, Context context){
        // Unlike the other setters there is no null check, and the layout is always vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. With
        // density 2.75, 10dp gives 27.5 + 0.5 = 28.0, which becomes 28; a negative value only
        // truncates toward zero.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // With density 2.75, 100px gives 36.36 + 0.5 = 36.86, which becomes 36dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的字体缩放从 sp 的单位 转成为 px
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value yields more
        // pixels when system text is enlarged.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
