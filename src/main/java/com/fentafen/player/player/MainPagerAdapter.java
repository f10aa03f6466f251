/*
 * Supplies one PlayerSquareDataFragment per entry of a list of BaseTitleNav models for a view
 * pager. Each time a page is instantiated, it hands the fragment its model, the shared
 * OuterSquarePlayCooperation and the data callback. It also records the fragment by position so
 * getCurrent can return it. destroyItem reverses that wiring. Because getItemPosition always
 * returns POSITION_NONE, setPageDataList rebuilds every page. onConfigChanged marks detached pages
 * dirty, and onDestroy drops the list and both shared references.
 */
package com.fentafen.player.player;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelteno.view.viewpager.OseaFragmentStatePagerAdapter;
import com.fentafen.commonbusiness.model.v1.BaseTitleNav;
import com.fentafen.utils.logger.DebugLog;

import java.util.List;

public class MainPagerAdapter<T extends BaseTitleNav> extends OseaFragmentStatePagerAdapter {

    private static final String TAG = "MainPagerAdapter";

    /**
     * Holds live fragments keyed by pager position. instantiateItem fills it and destroyItem
     * removes from it, so getCurrent returns null for a page that is not currently instantiated.
     */
    private SparseArray<Fragment> totalFragment;

    /**
     * 自定义的集合
     */
    private List<T> fragmentsExtra = null;

    private IPlayerSquareDataFragmentCallback mPlayerSquareDataFragmentCallback;

    private OuterSquarePlayCooperation mOuterSquarePlayFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        totalFragment = new SparseArray<>();

    }

    /**
     * Before the page is dropped, it is marked finished and its cooperation and callback
     * references are set to null, so the destroyed fragment no longer points at them. Any
     * exception in this path is printed and swallowed.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
            Fragment fragment = totalFragment.get(position);
            if (fragment instanceof IBasePageFragment) {
                ((IBasePageFragment) fragment).setPageFinished();
                ((IBasePageFragment) fragment).setOuterSquarePlayCooperation(null);
                ((IBasePageFragment) fragment).setPlayerSquareDataFragmentCallback(null);
            }
            totalFragment.remove(position);
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "call destroyItem " + position);
                DebugLog.w("PlayerSquareDataFragment", " >>> call destroyItem " + fragmentsExtra.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        if (fragmentsExtra == null) {
            return 0;
        }
        return fragmentsExtra.size();
    }

    public Fragment getCurrent(int index) {
        return totalFragment.get(index);
    }

    @Override
    public Fragment getItem(int position) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "call getItem " + position);
        }
        return new PlayerSquareDataFragment<>();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager discard and recreate all pages
        // on each notifyDataSetChanged. That is how a new list from setPageDataList takes effect.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentsExtra.get(position).getTitle();
    }

    /**
     * The model, cooperation and callback are set on whatever fragment super returns, not only on
     * fragments created by getItem. A reused fragment therefore still gets the model for its
     * current position.
     */
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof IBasePageFragment) {
            ((IBasePageFragment) fragment).setPageDataModel(fragmentsExtra.get(position));
            ((IBasePageFragment) fragment).setOuterSquarePlayCooperation(mOuterSquarePlayFragment);
            ((IBasePageFragment) fragment).setPlayerSquareDataFragmentCallback(mPlayerSquareDataFragmentCallback);
        }
        totalFragment.put(position, fragment);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "pp call instantiateItem " + position);
            DebugLog.d(TAG, "pp fragment call instantiateItem=" + fragment);
        }
        return fragment;
    }

    /**
     * Only config types 1 and 2 are acted on; any other value returns at once. Pages whose state
     * data reports detached are flagged dirty with that type, and attached pages are left
     * unchanged.
     */
    public void onConfigChanged(int configType) {
        if (configType != 1 && configType != 2) {
            return;
        }
        if (fragmentsExtra != null) {
            for (T page : fragmentsExtra) {
                if (page.getPageStateData().isDetached()) {
                    page.getPageStateData().setDataDirtyFlag(true, configType);
                }
            }
        }
    }

    public void onDestroy() {
        totalFragment.clear();
        if (fragmentsExtra != null) {
            // The field holds the exact list passed to setPageDataList, so clearing it also
            // empties the caller's list.
            fragmentsExtra.clear();
            fragmentsExtra = null;
        }

        mOuterSquarePlayFragment = null;
        mPlayerSquareDataFragmentCallback = null;

    }

    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation mOuterSquarePlayFragment) {
        this.mOuterSquarePlayFragment = mOuterSquarePlayFragment;
    }

    /**
     * 设置自定义的集合
     */
    public void setPageDataList(List<T> list) {
        // The reference is stored as given. A null list makes getCount return zero pages.
        this.fragmentsExtra = list;
        notifyDataSetChanged();
    }

    public void setPlayerSquareDataFragmentCallback(IPlayerSquareDataFragmentCallback callback) {
        this.mPlayerSquareDataFragmentCallback = callback;
    }

}
