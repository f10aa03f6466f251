/*
 * A pager adapter in which every page is a PlayerSquareDataFragment fed by one BaseTitleNav model
 * from the list given to setPageDataList. instantiateItem hands each fragment its model, the outer
 * cooperation object and the data callback, records it in totalFragment by position, and later
 * attaches a PagerSnapHelper to its RecyclerView. destroyItem releases those callbacks and drops
 * the record. Because getItemPosition answers POSITION_NONE, each notifyDataSetChanged makes the
 * pager rebuild all pages.
 */
package com.fentafen.player.player;

import android.content.res.Configuration;
import android.os.Handler;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager.widget.PagerAdapter;

import com.pelteno.view.viewpager.OseaFragmentStatePagerAdapter;
import com.fentafen.commonbusiness.model.v1.BaseTitleNav;
import com.fentafen.utils.logger.DebugLog;

import java.util.List;

/**
 * 支持动态刷新PagerAdapter
 */
public class DouyinPagerAdapter<T extends BaseTitleNav> extends OseaFragmentStatePagerAdapter {

    private static final String TAG = "MainPagerAdapter";
    private List<T> fragmentsExtra = null;
    private OuterSquarePlayCooperation mOuterSquarePlayFragment;
    private IPlayerSquareDataFragmentCallback mPlayerSquareDataFragmentCallback;
    /**
     * Maps each position to the fragment currently live there; instantiateItem fills it and
     * destroyItem empties it, so getCurrent returns null for pages the pager has not kept.
     */
    private SparseArray<Fragment> totalFragment = new SparseArray<>();

    public DouyinPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
            // The page is marked finished and its references to the cooperation object and
            // callback are cleared, so the destroyed fragment no longer reaches them.
            Fragment registerFragment = totalFragment.get(position);
            if (registerFragment instanceof IBasePageFragment) {
                ((IBasePageFragment) registerFragment).setPageFinished();
                ((IBasePageFragment) registerFragment).setOuterSquarePlayCooperation(null);
                ((IBasePageFragment) registerFragment).setPlayerSquareDataFragmentCallback(null);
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
        return fragmentsExtra == null ? 0 : fragmentsExtra.size();
    }

    public Fragment getCurrent(int position) {
        return totalFragment.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "call getItem " + position);
        }
        // Returns a new instance each time; its content comes from the model attached in
        // instantiateItem, not from the position here.
        return new PlayerSquareDataFragment();
    }

    // 动态更新PagerAdapter的重点是这个方法的处理
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentsExtra.get(position).getTitle();
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof IBasePageFragment) {
            ((IBasePageFragment) fragment).setPageDataModel(fragmentsExtra.get(position));
            ((IBasePageFragment) fragment).setOuterSquarePlayCooperation(mOuterSquarePlayFragment);
            ((IBasePageFragment) fragment).setPlayerSquareDataFragmentCallback(mPlayerSquareDataFragmentCallback);

        }
        if (fragment instanceof PlayerSquareDataFragment) {
            ((PlayerSquareDataFragment) fragment).setDouYinPage(true);
        }
        // The snap helper is attached 500 ms later through a Handler on the calling thread's
        // looper, so getSquareRecyclerView is read only then, not during instantiation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment instanceof PlayerSquareDataFragment) {
                    new PagerSnapHelper().attachToRecyclerView(((PlayerSquareDataFragment) fragment).getSquareRecyclerView());
                }
            }
        }, 500);
        totalFragment.put(position, fragment);

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "pp call instantiateItem " + position);
            DebugLog.d(TAG, "pp fragment call instantiateItem=" + fragment);
        }
        return fragment;
    }

    public void onConfigChanged(int configType) {
        // Only portrait and landscape changes act; each model whose page state is detached gets
        // the dirty flag together with that orientation.
        if (configType == Configuration.ORIENTATION_PORTRAIT || configType == Configuration.ORIENTATION_LANDSCAPE) {
            if (fragmentsExtra != null) {
                for (T pageDataModel : fragmentsExtra) {
                    if (pageDataModel.getPageStateData().isDetached()) {
                        pageDataModel.getPageStateData().setDataDirtyFlag(true, configType);
                    }
                }
            }
        }
    }

    public void onDestroy() {
        totalFragment.clear();
        // fragmentsExtra is the caller's own list from setPageDataList, so clear() empties that
        // list too, and getCount then returns 0.
        if (fragmentsExtra != null) {
            fragmentsExtra.clear();
            fragmentsExtra = null;
        }
        mOuterSquarePlayFragment = null;
        mPlayerSquareDataFragmentCallback = null;
    }

    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation outerSquarePlayFragment) {
        mOuterSquarePlayFragment = outerSquarePlayFragment;
    }

    /**
     * Stores the list by reference and notifies; with POSITION_NONE the pager drops and re-creates
     * every page.
     */
    public void setPageDataList(List<T> tabs) {
        fragmentsExtra = tabs;
        notifyDataSetChanged();
    }

    public void setPlayerSquareDataFragmentCallback(IPlayerSquareDataFragmentCallback playerSquareDataFragmentCallback) {
        mPlayerSquareDataFragmentCallback = playerSquareDataFragmentCallback;
    }
}
