/*
 * Serves a pager whose pages are video list fragments, one per element of the list handed to
 * setPageDataList. Each fragment is created empty in getItem and gets its data, page token and
 * callbacks in instantiateItem, which also records it by position so getCurrent can return it.
 * destroyItem detaches those callbacks and forgets the position. Call the token, cooperation and
 * callback setters before pages are instantiated, because only fragments instantiated afterwards
 * receive the new values.
 */
package com.fentafen.player.player;

import android.content.res.Configuration;
import android.os.Handler;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.pelteno.view.viewpager.OseaFragmentStatePagerAdapter;
import com.fentafen.commonbusiness.model.v1.VideoListDataWrap;
import com.fentafen.utils.logger.DebugLog;

import java.util.List;

public class VideoListPagerAdapter<T extends VideoListDataWrap> extends OseaFragmentStatePagerAdapter {

    private static final String TAG = "MainPagerAdapter";
    /**
     * Page data, one page per element; null means no pages. The caller's list is held by
     * reference, not copied.
     */
    private List<T> fragmentsExtra = null;

    private OuterSquarePlayCooperation mOuterSquarePlayFragment;
    private IPlayerSquareDataFragmentCallback mPlayerSquareDataFragmentCallback;
    private String mPageToken;
    /**
     * Live fragments keyed by pager position, added in instantiateItem and removed in destroyItem.
     */
    private SparseArray<Fragment> totalFragment = new SparseArray<>();
    private int indexPage;

    public VideoListPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from the base class, the fragment calls or the debug logging is printed
        // and swallowed, so the pager carries on.
        try {
            super.destroyItem(container, position, object);
            Fragment f = totalFragment.get(position);
            // Marks the page finished and drops its cooperation and callback, so the destroyed
            // fragment no longer refers to them.
            if (f instanceof IBasePageFragment) {
                ((IBasePageFragment) f).setPageFinished();
                ((IBasePageFragment) f).setOuterSquarePlayCooperation(null);
                ((IBasePageFragment) f).setPlayerSquareDataFragmentCallback(null);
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

    /**
     * Returns null for a position that is not instantiated, and for every position after
     * onDestroy.
     */
    public Fragment getCurrent(int position) {
        return totalFragment.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "call getItem " + position);
        }
        // Created with no data; instantiateItem binds the page data for its position.
        VideoListDataFragment<T> videoListDataFragment = new VideoListDataFragment<>();
        return videoListDataFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged, which setPageDataList calls,
        // destroy and re-instantiate the shown pages so they bind the new list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentsExtra.get(position).getTitle();
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof IBasePageFragment) {
            ((IBasePageFragment) fragment).setPageToken(mPageToken,indexPage);
            ((IBasePageFragment) fragment).setPageDataModel(fragmentsExtra.get(position));
            ((IBasePageFragment) fragment).setOuterSquarePlayCooperation(mOuterSquarePlayFragment);
            ((IBasePageFragment) fragment).setPlayerSquareDataFragmentCallback(mPlayerSquareDataFragmentCallback);
        }
        if (fragment instanceof VideoListDataFragment) {
            ((VideoListDataFragment) fragment).setDouYinPage(true);
        }
        // The snap helper, which stops the list on one item per fling, is attached 500 ms later
        // because the fragment's recycler view may not exist yet; the view is fetched only when
        // the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment instanceof VideoListDataFragment) {
                    PagerSnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(((VideoListDataFragment) fragment).getSquareRecyclerView());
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

    /**
     * Only landscape or portrait is handled: each page whose state is detached has its data
     * flagged dirty along with that orientation. Attached pages and other type values are left
     * alone.
     */
    public void onConfigChanged(int type) {
        if (type == Configuration.ORIENTATION_LANDSCAPE || type == Configuration.ORIENTATION_PORTRAIT) {
            if (fragmentsExtra != null) {
                for (T itemData : fragmentsExtra) {
                    if (itemData.getPageStateData().isDetached()) {
                        itemData.getPageStateData().setDataDirtyFlag(true, type);
                    }
                }
            }
        }
    }

    public void onDestroy() {
        totalFragment.clear();
        if (fragmentsExtra != null) {
            // This also empties the caller's own list, since setPageDataList kept the reference;
            // getCount then returns 0.
            fragmentsExtra.clear();
            fragmentsExtra = null;
        }
        mOuterSquarePlayFragment = null;
        mPlayerSquareDataFragmentCallback = null;
    }

    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation outerSquarePlayFragment) {
        mOuterSquarePlayFragment = outerSquarePlayFragment;
    }

    public void setPageDataList(List<T> pageDataList) {
        fragmentsExtra = pageDataList;
        notifyDataSetChanged();
    }

    /**
     * Read only when a page is instantiated, so pages already shown keep the old token and index
     * until they are recreated.
     */
    public void setPageSearch(String pageToken,int index) {
        mPageToken = pageToken;
        indexPage = index;
    }

    public void setPlayerSquareDataFragmentCallback(IPlayerSquareDataFragmentCallback playerSquareDataFragmentCallback) {
        mPlayerSquareDataFragmentCallback = playerSquareDataFragmentCallback;
    }
}
