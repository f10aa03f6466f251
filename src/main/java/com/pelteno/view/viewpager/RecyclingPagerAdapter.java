package com.pelteno.view.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.fentafen.commonview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter built like a list adapter: getView gets back a page view that left the screen (of the
 * same view type) to fill again.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final SparseArray<List<View>> mScrapViews = new SparseArray<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        List<View> scrap = mScrapViews.get(type);
        View convertView = scrap != null && !scrap.isEmpty() ? scrap.remove(scrap.size() - 1) : null;
        View view = getView(position, convertView, container);
        view.setTag(R.id.recycling_view_type, type);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Object type = view.getTag(R.id.recycling_view_type);
        int viewType = type instanceof Integer ? (Integer) type : 0;
        List<View> scrap = mScrapViews.get(viewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mScrapViews.put(viewType, scrap);
        }
        scrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are looked up again after a data change (so changed pages are rebuilt). */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
