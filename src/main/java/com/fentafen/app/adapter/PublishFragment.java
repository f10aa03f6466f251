/*
 * Holds a fixed list of fragment instances for a ViewPager2; setFragments replaces that list and
 * refreshes the pager, which then asks for pages by position.
 */
package com.fentafen.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the user page's ViewPager2: the published videos and the liked videos.
 */
public class PublishFragment extends FragmentStateAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    public PublishFragment(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Copies the given list, so later changes to the caller's list don't reach the pager.
     * notifyDataSetChanged makes ViewPager2 read the count and pages again.
     */
    public void setFragments(List<Fragment> fragments) {
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance, not a new one; position must be below getItemCount.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
