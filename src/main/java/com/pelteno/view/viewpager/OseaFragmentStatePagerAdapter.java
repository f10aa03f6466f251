package com.pelteno.view.viewpager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The pager adapter of the app's tab pages: one fragment per page, its state kept while it is off
 * screen; pages learn they are shown through setUserVisibleHint.
 */
public abstract class OseaFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    @SuppressWarnings("deprecation")
    public OseaFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
