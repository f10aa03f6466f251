package com.fentafen.player.player;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.fentafen.commonbusiness.eventbus.NavigationDataEvent;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.commonbusiness.model.v1.HomeNavDataWrap;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.utils.TabHelper;
import com.fentafen.commonbusiness.utils.TaskManger;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Container for the square feed. It holds one shared player fragment and a ViewPager of tab
 * fragments, and passes back, key, visibility and play calls on to the tab shown now.
 */
public class PlayerFragmentForSquareContainer extends AbsPlayerFragmentForSquare implements View.OnClickListener {
    private ViewPager viewPager;
    private MainPagerAdapter<HomeNavDataWrap> mainPagerAdapter;
    private MagicIndicator scrollIndicatorView;
    private View mSearchBtn;
    private View searchGroup;
    private TextView mSearchHotWordET;
    private HotWordMarquee mq;
    private OuterSquarePlayCooperation mOuterSquarePlayFragment;
    /**
     * Returned by getPageDef and handed to the player fragment. setUsedInWhichPage always resets
     * it to 18.
     */
    private int mUsedInWhichPage = 18;

    @Override
    protected boolean enableRecordPageUseTime() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View root = inflater.inflate(R.layout.player_module_fragment_square_rec, container, false);
        viewPager = root.findViewById(R.id.pager_content);
        scrollIndicatorView = root.findViewById(R.id.tab_host);
        searchGroup = root.findViewById(R.id.search_area);
        ViewUtilsWrapper.OptimisticViewPage(viewPager);
        mSearchBtn = root.findViewById(R.id.search_button_click);
        mSearchBtn.setOnClickListener(this);
        mSearchHotWordET = root.findViewById(R.id.title_search_input_et);
        mSearchHotWordET.setOnClickListener(this);
        mq = new HotWordMarquee(mWorkerHandler, mSearchHotWordET);
        // Lets later tab loading tell a restored page from a fresh one. loadDataByIndex passes
        // this flag to loadData.
        isSavedInstanceState = savedInstanceState != null;

