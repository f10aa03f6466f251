/*
 * Hosts a single-tab video list: a floating player fragment is placed in one frame, and a
 * ViewPager holds the data pages built from a one-entry tab list. onCreateView records whether
 * state is being restored, creates or recovers the player, then builds the pager adapter.
 * Selecting a page stops play on that page, loads its data and records its navId for statistics.
 * Back presses, visibility, key and volume queries, play control and scroll-to-top requests are
 * mostly forwarded to the page currently shown by the pager. Page settings are written both to
 * fields here and to static fields of VideoListDataFragment, so pages created later read the same
 * values.
 */
package com.fentafen.player.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.pelteno.view.ViewUtilsWrapper;
import com.fentafen.commonbusiness.base.BaseMvpFragment;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.HotWordEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.MainTabRefreshFinishedEvent;
import com.fentafen.commonbusiness.eventbus.OnVideoListFinishEvent;
import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.commonbusiness.model.v1.VideoListDataWrap;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频列表
 */

public class VideoListFragmentContainer extends VideoListFragmentForSquare {

    /**
     * Player fragment shared with every pager page through the adapter; created fresh or recovered
     * by tag in initView.
     */
    private OuterSquarePlayCooperation mOuterSquarePlayFragment;
    /**
     * Set in initTabHost and cleared in onDestroy; methods that call it directly, such as onLogin
     * and onPageSelect, assume it is still set.
     */
    private VideoListPagerAdapter<VideoListDataWrap> mainPagerAdapter;
    /**
     * Page kind passed to the player and returned by getPageDef; 101, 102 and 103 also turn off
     * back-press delegation to the page in onBackPressed.
     */
    private int mUsedInWhichPage = 102;
    private MagicIndicator scrollIndicatorView;
    private int mIndex = 0;
    private String pageToken = "";
    private int currentNavId;
    /**
     * True when onCreateView received a saved Bundle; initTabHost and loadDataByIndex read it, so
     * it must be set before checkTabhostConfig runs.
     */
    private boolean isSavedInstanceState = false;
    /**
     * Index of a page that was not yet created during restore; -1 means nothing is pending, and
     * onResume loads it and resets the value.
     */
    private int mShouldAutoLoadDataIndex = -1;
    private ViewPager viewPager;
    /**
     * Pager position last selected; checkPush resets it to 0 when a card must be shown at the top.
     */
    private int currentIndex = 0;

    private void cacheNavId4Record() {
        GlobalDeliverDataHolder.getInstance().navId = currentNavId;
    }

    /**
     * Returns true when VideoListDataFragment holds a static top card, resetting currentIndex so
     * the first page is selected; onResume uses the result to move the pager to item 0.
     */
    private boolean checkPush() {
        if (VideoListDataFragment.mOuterInputCardDataItemForPlayAtTop != null) {
            currentIndex = 0;
            return true;
        }
        return false;
    }

    /**
     * Always builds exactly one tab with id 1 and mUsedInWhichPage, and only builds the pager
     * while the fragment is attached.
     */
    private void checkTabhostConfig() {
        List<VideoListDataWrap> tabList = new ArrayList<>();
        tabList.add(new VideoListDataWrap(1, "视频列表", mUsedInWhichPage));
        if (isAdded()) {
            initTabHost(tabList);
        }
    }

    private void dealWithHotKeyData(List<SearchHotKeyWrap> hotKeyWraps) {
    }

    /**
     * Returns the pager's current page only when it is a VideoListDataFragment; null before the
     * adapter exists or for any other page type, so callers must check for null.
     */
    private VideoListDataFragment getCurrentShowRec() {
        if (mainPagerAdapter != null && viewPager != null) {
            Fragment pageView = mainPagerAdapter.getCurrent(viewPager.getCurrentItem());
            if (pageView instanceof VideoListDataFragment) {
                return (VideoListDataFragment) pageView;
            }
        }
        return null;
    }

