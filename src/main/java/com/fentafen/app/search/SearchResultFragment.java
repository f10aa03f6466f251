package com.fentafen.app.search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentafen.app.R;
import com.fentafen.app.ui.UserSeachListFragment;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.NavigationSearchDataEvent;
import com.fentafen.commonbusiness.model.v1.CommmonStrTypeNavDataWrap;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.utils.TabHelper;
import com.fentafen.commonbusiness.utils.TaskManger;
import com.fentafen.player.player.AbsPlayerFragmentForSquare;
import com.fentafen.player.player.IBasePageFragment;
import com.fentafen.player.player.IPlayerSquareDataFragmentCallback;
import com.fentafen.player.player.MainPagerAdapter;
import com.fentafen.player.player.OuterSquarePlayCooperation;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows search results as ViewPager tabs. The tab list comes either from task 3 or from a
 * NavigationSearchDataEvent.
 */
public class SearchResultFragment extends AbsPlayerFragmentForSquare implements IPlayerSquareDataFragmentCallback {

    public static final String TAG_OUT_PLAYER = "search_page_player_tag";
    public static final boolean enbaleVideoPlay = false;
    private int currentIndex = 0;
    private ViewPager viewPager;
    private MagicIndicator scrollIndicatorView;
    private String mSearchKey;
    private MainPagerAdapter<CommmonStrTypeNavDataWrap> mainPagerAdapter;
    private OuterSquarePlayCooperation mOuterSquarePlayFragment;
    private List<CommmonStrTypeNavDataWrap> titles;
    private boolean isSavedInstanceState;
    private int mFrom;
    // 指定时只显示该请求类型的搜索tab
    private String showSearchTab;

    @Override
    public void onToggleUi(boolean toShow) {
    }

    private void initView(Bundle savedInstanceState) {

    }

    @Override
    public void setUsedInWhichPage(int pageSize, String requestType, int pageKindType, List<CardDataItemForPlayer> cacheDatas) {

    }

    /**
     * A null or empty result leaves the tabs unbuilt. On IllegalArgumentException, task 3 is
     * started again without a callback.
     */
    private void checkTabhostConfig() {
        TaskManger.getInstance()
            .startTask(3, new TaskManger.OldValueCallBackAdapter<List<CommmonStrTypeNavDataWrap>>(false) {

                @Override
                public void onFailure(Throwable throwable) {
                    if (throwable instanceof IllegalArgumentException) {
                        TaskManger.getInstance().startTask(3);
                    }
                }

                @Override
                public void onOldSucess(List<CommmonStrTypeNavDataWrap> navDataWraps) {
                    if (navDataWraps == null || navDataWraps.isEmpty()) {
                        return;
                    }
                    SearchResultFragment.this.initTabHost(navDataWraps);
                }
            });
    }

