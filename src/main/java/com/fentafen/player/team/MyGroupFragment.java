/*
 * initViews builds two InnerAboutGroupFragment pages with relations "own" and "join", stored at
 * keys 0 and 1 of fragmentSparseArray. The inner adapter takes its count and pages from that
 * array. initViews passes the two title strings to initDefualtTab, which fills the MagicIndicator
 * and binds it to the pager. onViewCreated registers mISwipe with the activity's swipe-back page,
 * which reports interception only on the first page.
 */
package com.fentafen.player.team;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelteno.view.SimpleCommNavUi;
import com.pelteno.view.swip.SwipeBackHelper;
import com.pelteno.view.swip.SwipeBackPage;
import com.pelteno.view.view.FixedViewPager;
import com.pelteno.view.viewpager.OseaFragmentStatePagerAdapter;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.player.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyGroupFragment extends CommonActivityFragment {
    @BindView(R.id.magic_indicator_my_group)
    MagicIndicator mHorizontalTopScrollView;

    @BindView(R.id.viewPager_my_group)
    FixedViewPager viewPagerMyGroup;

    private SwipeBackPage.ISwipe mISwipe = new SwipeBackPage.ISwipe() {
        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev) {
            // True on the first page, or when the pager field is null before binding or after
            // unbind; false on the second page.
            return viewPagerMyGroup == null || viewPagerMyGroup.getCurrentItem() == 0;
        }

        @Override
        public boolean shouldDispatchTouchEvent(MotionEvent ev) {
            return false;
        }
    };

    /**
     * Title string ids in page order: index 0 labels key 0 ("own"), index 1 labels key 1 ("join").
     */
    private int[] titles = new int[]{
            R.string.mine_my_group_created,
            R.string.mine_my_group_joined
    };
    /**
     * Keyed by page position; the adapter uses size() as the count and get(position) as the page,
     * so keys must run contiguously from 0.
     */
    private SparseArray<Fragment> fragmentSparseArray;

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_my_group_fragment;
    }

    @Override
    public int getPageDef() {
        return 49;
    }

    @Override
    protected void initViews() {
        if (mCommNavUi != null) {
            mCommNavUi.setTitle(R.string.mine_my_group);
            mCommNavUi.setOnBackPressedListener(new SimpleCommNavUi.IOnBackPressed() {
                @Override
                public void onBackPressed() {
                    Statistics.onEventDeliverForAll("feedback_back");
                }
            });
        }
        fragmentSparseArray = new SparseArray<>();
        InnerAboutGroupFragment my_created = new InnerAboutGroupFragment().setmRelation("own");
        fragmentSparseArray.put(0, my_created);
        InnerAboutGroupFragment my_joined = new InnerAboutGroupFragment().setmRelation("join");
        fragmentSparseArray.put(1, my_joined);

        // With two fragments this limit is 2, so both pages are retained while switching between
        // them.
        viewPagerMyGroup.setOffscreenPageLimit(fragmentSparseArray.size());
        viewPagerMyGroup.setAdapter(new CandyBoxViewPagerAdapter(getChildFragmentManager()));
        // Resolves each title id to text in array order, giving one label per page.
        List<String> mDataList = new ArrayList<>(titles.length);
        if (titles != null) {
            for (int title : titles) {
                mDataList.add(getString(title));
            }
        }
        // Returns without building tabs if either the pager or the indicator is null.
        initDefualtTab(getContext(), mDataList, viewPagerMyGroup, mHorizontalTopScrollView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the activity has no swipe-back page, mISwipe is never registered.
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(getActivity());
        if (swipeBackPage != null) {
            swipeBackPage.setSwipeViewPager(mISwipe);
        }
    }

    /**
     * getItem hands back the instances already stored in fragmentSparseArray instead of creating
     * new fragments.
     */
    private class CandyBoxViewPagerAdapter extends OseaFragmentStatePagerAdapter {

        CandyBoxViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentSparseArray.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position with no key yields null, so count and keys must agree.
            return fragmentSparseArray.get(position);
        }

    }

    /**
     * Builds one tab per entry in titles, each with a coloured line indicator and a click that
     * switches the pager, then binds the indicator to the pager. titles is held by reference and
     * read on every count and title request.
     */
    public static void initDefualtTab(Context context, final List<String> titles, final ViewPager viewpager, MagicIndicator magicIndicator) {
        if (viewpager == null || magicIndicator == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the tabs across the full width, so the two tabs here each take half.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.getPaint().setColor(Color.parseColor("#FD415F"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#88899D"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#3c3d4a"));
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false switches the page without a smooth-scroll animation.
                        viewpager.setCurrentItem(index, false);
                    }
                });
                return colorTransitionPagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator,
        // so the line and title colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }
}