        // Runs before the tabs are built, so a pending pushed item has already set currentIndex to
        // 0 when the first selection is posted.
        checkPush();
        initView(savedInstanceState);
        checkTabhostConfig();
        Statistics.sendRecommendPageView(PvUserInfo.getInstance().getUserId());
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_button_click) {
            Statistics.onEventDeliverForAll("search_click");
            // 搜索按钮带上当前热词提示
            PlayerModuleCooperation.getInstance().showSearchActivity(getActivity(), mSearchHotWordET.getHint() != null ? mSearchHotWordET.getHint().toString() : null, null);
        } else if (v.getId() == R.id.title_search_input_et) {
            Statistics.onEventDeliverForAll("search_click");
            // Tapping the input field opens search without the hot-word hint, unlike the search
            // button.
            PlayerModuleCooperation.getInstance().showSearchActivity(getActivity(), null);
        }
    }

    private void initView(Bundle savedInstanceState) {
        // The player fragment is created only on a fresh start. After recreation the child
        // FragmentManager already holds it under the same tag, which the else branch looks up.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            FloatViewPlayerManagerFragment realSquarePlay = new FloatViewPlayerManagerFragment();
            mOuterSquarePlayFragment = realSquarePlay;
            mOuterSquarePlayFragment.setUsedInWhichPage(mUsedInWhichPage);
            transaction.replace(R.id.player_module_square_play_framelayout, realSquarePlay, "tagInFragmentSquarePlayFragment");
            // Lets the commit go through even if state was already saved, at the risk of this
            // change being lost on a later restore.
            transaction.commitAllowingStateLoss();
        } else {
            // 页面重建时取回已存在的播放Fragment
            mOuterSquarePlayFragment = (OuterSquarePlayCooperation) findFragmentByTag(this, "tagInFragmentSquarePlayFragment");
            if (null != mOuterSquarePlayFragment) {
                mOuterSquarePlayFragment.setUsedInWhichPage(mUsedInWhichPage);
            }
        }
    }

    private void checkTabhostConfig() {
        // Task 1 with needUpdate false only delivers the value already held, through onOldSucess.
        // Tab lists can also arrive through NavigationDataEvent.
        TaskManger.getInstance().startTask(1, new TaskManger.OldValueCallBackAdapter<List<HomeNavDataWrap>>() {
            @Override
            public boolean needUpdate() {
                return false;
            }

            @Override
            public void onOldSucess(List<HomeNavDataWrap> data) {
                // The callback can arrive after the fragment is detached. initTabHost needs the
                // context and the child FragmentManager.
                if (isAdded())
                    initTabHost(data);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child gets every result, so each child must check requestCode itself.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    @Override
    public boolean onBackPressed() {
        // 播放器评论回退拦截
        boolean handle = requestHideComment(false, true, true);
        if (handle) {
            return true;
        }
        // 播放器Fragment回退拦截
        if(mOuterSquarePlayFragment instanceof BaseMvpFragment) {
            boolean squarePlayFragmentHandle = ((BaseMvpFragment) mOuterSquarePlayFragment).onBackPressed();
            if (squarePlayFragmentHandle) {
                return true;
            }
        }

        if (mUsedInWhichPage == 18 ||
                mUsedInWhichPage == 18
                || mUsedInWhichPage == 19) {

        } else {
            // 推荐内部列表拦截回退
            PlayerSquareDataFragment currentPlayerSquareDataFragment =  getCurrentShowRec();
            if (currentPlayerSquareDataFragment != null
                    && currentPlayerSquareDataFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getPageDef() {
        return mUsedInWhichPage;
    }

    private int currentIndex = 0;
    private boolean hotWordOff = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation. When true, hot-word updates never reach the marquee.
        hotWordOff =
                NewSPTools.getInstance().getBoolean("hidePopular", false);
    }

    /**
     * Null before the adapter exists, or when the selected page is not a PlayerSquareDataFragment.
     */
    private PlayerSquareDataFragment getCurrentShowRec() {
        if (mainPagerAdapter != null && viewPager != null) {
            Fragment currentPlayerSquareDataFragment = mainPagerAdapter.getCurrent(viewPager.getCurrentItem());
            if (currentPlayerSquareDataFragment instanceof PlayerSquareDataFragment) {
                return (PlayerSquareDataFragment) currentPlayerSquareDataFragment;
            }
        }
        return null;
    }

    @Subscribe
    public void onLogin(LoginEvent event) {   //登录状态变更
        // Login maps to config 1 and logout to 2.
        mainPagerAdapter.onConfigChanged(event.isLogin() ? 1 : 2);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleInited(NavigationDataEvent event) {
        initTabHost(event.getNavDataWraps());
    }

    private void initTabHost(final List<HomeNavDataWrap> data) {
        // An empty or null list builds no tabs. The posted onPageSelect below then does nothing.
        if (data != null && !data.isEmpty()) {
            final List<String> allTabs = new ArrayList<>(data.size());
            for (int i = 0; i < data.size(); i++) {
                HomeNavDataWrap wrap = data.get(i);
                allTabs.add(wrap.title);
                // Pads the tab number to three digits, e.g. index 0 gives "home_001", 8 gives
                // "home_009" and 9 gives "home_010". From index 99 on, the result is four digits
                // ("home_0100").
                if (i < 9) {
                    wrap.setMultiContentPage("home_00" + (i + 1));
                } else {
                    wrap.setMultiContentPage("home_0" + (i + 1));
                }

            }
            // The flavor picks the second and third colours here and the text size (17 or 15) in
            // the next call.
            int[] colors = FlavorsManager.getInstance().isOsea() ? new int[]{Color.parseColor("#3B424C"), Color.parseColor("#262628"), Color.parseColor("#262628")} : new int[]{Color.parseColor("#3B424C"), Color.parseColor("#FD415F"), Color.parseColor("#FD415F")};

            TabHelper.initDefualtTab(getContext(),allTabs , viewPager, scrollIndicatorView, colors, FlavorsManager.getInstance().isOsea() ? 17 : 15, null, FlavorsManager.getInstance().isOsea(), false);
            mainPagerAdapter = new MainPagerAdapter<>(getChildFragmentManager());
            mainPagerAdapter.setPageDataList(data);
            // Every tab page gets the same player fragment. It is null after a restore where the
            // tagged fragment was not found.
            mainPagerAdapter.setOuterSquarePlayCooperation(mOuterSquarePlayFragment);
            mainPagerAdapter.setPlayerSquareDataFragmentCallback(this);
            viewPager.setAdapter(mainPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    onPageSelect(position,data);
                }
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Keeps the player's position in step with the pager while swiping.
                    if(mOuterSquarePlayFragment != null) {
                        mOuterSquarePlayFragment.syncLocation();
                    }
                }
            });

            // After a restore, the remembered tab reloads at once if its fragment exists.
            // Otherwise the index waits in mShouldAutoLoadDataIndex for onResume.
            if (isSavedInstanceState) {
                Fragment currentPlayerSquareDataFragment = mainPagerAdapter.getCurrent(currentIndex);
                if (currentPlayerSquareDataFragment != null) {
                    if (currentPlayerSquareDataFragment instanceof IBasePageFragment) {
                        ((IBasePageFragment) currentPlayerSquareDataFragment).loadData(true);
                    }
                } else {
                    // 子页面尚未创建，等到onResume再加载
                    mShouldAutoLoadDataIndex = currentIndex;
                }
            }
        }
        // Posted so the first selection runs after the current pass, once the pager may have
        // created its pages. getActivity() must be non-null here.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onPageSelect(currentIndex,data);
            }
        });
    }
    private void dealWithHotKeyData(List<SearchHotKeyWrap> hotKeyWraps) {
        if (hotKeyWraps != null) {
            if (!hotWordOff) {
                mq.setDatas(hotKeyWraps);
            }
        }
    }

    private void onPageSelect(int position,List<HomeNavDataWrap> data) {
        if (data != null && data.size() != 0) {
            EventBus.getDefault().post(new MainTabRefreshFinishedEvent());
            // currentIndex is the new page, so playback is stopped on the page just selected,
            // before it loads. position must be within the tab list for data.get below.
            currentIndex = position;
            cancelPreCacheImage();
            Fragment currentPlayerSquareDataFragment = mainPagerAdapter.getCurrent(currentIndex);
            if (currentPlayerSquareDataFragment instanceof IBasePageFragment) {
                ((IBasePageFragment) currentPlayerSquareDataFragment).safeStopPlay(1);
            }

            loadDataByIndex(currentIndex);
            // The navId must be cached before the click_tab event, which reads it back from
            // GlobalDeliverDataHolder.
            currentNavId = data.get(position).navId;
            cacheNavId4Record();
            new StatisticsRecoder().onEvent("click_tab").p("navId", GlobalDeliverDataHolder.getInstance().navId).p("source").record();
        }
    }

    private int currentNavId;

    private void cacheNavId4Record() {
        GlobalDeliverDataHolder.getInstance().navId = currentNavId;
    }

    private void loadDataByIndex(int index) {
        Fragment currentPlayerSquareDataFragment = mainPagerAdapter.getCurrent(index);
        if (currentPlayerSquareDataFragment instanceof IBasePageFragment) {
            ((IBasePageFragment) currentPlayerSquareDataFragment).loadData(isSavedInstanceState);
        }
    }

    private boolean isSavedInstanceState = false;

    @Override
    public void setUsedInWhichPage(int usedInWhichPage, String latestReqId, int latestReqPlayerIndex, List<CardDataItemForPlayer> latestDataList) {
        // Ignores the arguments. The container and the current tab are pinned to page 18, with
        // empty request info passed on.
        mUsedInWhichPage = 18;
        PlayerSquareDataFragment currentPlayerSquareDataFragment = getCurrentShowRec();
        if (currentPlayerSquareDataFragment != null) {
            currentPlayerSquareDataFragment.setUsedInWhichPage(mUsedInWhichPage, null, 0, null, "");
        }
    }

    public String getPageToken() {
        PlayerSquareDataFragment currentPlayerSquareDataFragment = getCurrentShowRec();
        if (currentPlayerSquareDataFragment != null) {
            return currentPlayerSquareDataFragment.getPageToken();
        }
        return null;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotWordChange(HotWordEvent event) {
        if (event.getData() != null) {
            dealWithHotKeyData(event.getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending pushed item sends the pager back to the first tab.
        if (checkPush()) {
            viewPager.setCurrentItem(0);
        }
        // -1 means nothing is pending. The index is read when the runnable runs, then reset so a
        // later resume does not load it again.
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

    private int mShouldAutoLoadDataIndex = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainPagerAdapter != null) {
            mainPagerAdapter.onDestroy();
            mainPagerAdapter = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The navId in GlobalDeliverDataHolder is global, so it is written back whenever this page
        // is shown again.
        if (!hidden) {
            cacheNavId4Record();
        }

        PlayerSquareDataFragment current = getCurrentShowRec();
        if (current != null) {
            current.onHiddenChanged(hidden);
        }

        if (!hidden) {
            resumePlay();
        } else {
            stopPlay(7);
        }
    }

    public void stopPlay(int reason) {
        PlayerSquareDataFragment current = getCurrentShowRec();
        if (current != null) {
            current.safeStopPlay(reason);
        }
    }

    public void resumePlay() {
        PlayerSquareDataFragment current = getCurrentShowRec();
        if (current != null) {
            current.play();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        PlayerSquareDataFragment current = getCurrentShowRec();
        if (current != null) {
            current.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * True while PlayerSquareDataFragment holds a static pushed item to show at the top. It also
     * resets currentIndex to 0.
     */
    private boolean checkPush() {
        if (PlayerSquareDataFragment.mOuterInputCardDataItemForPlayAtTop != null) {
            currentIndex = 0;
            return true;
        }
        return false;
    }

    @Override
    public void closeComment(boolean justClose) {
        requestHideComment(true, false, justClose);
    }

    public List<CardDataItemForPlayer> getPlayerCardDataList() {
        // Found by its own tag rather than through the pager. Returns null when no fragment
        // carries that tag.
        Fragment f = findFragmentByTag(this, "tagInFragmentSquareDataFragment");
        if (f != null) {
            return ((PlayerSquareDataFragment) f).getOuterInputCardDataItemForPlayerList();
        }
        return null;
    }

    @Override
    public boolean fastScrollToTop() {
        PlayerSquareDataFragment current = getCurrentShowRec();
        if (current != null) {
            current.reloadData();
            return true;
        }
        return false;
    }

    protected void cancelPreCacheImage() {
        ImageDisplayProxy.getInstance().cancelPreCacheTask();
    }

    @Override
    public void onCommentPageClosed() {
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(false);
            playerCommentListener.onCommentFragmentShow(false);
        }
        // Image loading restarts once the comment page is closed.
        OseaImageLoader.getInstance().resume();
    }

    public int getCurrentVideoIndex() {
        Fragment currentShowRec = findFragmentByTag(this, "tagInFragmentSquareDataFragment");
        if (currentShowRec != null) {
            return ((PlayerSquareDataFragment) currentShowRec).getCurrentVideoIndex();
        }
        return -1;
    }

    public boolean followFastScrollToTop() {
        Fragment currentShowRec = findFragmentByTag(this, "tagInFragmentSquareDataFragment");
        if (currentShowRec != null && ((PlayerSquareDataFragment) currentShowRec).isFollowClickRefresh() && !((PlayerSquareDataFragment) currentShowRec).isLoadingData()) {
            ((PlayerSquareDataFragment) currentShowRec).reloadData();
            return true;
        }
        return false;
    }

    /**
     * 返回True，表示改事件被消费，否则漏给下一层
     */
    @Override
    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent key) {
        PlayerSquareDataFragment current = getCurrentShowRec();
        if (current != null) {
            return current.shouldAbortInterceptKeyUpKeyDown(key);
        }
        return true;
    }

    @Override
    public boolean shouldAbortInterceptVolumeChange(KeyEvent key) {
        PlayerSquareDataFragment current = getCurrentShowRec();
        if (current != null) {
            current.shouldAbortInterceptVolumeChange(key);
            return true;
        }
        return false;
    }
}