    private void initClick(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(v -> EventBus.getDefault().post(new OnVideoListFinishEvent(1)));
    }

    /**
     * Builds the adapter from the tab list and wires the page listener; the final post runs even
     * for an empty list, where onPageSelect returns at once.
     */
    private void initTabHost(final List<VideoListDataWrap> viewDataList) {
        if (viewDataList != null && !viewDataList.isEmpty()) {
            List<String> titleList = new ArrayList<>(viewDataList.size());
            for (int i = 0; i < viewDataList.size(); i++) {
                VideoListDataWrap data = viewDataList.get(i);
                titleList.add(data.title);
                // 页面编号补齐为三位
                if (i < 9) {
                    data.setMultiContentPage("video_00" + (i + 1));
                } else {
                    data.setMultiContentPage("video_0" + (i + 1));
                }
            }
            mContext.getResources().getColor(R.color.white_50);
            mContext.getResources().getColor(R.color.white);
            mContext.getResources().getColor(R.color.transparent);

            mainPagerAdapter = new VideoListPagerAdapter<>(getChildFragmentManager());
            mainPagerAdapter.setPageDataList(viewDataList);
            mainPagerAdapter.setPageSearch(pageToken, mIndex);
            // Every page gets the same player fragment and this container as its callback.
            mainPagerAdapter.setOuterSquarePlayCooperation(mOuterSquarePlayFragment);
            mainPagerAdapter.setPlayerSquareDataFragmentCallback(this);
            viewPager.setAdapter(mainPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Keeps the floating player aligned with the page while the pager scrolls.
                    if (null != mOuterSquarePlayFragment)
                        mOuterSquarePlayFragment.syncLocation();
                }

                @Override
                public void onPageSelected(int position) {
                    onPageSelect(position, viewDataList);
                }
            });