    private void initTabHost(List<CommmonStrTypeNavDataWrap> navDataWraps) {
        // With no requested tab only one page remains, so the indicator is hidden.
        scrollIndicatorView.setVisibility(TextUtils.isEmpty(showSearchTab) ? View.GONE : View.VISIBLE);
        // 未指定tab时只保留第一个tab
        if ((TextUtils.isEmpty(showSearchTab)) && navDataWraps != null && navDataWraps.size() > 1) {
            this.titles = new ArrayList<>();
            for (int i = 0; i < navDataWraps.size(); i++) {
                if (i == 0) {
                    this.titles.add(navDataWraps.get(i));
                }
            }
        } else {
            // Lists of size 0 or 1, and null, pass through unchanged. For null, the adapter setup
            // below is skipped but the post still runs.
            this.titles = navDataWraps;
        }
        // 只保留与showSearchTab类型一致的搜索项
        if (!TextUtils.isEmpty(showSearchTab)) {
            List<CommmonStrTypeNavDataWrap> newTitles = new ArrayList<>();
            for (int i = 0; i < this.titles.size(); i++) {
                if (TextUtils.equals(this.titles.get(i).requestType, showSearchTab)) {
                    newTitles.add(this.titles.get(i));
                    break;
                }
            }
            // Only the first match is kept. If nothing matches, the full list stays, so every tab
            // is shown.
            if (!newTitles.isEmpty()) {
                this.titles = newTitles;
            }
        }
        if (titles != null && !titles.isEmpty()) {
            List<String> titleNames = new ArrayList<>(this.titles.size());
            for (CommmonStrTypeNavDataWrap navDataWrap : this.titles) {
                titleNames.add(navDataWrap.title);
            }
            int unselectColor = Color.parseColor("#88899D");
            int selectcolor = Color.parseColor("#3C3D4A");
            int bottomLineColor = Color.parseColor("#FD415F");
            // Colour order is unselected, selected, bottom line. Text size is 15. The last flag is
            // true only for three or fewer tabs.
            TabHelper.initDefualtTab(this.getContext(), titleNames, viewPager, scrollIndicatorView, new int[] { unselectColor, selectcolor, bottomLineColor },
                15
                , null, false, this.titles.size() <= 3);
            mainPagerAdapter = new MainPagerAdapter<CommmonStrTypeNavDataWrap>(getChildFragmentManager()) {

                @Override
                public androidx.fragment.app.Fragment getItem(int position) {
                    // The "user" request type gets its own fragment; every other type uses the
                    // adapter's default page.
                    if (TextUtils.equals(titles.get(position).requestType, "user")) {
                        return new UserSeachListFragment();
                    }
                    return super.getItem(position);
                }
            };
            mainPagerAdapter.setPageDataList(titles);
            mainPagerAdapter.setOuterSquarePlayCooperation(mOuterSquarePlayFragment);
            mainPagerAdapter.setPlayerSquareDataFragmentCallback(SearchResultFragment.this);
            viewPager.setAdapter(mainPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                    onPageSelect();
                }
            });
            // After state restore, the current page is told to reload once.
            if (isSavedInstanceState) {
                androidx.fragment.app.Fragment currentFragment = mainPagerAdapter.getCurrent(currentIndex);
                if (currentFragment == null) {
                } else if (currentFragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) currentFragment).loadData(true);
                }
            }
        }
        // ViewPager does not call onPageSelected for the initial page, so the first load is posted
        // until after layout.
        getActivity().getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                onPageSelect();
            }
        });
    }

    /**
     * Does nothing until the adapter exists. Every call, including visibility changes, loads the
     * current page with mSearchKey and records a click_tab event.
     */
    private void onPageSelect() {
        if (mainPagerAdapter == null) {
            return;
        }
        Fragment currentFragment = mainPagerAdapter.getCurrent(currentIndex);
        currentFragment = mainPagerAdapter.getCurrent(currentIndex);
        if (currentFragment == null) {
        } else if (currentFragment instanceof IBasePageFragment) {
            ((IBasePageFragment) currentFragment).loadData(isSavedInstanceState, mSearchKey);
        }
        new StatisticsRecoder().onEvent("click_tab").p("navId", GlobalDeliverDataHolder.getInstance().navId)
            .p("source").record();
    }

    @Override
    public int getPageDef() {
        return mFrom;
    }

    @Override
    public void showComment(String rootCommentId, String commentId, String replyCommentId, boolean hasMoreComment, String videoId, String videoUserId, boolean isMy, String authorId, final OseaVideoItem commentInfo) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.player_module_fragment_square_search, container, false);
        viewPager = view.findViewById(com.fentafen.player.R.id.pager_content);
        scrollIndicatorView = view.findViewById(com.fentafen.player.R.id.tab_host);
        // Marks a recreated fragment; the flag is forwarded to each page's loadData.
        isSavedInstanceState = savedInstanceState != null;
        initView(savedInstanceState);
        checkTabhostConfig();
        return view;
    }

    /**
     * Runs on the main thread because initTabHost changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitSearchTab(final NavigationSearchDataEvent event) {
        initTabHost(event.getNavDataWraps());
    }

    @Override
    protected void handleMessageImpl(Message msg) {
    }

    /**
     * Call this before a page is selected, since onPageSelect reads mSearchKey. The from value is
     * what getPageDef returns.
     */
    public void setSearchWord(String searchKey, int from) {
        mSearchKey = searchKey;
        this.mFrom = from;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onPageSelect();
        }
    }

    /**
     * Read only inside initTabHost, so set it before the tabs are built.
     */
    public void setShowSearchTab(String showSearchTab) {
        this.showSearchTab = showSearchTab;
    }
}
