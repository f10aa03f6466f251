package com.fentafen.player.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.pelteno.view.ViewUtilsWrapper;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.BaseMvpFragment;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.HotWordEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.MainTabRefreshFinishedEvent;
import com.fentafen.commonbusiness.eventbus.NavigationDataEvent;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.commonbusiness.model.v1.HomeNavDataWrap;
import com.fentafen.commonbusiness.model.v1.PopupConfigBean;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.utils.TabHelper;
import com.fentafen.commonbusiness.utils.TaskManger;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the tab pages in a ViewPager and one shared play fragment in its own frame. Visibility,
 * hide/show, back, key and activity-result calls are passed on to the page that is currently
 * shown.
 */
public class PlayerFragmentForDouYinSquareContainer extends AbsPlayerFragmentForSquare implements View.OnClickListener {
    private ViewPager viewPager;
    private MagicIndicator scrollIndicatorView;
    private DouyinPagerAdapter<HomeNavDataWrap> mainPagerAdapter;

    private int currentIndex = 0;
    private int currentNavId;
    /**
     * Stays 18, because setUsedInWhichPage ignores its argument. While it is 18 or 19,
     * onBackPressed returns before asking the current page.
     */
    private int mUsedInWhichPage = 18;

    private OuterSquarePlayCooperation mOuterSquarePlayFragment;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        if (dataFragment != null) {
            dataFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Set in onCreateView. It drives the restore branch in initTabHost and is passed to loadData
     * for every page load.
     */
    private boolean isSavedInstanceState = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.player_module_fragment_square_douyin, container, false);
        viewPager = view.findViewById(R.id.pager_content);

        scrollIndicatorView = view.findViewById(R.id.tab_host);
        view.findViewById(R.id.iv_douyin_search).setOnClickListener(this);

        ViewUtilsWrapper.OptimisticViewPage(viewPager);

        isSavedInstanceState = savedInstanceState != null;