            // On restore the adapter may already have the page; if so it loads with the restore
            // flag set, otherwise the index is kept for onResume.
            if (isSavedInstanceState) {
                Fragment page = mainPagerAdapter.getCurrent(currentIndex);
                if (page != null) {
                    if (page instanceof IBasePageFragment) {
                        ((IBasePageFragment) page).loadData(true);
                    }
                } else {
                    mShouldAutoLoadDataIndex = currentIndex;
                }
            }
        }
        // 等界面布局完成后再选中当前页
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onPageSelect(currentIndex, viewDataList);
            }
        });
    }

    /**
     * Without saved state the player fragment is created and added under its tag; with saved state
     * the fragment manager has recreated it, so it is looked up by that tag instead of being added
     * twice.
     */
    private void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            mOuterSquarePlayFragment = new FloatViewPlayerManagerFragment();
            mOuterSquarePlayFragment.setUsedInWhichPage(mUsedInWhichPage);
            transaction.replace(R.id.player_module_square_play_framelayout, (Fragment) mOuterSquarePlayFragment, TAG_SQUARE_PLAY_FRAGMENT);
            transaction.commitAllowingStateLoss();
        } else {
            mOuterSquarePlayFragment = (OuterSquarePlayCooperation) findFragmentByTag(VideoListFragmentContainer.this, TAG_SQUARE_PLAY_FRAGMENT);
            if (null != mOuterSquarePlayFragment) {
                mOuterSquarePlayFragment.setUsedInWhichPage(mUsedInWhichPage);
            }
        }
    }

    /**
     * 根据当前显示的页索引加载数据<br/>
     *
     * @param currentIndex
     */
    private void loadDataByIndex(int currentIndex) {
        Fragment pageView = mainPagerAdapter.getCurrent(currentIndex);
        if (pageView instanceof IBasePageFragment) {
            ((IBasePageFragment) pageView).loadData(isSavedInstanceState);
        }
    }

    /**
     * Ignores empty tab lists; otherwise notifies listeners that the tab refresh is done, stops
     * pending image pre-caching, then stops and reloads the page at the new position before
     * recording its navId.
     */
    private void onPageSelect(int position, List<VideoListDataWrap> viewDataList) {
        if (viewDataList == null || viewDataList.size() == 0) {
            return;
        }
        EventBus.getDefault().post(new MainTabRefreshFinishedEvent());
        currentIndex = position;

        // 取消图片预缓存
        cancelPreCacheImage();

        // currentIndex already holds the new position here, so the page stopped with point 1 is
        // the one about to be loaded.
        Fragment prePage = mainPagerAdapter.getCurrent(currentIndex);
        if (prePage instanceof IBasePageFragment) {
            ((IBasePageFragment) prePage).safeStopPlay(1);
        }

        loadDataByIndex(currentIndex);

        currentNavId = viewDataList.get(position).navId;
        cacheNavId4Record();
        // Reads the navId back from the global holder that cacheNavId4Record just filled.
        new StatisticsRecoder().onEvent("click_tab").p("navId", GlobalDeliverDataHolder.getInstance().navId).p("source").record();
    }

    protected void cancelPreCacheImage() {
        ImageDisplayProxy.getInstance().cancelPreCacheTask();
    }

    @Override
    public void closeComment(boolean isClickNull) {
        requestHideComment(true, false, isClickNull);
    }

    @Override
    protected boolean enableRecordPageUseTime() {
        return true;
    }

    /**
     * Unlike the base version, reloads the shown page even while it is loading, and uses the pager
     * page rather than the tagged data fragment.
     */
    @Override
    public boolean fastScrollToTop() {
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        if (null != videoListDataFragment) {
            videoListDataFragment.reloadData();
            return true;
        }
        return false;
    }

    /**
     * Reloads the fragment tagged as the data fragment only when it reports follow-click refresh
     * and is not already loading.
     */
    public boolean followFastScrollToTop() {
        VideoListDataFragment videoListDataFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentContainer.this, TAG_SQUARE_DATA_FRAGMENT);
        if (null != videoListDataFragment) {
            if (videoListDataFragment.isFollowClickRefresh() && !videoListDataFragment.isLoadingData()) {
                videoListDataFragment.reloadData();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 when no tagged data fragment exists.
     */
    public int getCurrentVideoIndex() {
        VideoListDataFragment attentionRecommendFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentContainer.this, TAG_SQUARE_DATA_FRAGMENT);
        if (attentionRecommendFragment != null) {
            return attentionRecommendFragment.getCurrentVideoIndex();
        }
        return -1;
    }

    @Override
    public int getPageDef() {
        return mUsedInWhichPage;
    }

    public String getPageToken() {
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        if (videoListDataFragment != null) {
            return videoListDataFragment.getPageToken();
        }
        return null;
    }

    /**
     * Returns null when no tagged data fragment exists.
     */
    public List<CardDataItemForPlayer> getPlayerCardDataList() {
        VideoListDataFragment attentionRecommendFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentContainer.this, TAG_SQUARE_DATA_FRAGMENT);
        if (null != attentionRecommendFragment) {
            List<CardDataItemForPlayer> dataList = attentionRecommendFragment.getOuterInputCardDataItemForPlayerList();
            return dataList;
        }
        return null;
    }

    /**
     * Forwards results to every child fragment, including the player and pager pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> allFragments = getChildFragmentManager().getFragments();
        if (allFragments != null) {
            for (Fragment fragment : allFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Order matters: a visible comment page is closed first, then the player may consume the
     * press, and only then may the current page handle it.
     */
    @Override
    public boolean onBackPressed() {
        //先隐藏"视频评论"部分
        boolean isConsume = requestHideComment(false, true, true);
        if (isConsume) {
            return true;
        }

        if (mOuterSquarePlayFragment instanceof BaseMvpFragment && ((BaseMvpFragment) mOuterSquarePlayFragment).onBackPressed()) {
            return true;
        }

        //再处理"视频切换"
        if (mUsedInWhichPage != 102
                && mUsedInWhichPage != 101
                && mUsedInWhichPage != 103) {
            VideoListDataFragment videoListDataFragment = getCurrentShowRec();
            if (videoListDataFragment != null) {
                return videoListDataFragment.onBackPressed();
            }
        }
        return false;
    }

    @Override
    public void onCommentPageClosed() {
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(false);
            playerCommentListener.onCommentFragmentShow(false);
        }
        OseaImageLoader.getInstance().resume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.player_douyin_item_layout, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager_content);
        scrollIndicatorView = (MagicIndicator) view.findViewById(R.id.tab_host);
        ViewUtilsWrapper.OptimisticViewPage(viewPager);
        // Set before checkPush, initView and checkTabhostConfig, which depend on it.
        isSavedInstanceState = (savedInstanceState != null);

        checkPush();

        //初始化播放器对象
        initView(savedInstanceState);
        //初始化tab
        checkTabhostConfig();
        Statistics.sendRecommendPageView(PvUserInfo.getInstance().getUserId());
        initClick(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainPagerAdapter != null) {
            mainPagerAdapter.onDestroy();
            mainPagerAdapter = null;
        }
    }

    /**
     * When shown again, the navId is stored again so statistics use this page; play is stopped
     * with point 7 when hidden and resumed when shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            cacheNavId4Record();
        }
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        if (videoListDataFragment != null) {
            videoListDataFragment.onHiddenChanged(hidden);
        }
        if (hidden) {
            stopPlay(7);
        } else {
            resumePlay();
        }
    }

    /**
     * Delivered on the main thread whenever the event carries data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotWordChange(HotWordEvent event) {
        if (event.getData() != null) {
            dealWithHotKeyData(event.getData());
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread; 1 is passed when
     * logged in and 2 otherwise.
     */
    @Subscribe
    public void onLogin(LoginEvent loginEvent) {
        mainPagerAdapter.onConfigChanged(loginEvent.isLogin() ? 1 : 2);
    }

    /**
     * A pending restore index is loaded after the next layout pass, when the adapter has had a
     * chance to create the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkPush()) {
            viewPager.setCurrentItem(0);
        }
        if (mShouldAutoLoadDataIndex >= 0) {
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    loadDataByIndex(mShouldAutoLoadDataIndex);
                    mShouldAutoLoadDataIndex = -1;
                }
            });
        }
    }

    public void resumePlay() {
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        if (videoListDataFragment != null) {
            videoListDataFragment.play();
        }
    }

    /**
     * The static fields reach pages created later, while the page already shown gets the page kind
     * and token with index 0, no card list and an empty user id.
     */
    @Override
    public void setUsedInWhichPage(int usedInWhichPage, String pageToken, int index, List<CardDataItemForPlayer> pushCardDataItemList, String userId) {
        // 缓存参数
        this.mUsedInWhichPage = usedInWhichPage;
        this.mIndex = index;
        this.pageToken = pageToken;
        VideoListDataFragment.mOuterInputIndex = index;
        VideoListDataFragment.mTargetUserId = userId;
        // 给内层孙子赋值
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        if (videoListDataFragment != null) {
            videoListDataFragment.setUsedInWhichPage(mUsedInWhichPage, pageToken, 0, null, "");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        if (videoListDataFragment != null) {
            videoListDataFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Returns true when no page is shown, otherwise the page's answer.
     */
    @Override
    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        return videoListDataFragment == null || videoListDataFragment.shouldAbortInterceptKeyUpKeyDown(event);
    }

    /**
     * The page's own answer is not used: the result is true whenever a page is shown and false
     * when none is.
     */
    @Override
    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        if (videoListDataFragment != null) {
            videoListDataFragment.shouldAbortInterceptVolumeChange(event);
            return true;
        }
        return false;
    }

    /**
     * pointType is passed unchanged to the page's safeStopPlay.
     */
    public void stopPlay(int pointType) {
        VideoListDataFragment videoListDataFragment = getCurrentShowRec();
        if (videoListDataFragment != null) {
            videoListDataFragment.safeStopPlay(pointType);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

}