        // Must run before the tabs are built. A pending pushed card forces currentIndex back to 0,
        // so the first tab is selected.
        checkPush();
        initView(savedInstanceState);
        initClick(view);
        initBadge();
        checkTabhostConfig();
        Statistics.sendRecommendPageView(PvUserInfo.getInstance().getUserId());
        return view;
    }

    private void cacheNavId4Record() {
        GlobalDeliverDataHolder.getInstance().navId = currentNavId;
    }

    /**
     * True while the static pushed card on PlayerSquareDataFragment is set. This method never
     * clears it, so every onResume sees it again until it is cleared elsewhere.
     */
    private boolean checkPush() {
        if (PlayerSquareDataFragment.mOuterInputCardDataItemForPlayAtTop != null) {
            currentIndex = 0;
            return true;
        }
        return false;
    }

    private void checkTabhostConfig() {
        // needUpdate returns false, so only the cached nav list is used. NavigationDataEvent also
        // builds the tabs. isAdded guards the late callback, because getChildFragmentManager
        // throws on a detached fragment.
        TaskManger.getInstance().startTask(1, new TaskManger.OldValueCallBackAdapter<List<HomeNavDataWrap>>() {
            @Override
            public boolean needUpdate() {
                return false;
            }

            @Override
            public void onOldSucess(List<HomeNavDataWrap> list) {
                if (isAdded()) {
                    initTabHost(list);
                }
            }
        });
    }

    /**
     * Null before the tabs are built, after onDestroy, or when the current page is not a
     * PlayerSquareDataFragment.
     */
    private PlayerSquareDataFragment getCurrentShowRec() {
        if (mainPagerAdapter != null && viewPager != null) {
            Fragment fragment = mainPagerAdapter.getCurrent(viewPager.getCurrentItem());
            if (fragment instanceof PlayerSquareDataFragment) {
                return (PlayerSquareDataFragment) fragment;
            }
        }
        return null;
    }


    private void initBadge() {
        HashMap<String, Object> map = new HashMap<>();
        ApiClient.getInstance().getApiService().getPopupList(map)
                .compose(RxHelp.<ServerDataResult<List<PopupConfigBean>>>applySchedulers_io2main_flowable())
                .subscribe(new Consumer<ServerDataResult<List<PopupConfigBean>>>() {
                    @Override
                    public void accept(ServerDataResult<List<PopupConfigBean>> unReadCountOfFollowServerDataResult) throws Exception {
                        if (unReadCountOfFollowServerDataResult != null && unReadCountOfFollowServerDataResult.getData().size() != 0) {
                            // stop at the first "ad_start" popup
                            for (PopupConfigBean popupConfigBean : unReadCountOfFollowServerDataResult.getData()) {
                                if (popupConfigBean.getType().equals("ad_start"))
                                    break;
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    // An empty error consumer keeps a failed popup request from reaching RxJava's
                    // global error handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    private void initClick(View v) {
    }

    /**
     * On a fresh start the play fragment is added under the tag. On restore the FragmentManager
     * has already re-created it, so it is looked up by the same tag instead of being added twice.
     * The lookup may return null.
     */
    private void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction fr = getChildFragmentManager().beginTransaction();
            OuterSquarePlayCooperation playFragment;

            mOuterSquarePlayFragment = playFragment = new FloatViewPlayerManagerFragment();

            playFragment.setUsedInWhichPage(mUsedInWhichPage);
            fr.replace(R.id.player_module_square_play_framelayout, (Fragment) playFragment, "tagInFragmentSquarePlayFragment");
            // The commit is asynchronous, so the play fragment is not attached yet when this
            // method returns.
            fr.commitAllowingStateLoss();

        } else {
            OuterSquarePlayCooperation Cooperation = (OuterSquarePlayCooperation) findFragmentByTag(this, "tagInFragmentSquarePlayFragment");
            mOuterSquarePlayFragment = Cooperation;
            if (null != Cooperation) {
                Cooperation.setUsedInWhichPage(mUsedInWhichPage);
            }
        }

    }


    private void dealWithHotKeyData(List<SearchHotKeyWrap> data) {
    }

    /**
     * Can be called from both the cached task and NavigationDataEvent. Each call builds a new
     * adapter and adds another page listener.
     */
    private void initTabHost(final List<HomeNavDataWrap> list) {
        if (list != null && !list.isEmpty()) {
            List<String> titles = new ArrayList<String>(list.size());
            for (int i = 0; i < list.size(); i++) {
                HomeNavDataWrap bean = list.get(i);
                titles.add(bean.title);
                // Zero-pads the 1-based position: index 0 gives "home_001" and index 9 gives
                // "home_010". From index 99 on, the result has four digits, e.g. "home_0100".
                if (i < 9) {
                    bean.setMultiContentPage("home_" + "00" + (i + 1));
                } else {
                    bean.setMultiContentPage("home_" + "0" + (i + 1));
                }
            }

            int[] colors = new int[3];
            colors[0] = mContext.getResources().getColor(R.color.white_50);
            colors[1] = mContext.getResources().getColor(R.color.white);
            colors[2] = mContext.getResources().getColor(R.color.transparent);

            TabHelper.initDefualtTab(getContext(), titles, viewPager, scrollIndicatorView, colors, 16, null, FlavorsManager.getInstance().isOsea(), false);
            mainPagerAdapter = new DouyinPagerAdapter<>(getChildFragmentManager());
            mainPagerAdapter.setPageDataList(list);
            // Pages share this play fragment. It is null if the restore lookup found nothing.
            mainPagerAdapter.setOuterSquarePlayCooperation(mOuterSquarePlayFragment);
            mainPagerAdapter.setPlayerSquareDataFragmentCallback(this);
            viewPager.setAdapter(mainPagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Runs on every scroll callback while dragging, so syncLocation must stay
                    // cheap.
                    if (mOuterSquarePlayFragment != null) {
                        mOuterSquarePlayFragment.syncLocation();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    onPageSelect(position, list);

                }
            });
            // After recreation, the page at currentIndex may already exist. If so it reloads now;
            // if not, the index is kept for onResume to load.
            if (isSavedInstanceState) {
                Fragment exitsFragment = mainPagerAdapter.getCurrent(currentIndex);
                if (exitsFragment != null) {
                    if (exitsFragment instanceof IBasePageFragment) {
                        ((IBasePageFragment) exitsFragment).loadData(true);
                    }
                } else {
                    mShouldAutoLoadDataIndex = currentIndex;
                    // 保存这个值，什么时候onResume了，并且这个页面还没显示的时候，再加载这个fragment
                }
            }

        }

        // 首次进来会走onResume,这时候还没有列表，除非列表刷新太快，作为兜底再次触发一次加载
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Also runs for a null or empty list, in which case onPageSelect returns at once.
                onPageSelect(currentIndex, list);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleInited(NavigationDataEvent event) {
        List<HomeNavDataWrap> homeNavigationData = event.getNavDataWraps();
        initTabHost(homeNavigationData);

    }

    /**
     * No threadMode, so this runs on whichever thread posted LoginEvent. It maps logged in to 1
     * and logged out to 2.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        if (mainPagerAdapter != null) {
            mainPagerAdapter.onConfigChanged(event.isLogin() ? 1 : 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotWordChange(HotWordEvent hotWordEvent) {
        if (hotWordEvent.getData() != null) {
            dealWithHotKeyData(hotWordEvent.getData());
        }
    }

    /**
     * Order: announce the refresh, record the index, drop pending image pre-cache, stop play on
     * the newly selected page with type 1, load it, then record its navId. The index must be below
     * list.size().
     */
    private void onPageSelect(int index, List<HomeNavDataWrap> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        EventBus.getDefault().post(new MainTabRefreshFinishedEvent());
        this.currentIndex = index;

        cancelPreCacheImage();

        Fragment fragment = mainPagerAdapter.getCurrent(currentIndex);
        if ((fragment instanceof IBasePageFragment)) {
            IBasePageFragment f = (IBasePageFragment) fragment;
            f.safeStopPlay(1);
        }
        loadDataByIndex(currentIndex);

        int _nav_id = list.get(index).navId;
        currentNavId = _nav_id;
        // Must come before the statistics event, which reads navId back from
        // GlobalDeliverDataHolder.
        cacheNavId4Record();
        new StatisticsRecoder().onEvent("click_tab").p("navId", GlobalDeliverDataHolder.getInstance().navId).p("source").record();
    }

    /**
     * -1 means no page is waiting for a deferred load.
     */
    private int mShouldAutoLoadDataIndex = -1;
    private void loadDataByIndex(int currentIndex) {
        Fragment fragment = mainPagerAdapter.getCurrent(currentIndex);
        if(fragment instanceof IBasePageFragment){
            IBasePageFragment f = (IBasePageFragment) fragment;
            f.loadData(isSavedInstanceState);            
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (checkPush()) {
            // Jumps to the first tab on every resume while a pushed card is pending.
            viewPager.setCurrentItem(0);
        }
        if (mShouldAutoLoadDataIndex >= 0) {
            // Deferred to a later main-thread message so the pager can create the page first. The
            // index resets to -1 afterwards, so the load runs once.
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    loadDataByIndex(mShouldAutoLoadDataIndex);
                    mShouldAutoLoadDataIndex = -1;
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-publish this tab's navId when shown, since another screen may have overwritten the
        // shared holder.
        if(!hidden) {
            cacheNavId4Record();
        }
        PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        if (dataFragment != null) {
            dataFragment.onHiddenChanged(hidden);
        }
        if (hidden) {
            // Hiding stops play with type 7; showing resumes play on the current page.
            stopPlay(7);
        } else {
            resumePlay();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    public void resumePlay() {
        PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        if (dataFragment != null) {
            dataFragment.play();
        }
    }

    @Override
    public void setUsedInWhichPage(int usedInWhichPage, String description, int nPoolCapacityIncreaseStep, List<CardDataItemForPlayer> outerInputCardDataItemForPlayerList) {
        mUsedInWhichPage = 18;
        PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        if (dataFragment != null) {
            dataFragment.setUsedInWhichPage(mUsedInWhichPage, null, 0, null, "");
        }
    }

    public void stopPlay(int type) {
        PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        if (dataFragment != null) {
            dataFragment.safeStopPlay(type);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled in order: the comment panel, then the play fragment, then the current
        // page only when the page value is not 18 or 19.
        if (requestHideComment(false, true, true)) {
            return true;
        }

        if (mOuterSquarePlayFragment instanceof BaseMvpFragment) {
            BaseMvpFragment baseFragment = (BaseMvpFragment) mOuterSquarePlayFragment;
            if (baseFragment.onBackPressed()) {
                return true;
            }
        }

        if (mUsedInWhichPage == 18 || mUsedInWhichPage == 19) {
            return false;
        }

        final PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        if (dataFragment != null) {
            if (dataFragment.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        if (dataFragment != null) {
            // Returns true whenever a page exists; the page's own result is not passed back.
            dataFragment.shouldAbortInterceptVolumeChange(event);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        // With no current page this reports true.
        return dataFragment == null || dataFragment.shouldAbortInterceptKeyUpKeyDown(event);
    }

    @Override
    public boolean fastScrollToTop() {
        PlayerSquareDataFragment currentShowRec = getCurrentShowRec();
        if( currentShowRec!= null){
            // Reloads the current page rather than scrolling it.
            currentShowRec.reloadData();
            return true;
        }
        return false;
    }


    public List<CardDataItemForPlayer> getPlayerCardDataList() {
        // Looks for a child tagged "tagInFragmentSquareDataFragment" and returns null when there
        // is none.
        PlayerSquareDataFragment dataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, "tagInFragmentSquareDataFragment");
        if (dataFragment != null) {
            return dataFragment.getOuterInputCardDataItemForPlayerList();
        }
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainPagerAdapter != null) {
            // After this, getCurrentShowRec returns null and the forwarding methods do nothing.
            mainPagerAdapter.onDestroy();
            mainPagerAdapter = null;
        }
    }

    public String getPageToken() {
        PlayerSquareDataFragment dataFragment = getCurrentShowRec();
        if (dataFragment != null) {
            return dataFragment.getPageToken();
        }
        return null;
    }

    public int getCurrentVideoIndex() {
        PlayerSquareDataFragment dataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, "tagInFragmentSquareDataFragment");
        if (dataFragment != null) {
            return dataFragment.getCurrentVideoIndex();
        }
        return -1;
    }

    public boolean followFastScrollToTop() {
        PlayerSquareDataFragment dataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, "tagInFragmentSquareDataFragment");
        if (dataFragment != null && dataFragment.isFollowClickRefresh() && !dataFragment.isLoadingData()) {
            dataFragment.reloadData();
            return true;
        }
        return false;
    }
    
    @Override
    public int getPageDef() {
        return mUsedInWhichPage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Forwards the result to every child, both the play fragment and the pages.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_douyin_search) {
            Statistics.onEventDeliverForAll("search_click");
            PlayerModuleCooperation.getInstance().showSearchActivity(getActivity(), null);
        }
    }

    @Override
    public void closeComment(final boolean executeRealAction) {
        requestHideComment(true, false, executeRealAction);
    }

    /**
     * 评论了关闭了
     * 状态的回复 在这里处理
     */
    @Override
    public void onCommentPageClosed() {
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(false);
            playerCommentListener.onCommentFragmentShow(false);
        }
        OseaImageLoader.getInstance().resume();
    }

    @Override
    protected boolean enableRecordPageUseTime() {
        return true;
    }

    protected void cancelPreCacheImage() {
        ImageDisplayProxy.getInstance().cancelPreCacheTask();
    }
}
