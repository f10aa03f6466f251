package com.fentafen.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.ViewUtilsWrapper;
import com.pelteno.view.anim.OptAnimationLoader;
import com.pelteno.view.statusbar.StatusBarCompat;
import com.pelteno.view.textview.TabItem;
import com.pelteno.view.textview.MainTabView;
import com.pelteno.view.toast.Tip;
import com.fentafen.app.adapter.HomeTabAdapter;
import com.fentafen.app.dynamic.ModuleMgr;
import com.fentafen.app.fragment.RewardMessageDialog;
import com.fentafen.app.fragment.ToastWidget;
import com.fentafen.app.news.MessageCenterFragment;
import com.fentafen.app.popup.PopupManager;
import com.fentafen.app.presenter.TakeRewardPresenter;
import com.fentafen.app.presenter.TakeRewardView;
import com.fentafen.app.push.PushClientProxy;
import com.fentafen.app.push.PushNotification;
import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.app.search.SearchActivityV2;
import com.fentafen.app.topic.GroupCenterFragment;
import com.fentafen.app.ui.UserHomeFragmentV1;
import com.fentafen.app.utils.DecodeTypeConfiguration;
import com.fentafen.app.utils.GlobalConfig;
import com.fentafen.app.viewmodel.MainViewModel;
import com.fentafen.aspect.hp.HpManager;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.upload.IPublishProvider;
import com.fentafen.commonbusiness.component.upload.PublishProviderProxy;
import com.fentafen.commonbusiness.db.IndexFollowPageDataModel;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.PageDef;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.dynamic.IModuleMgr;
import com.fentafen.commonbusiness.dynamic.ModuleMgrProxy;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.env.LocalEnv;
import com.fentafen.commonbusiness.eventbus.FollowPageEvent;
import com.fentafen.commonbusiness.eventbus.HpEvent;
import com.fentafen.commonbusiness.eventbus.LoadDataEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.MainTabRefreshFinishedEvent;
import com.fentafen.commonbusiness.eventbus.MultiContentSchemeEvent;
import com.fentafen.commonbusiness.eventbus.NavigationDataEvent;
import com.fentafen.commonbusiness.eventbus.PlayProgressTrigerEvent;
import com.fentafen.commonbusiness.eventbus.PopupEvent;
import com.fentafen.commonbusiness.eventbus.PushMsgNotifyEvnet;
import com.fentafen.commonbusiness.eventbus.PushOrH5Event;
import com.fentafen.commonbusiness.eventbus.RetDotEvent;
import com.fentafen.commonbusiness.eventbus.RewardTaskFulfillEvent;
import com.fentafen.commonbusiness.eventbus.ShareResultEvent;
import com.fentafen.commonbusiness.eventbus.WelcomeActivityEvent;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.DYPlayerManager;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.message.MessageMgr;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.RewardCoinBean;
import com.fentafen.commonbusiness.model.RewardCoinEvent;
import com.fentafen.commonbusiness.model.TabBean;
import com.fentafen.commonbusiness.model.v1.HomeNavDataWrap;
import com.fentafen.commonbusiness.permission.PermissionUtil;
import com.fentafen.commonbusiness.reward.ShareRewardImpl;
import com.fentafen.commonbusiness.statistics.AnalysticsDeliveryImpl;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.ui.UnInstallAppDialog;
import com.fentafen.commonbusiness.update.UpdateCheck;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.commonbusiness.user.UserSinaSyncSilentlyWorker;
import com.fentafen.commonbusiness.utils.AnimationHelper;
import com.fentafen.commonbusiness.utils.ClipboardSuperlinkChecker;
import com.fentafen.commonbusiness.utils.SPUtils;
import com.fentafen.commonbusiness.utils.TaskManger;
import com.fentafen.core.gpuinfo.GpuChecker;
import com.fentafen.core.util.FileUtil;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.me.reward.UserRewardConfiguration;
import com.fentafen.me.share.CommonShareWalletDialog;
import com.fentafen.me.ui.LoginActivity;
import com.fentafen.net.utils.GsonWrapper;
import com.fentafen.net.utils.ParameterizedTypeImpl;
import com.fentafen.player.bean.MusicBean;
import com.fentafen.player.gif.GifAnimalController;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.player.AbsPlayerFragmentForSquare;
import com.fentafen.player.player.BasePageHelp;
import com.fentafen.player.player.PlayerCommentListener;
import com.fentafen.player.player.PlayerFragmentForDouYinSquareContainer;
import com.fentafen.player.player.PlayerFragmentForSquare;
import com.fentafen.player.player.PlayerFragmentForSquareContainer;
import com.fentafen.player.player.PlayerFragmentForSquareFollow;
import com.fentafen.player.player.PlayerSquareDataFragment;
import com.fentafen.player.playercard.ad.CommonAdsManager;
import com.fentafen.player.precache.PreCacheController;
import com.fentafen.player.utils.IUgc;
import com.fentafen.player.v1.base.PlayerViewStatusCtrl;
import com.fentafen.player.v1.deliver.StatisticsCollectorForNews;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.eventbus.PlayViewStatusChangedEvent;
import com.fentafen.player.v1.eventbus.StatusBarCompatColor;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.player.view.HorizontalPlayerVolumeView;
import com.fentafen.player.webview.PvWebViewFragment;
import com.fentafen.utils.device.SystemBarTintManager;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.AppUtils;
import com.fentafen.utils.system.ClipboardUtil;
import com.fentafen.utils.system.CommonTools;
import com.petterp.floatingx.FloatingX;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.startapp.sdk.adsbase.StartAppAd;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseRxActivity implements View.OnClickListener, IUgc, PlayerCommentListener, TakeRewardView,
        HomeTabAdapter.HomeTabClickListener {
    private static final String TAB_HOME_INDEX = "homepage";
    private static final String TAB_DOUYIN_INDEX = "douyin";
    private static final String TAB_FOLLOW_INDEX = "group";
    private static final String TAB_MSG_INDEX = "message";
    private static final String TAB_MINE_INDEX = "mine";
    private static final String TAB_GOLD_INDEX = "gold";
    private static final String TAB_GAME_INDEX = "game";
    private static final String TAB_SHOP_INDEX = "shop";
    private static final String TAB_DISCOVER_INDEX = "discover";
    private static final String TAB_YGN_INDEX = "ygn";
    private static final String TAB_PUBLISH_INDEX = "publish";

    private static final String TAG_DOUYIN_FRAGMENT = "tab_douyin_fragment";
    private static final String TAG_FOLLOW_FRAGMENT = "tag_follow_fragment";
    private static final String TAG_GOLD_FRAGMENT = "tab_gold_fragment";
    private static final String TAG_INDEX_PAGER_SQUARE = "index_pager_square";
    private static final String TAG_INDEX_PAGER_SQUARE_LIST = "index_pager_square_list";
    private static final String TAG_MINE_FRAGMENT = "tab_mine_fragment";
    private static final String TAG_MSG_FRAGMENT = "tab_msg_fragment";


    private long lastBackPressedTime = 0;
    private boolean isSquareStyle = false;
    private String currentSelectTab = TAB_HOME_INDEX;
    private String keySaveCurrentSelect = "saveCurrentSelect";
    private String keySaveNav = "saveCurrentNavigation";
    private AbsPlayerFragmentForSquare squareFragment;
    private AbsPlayerFragmentForSquare douyinFragment;
    private MessageCenterFragment messageFragment;
    private PvWebViewFragment goldWebFragment;
    private PvWebViewFragment shopWebFragment;
    private PvWebViewFragment gameWebFragment;
    private PvWebViewFragment discoverWebFragment;
    private Fragment followSquareFragment;
    private UserHomeFragmentV1.UserHomeFragmentV2 mineFragment;//用户主页
    private WorkHandler mHandler;
    private int mCurrentMsgTargetPage = 1;
    private FragmentManager mFragmentManager;
    private String mGoldWebUrl = "";
    private String mShopWebUrl = "";
    private String mGameWebUrl = "";
    private String mDiscoverWebUrl = "";
    private MainViewModel mainVM;
    private TakeRewardPresenter mPresenter;
    private AnimatorSet mRewardGoldFlipAnim;
    private boolean isTabShow = false;
    private HashSet<String> entities = new HashSet<>();


    private String videoConfig = "";
    LinearLayout bottomTabLayout;//底部tab容器布局
    View bottomLine;//底部tab下面 内容区上面分割线
    HorizontalPlayerVolumeView bottomTabLine;//底部音量条
    MainTabView shopTabTx;//商品
    MainTabView gameTabTx;//游戏
    MainTabView discoverTabTx;//发现
    ImageView cameraTabTx;//拍摄tab
    MainTabView douyinTabTx;//抖音
    MainTabView homeTabTx;//视频列表
    MainTabView followTabTx;//关注
    MainTabView msgTabTx;//消息
    MainTabView mineTabTx;//我的
    MainTabView goldTabTx;//金币宝箱
    ViewGroup rootView;
    ImageView userRewardGoldView;
    private View guideLookNetxView;//底部向上滑动引导
    private TextView hpShowText;



    private boolean isShow;

    private View rl_main_bottom_select;
    private View v_main_bottom_select;
    private ViewStub vs_main_bottom_select;

    public static final int LOGIN_REQUEST_CODE_FOR_RECORDING = 1638;
    public static final int LOGIN_REQUEST_CODE_FOR_MINE = 1639;
    public static final int LOGIN_REQUEST_CODE_FOR_FOLLOW = 1640;
    public static final int REQUEST_CODE_FOR_UGC_PERMISSON = 1641;
    public static final int LOGIN_REQUEST_CODE_FOR_MSG = 1642;
    public static final int LOGIN_REQUEST_CODE_FOR_HOME_COIN = 1643;

    private long lastClickTimeStamp;

    private AnimatorSet[] animatorSets;

    private boolean isShotOpen = false;

    private int selectedItemUnderlineColor = ResUtil.getColor(R.color.osp_common_text_normal_color);
    private int unSelectedItemUnderlineColor = ResUtil.getColor(R.color.transparent);

    private BottomSuperlinkShowWorker mBottomSuperlinkShowWorker;

    @BindView(R.id.rv_bottom_tab)
    RecyclerView rvBottomTab;
    private int tabInitCount;//初始化tab计数器
    private int showTabCount;//需要显示的tab数量
    private Unbinder mUnBinder;
    private int navId = -1;



    private boolean shouldHomeNavShow = false;//是否需要显示首页导航
    private boolean shouldRecreateRec = false;//是否需要重新创建推荐页

    private void startAnim(View view) {
        if (!FlavorsManager.getInstance().isVest4ForeignMarket()) {
            return;
        }
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                || imageView.isHardwareAccelerated()) {
            // do nothing
        } else {
            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.setAnimation(operatingAnim);
        imageView.startAnimation(operatingAnim);
    }

    @SuppressLint("NewApi")
    private void cancelAnim(TabItem tabView) {
        if (tabView == null) {
            return;
        }
        if (!FlavorsManager.getInstance().isVest4ForeignMarket()) {
            return;
        }
        if (!(tabView instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) tabView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            imageView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        imageView.clearAnimation();
    }

    private String secondsToDateLine(long second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(second);
        return format.format(date);
    }


    /**
     * 每日首次打开应用发放金币
     *
     */
    private void rewardCoinByFirstEnterTask() {
        String currentDate = secondsToDateLine(System.currentTimeMillis());
        //当日首次打开
        if (!TextUtils.equals(currentDate, NewSPTools.getInstance().getString("PREFERENCE_KEY_REWARD_DATE", ""))) {
            if (PvUserInfo.getInstance().isLogin()) {
                DebugLog.d("RewardLog", "用户每天首次打开赠送金币");
                // 上报金币任务，抛给当前页面处理
                EventBus.getDefault().post(new RewardCoinEvent(12, ""));
            } else {//访客需要展示提示红包
                GlobalBean globalBean = ApplicationModule.getInstance().getGlobalBean();
                if (!TextUtils.isEmpty(globalBean.getInitCoin())) {
                    RewardCoinBean bean = new RewardCoinBean(globalBean.getInitCoin());
                    RewardMessageDialog.showFragment(MainActivity.this, MainActivity.this.getSupportFragmentManager(), bean);
                    DebugLog.d("RewardLog", "访客每天首次打开提示领取金币");
                }
            }
            // 上报后直接更新SP
            NewSPTools.getInstance().putString("PREFERENCE_KEY_REWARD_DATE", currentDate);
        }
    }

    @Override
    public void enterUgcVideoPage() {
    }

    public void enterUgcRecordPageWithAllPermissonGranted() {
        enterUgcVideoPage();
    }

    private void showLookNextGuide() {
        if (isFinishing()) {
            return;
        }
        if (!isCurrentHomeTab() || bottomTabLayout == null || guideLookNetxView != null || SPTools.getInstance().getBoolean("oseaLookNextGuide", false)) {
            return;
        }

        SPTools.getInstance().putBoolean("oseaLookNextGuide", true);//每次只显示一次
        guideLookNetxView = LayoutInflater.from(this).inflate(R.layout.guide_look_next_view, null);
        ImageView animationView = guideLookNetxView.findViewById(R.id.lookNextGuideArrow);

        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator alAnimator = ObjectAnimator.ofFloat(animationView, "alpha", 1f, 0.5f, 0.5f, 1f);
        alAnimator.setDuration(1500);
        alAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(alAnimator);

        ObjectAnimator traAnimator = ObjectAnimator.ofFloat(animationView, "translationY", -5, 5, -5);
        traAnimator.setDuration(1500);
        traAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(traAnimator);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.setStartDelay(200);
        set.start();


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dipToPx(this, 50));
        params.addRule(RelativeLayout.ABOVE, bottomTabLayout.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.rightMargin = UIUtils.dipToPx(this, 10);
        params.bottomMargin = UIUtils.dipToPx(this, 8);
        params.alignWithParent = true;

        rootView.addView(guideLookNetxView, params);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeLookNextGuide();
            }
        }, 5000);

    }

    /**
     * 底部红点定时器
     */
    private Runnable homeTabRunnable = new Runnable() {
        @Override
        public void run() {
            if (homeTabTx != null) {
                if (homeTabTx.isRefreshState()) {
                    SPTools.getInstance().putBoolean("osea_refresh_red_point_tip", true);
                    homeTabTx.setRightRedDot(true);
                } else {
                    homeTabTx.setRightRedDot(false);
                }
            }
        }
    };

    private synchronized void removeLookNextGuide() {
        if (guideLookNetxView != null && rootView != null) {
            rootView.removeView(guideLookNetxView);
            guideLookNetxView = null;
        }
    }


    private static class WorkHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        WorkHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    public  interface IShow {
        public void onShow();
        public void fastScroll2Top();
    }

    @Override
    public void onLanchanged() {
        super.onLanchanged();
        //删除首页列表Cache数据
        deletePageCahe();
        //清空首页导航缓存key
        NewSPTools.getInstance().putString("home_nav", "");
        //清空搜索页导航缓存key
        NewSPTools.getInstance().putString("search_nav", "");
        //清空群组页导航缓存key
        NewSPTools.getInstance().putString("group_nav", "");

        TaskManger.getInstance().startTask(3);
        TaskManger.getInstance().startTask(5);
        UserImpl.getInstance().updateUserInfo(PvUserInfo.getInstance().getUserId(), null);//更新用户信息

        GlobalConfig.getInstance().initGlobalConfigure();

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(final View view) {
        cancelAnim(homeTabTx);//首页停止旋转动画
        cancelAnim(followTabTx);//关注停止旋转动画

        if (System.currentTimeMillis() - lastClickTimeStamp < 300) {
            return;
        }
        lastClickTimeStamp = System.currentTimeMillis();

        if (view.getId() == R.id.search_user_layout) {
            //搜索按钮
            Statistics.onEventDeliverForAll("search_click");
            startActivity(new Intent(MainActivity.this, SearchActivityV2.class));
        } else if (view.getId() == R.id.rl_item_main_bottom_upload) {
            //短视频编辑器
            IPublishProvider publishProvider = (IPublishProvider) ComponentManager.getInstance().getProvider("component.osea.videoeditor");
            if (publishProvider == null) {
                return;
            }
            Map data = new HashMap();
            data.put("app_host", getDomain());
            data.put("osea.video.config", videoConfig);
            publishProvider.instantShot(this, 2, data);
            sendReleaseButtonEvent("3");
            dismissBottomSelectView();
        } else if (view.getId() == R.id.rl_item_main_bottom_article) {
            //图文发布
            PublishProviderProxy.getInstance().enterImagePublishActivity(this, getPageDef());
            sendReleaseButtonEvent("1");
            dismissBottomSelectView();
        } else if (view.getId() == R.id.rl_item_main_bottom_superlink) {
            //超级链接发布
            PublishProviderProxy.getInstance().enterLinkPublishActivity(this, "", "", ClipboardSuperlinkChecker.getInstance().getAvailableSuperlinkUrl(), getPageDef());
            dismissBottomSelectView();
            ClipboardSuperlinkChecker.getInstance().clearUsedSuperlinkUrl();
            sendReleaseButtonEvent("4");
        } else if (view.getId() == R.id.iv_item_main_bottom_close || view.getId() == R.id.shot_container || view.getId() == R.id.bottom_bg) {
            //关闭底部发布页
            dismissBottomSelectView();
        }

    }

    private void sendReleaseButtonEvent(String type) {
        Map map = new HashMap();
        map.put("page", "50");
        map.put("type", type);
        Statistics.onEventDeliverForAll("release_button_click", map);
    }


    /**
     * 检查剪贴板里是否有可用的链接并显示超链按钮
     */
    private void checkAndShowClipboardAvailableLink() {
        if (rl_main_bottom_select == null) {
            return;
        }

        String superLinkUrl = ClipboardUtil.getInstance(getContext()).getClipWebUrl();
        if (!GpuChecker.getInstance().enabled() || TextUtils.isEmpty(superLinkUrl)) {
            //GPU能力检测
            return;
        }

        if (mBottomSuperlinkShowWorker == null) {
            final View anchorView = rl_main_bottom_select.findViewById(R.id.rl_item_main_bottom_superlink);
            mBottomSuperlinkShowWorker = new BottomSuperlinkShowWorker(anchorView);
            rl_main_bottom_select.postDelayed(mBottomSuperlinkShowWorker, 450);
        }
    }

    public static class BottomSuperlinkShowWorker implements Runnable {
        WeakReference<View> reference;

        public BottomSuperlinkShowWorker(View anchor) {
            reference = new WeakReference<>(anchor);
        }

        @Override
        public void run() {
            if (reference == null || reference.get() == null) {
                return;
            }
            View anchor = reference.get();
            if (anchor.getParent() == null) {
                return;
            }
            int dl = UIUtils.dipToPx(Global.getGlobalContext(), 147);
            int[] locInWnd = new int[2];
            anchor.getLocationInWindow(locInWnd);
            ClipboardSuperlinkChecker.getInstance().checkAndShowAvailableLinkTip((View) anchor.getParent(),
                    locInWnd[0] - dl + anchor.getMeasuredWidth() - UIUtils.dipToPx(Global.getGlobalContext(), 10),
                    locInWnd[1] - UIUtils.dipToPx(Global.getGlobalContext(), 50), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (anchor != null) {
                                anchor.performClick();
                            }
                        }
                    });
        }
    }

    /**
     * 是否需要显示首页导航
     *
     * @return
     */
    private boolean enableTopTab(String tabIndex) {
        return GlobalVersionCtl.OverSea.enableHomeTopTab() && isCanShowTab(tabIndex);
    }

    /**
     * 判断该tab是否可以显示顶部导航
     *
     * @param tabIndex
     * @return
     */
    private boolean isCanShowTab(String tabIndex) {
        return tabIndex.equals(TAB_FOLLOW_INDEX);
    }

    private int fetchTitleResId(String tabIndex) {
        if (tabIndex.equals(TAB_HOME_INDEX)) {
            return R.string.main_tab_home;
        }
        if (tabIndex.equals(TAB_FOLLOW_INDEX)) {
            return R.string.main_tab_follow;
        }
        return 0;
    }

    /**
     * 释放底部发布控件
     */
    private void dismissBottomSelectView() {
        animatorSets[1].start();
        if (rl_main_bottom_select != null && mBottomSuperlinkShowWorker != null) {
            rl_main_bottom_select.removeCallbacks(mBottomSuperlinkShowWorker);
            mBottomSuperlinkShowWorker = null;
        }
        ClipboardSuperlinkChecker.getInstance().dismiss();
    }

    private void initAnim(ViewGroup group, View[] views) {
        animatorSets = AnimationHelper.sequanAni(group, views);
        animatorSets[0].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShotOpen = true;
            }
        });
        animatorSets[1].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rl_main_bottom_select.setVisibility(View.GONE);
                v_main_bottom_select.setVisibility(View.GONE);
                bottomTabLayout.setVisibility(View.VISIBLE);
                isShotOpen = false;
            }
        });
    }

    private void updateTab(String selectTab) {
        setCurrentIndex(selectTab);

        //不是首页要删除首页导航条
        if (!isCurrentHomeTab()) {
            removeLookNextGuide();
        }
        if (enableTopTab(selectTab)) {
            if (!isTabShow) {
                isTabShow = true;
            } else {
                isTabShow = false;
            }
        } else {
            isTabShow = false;
        }
        if (homeTabTx != null) {
            homeTabTx.setSelected(isCurrentHomeTab());
            homeTabTx.setUnderLineColor(isCurrentHomeTab() ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
        if (douyinTabTx != null) {
            douyinTabTx.setSelected(currentSelectTab.equals(TAB_DOUYIN_INDEX));
            douyinTabTx.setUnderLineColor(currentSelectTab.equals(TAB_DOUYIN_INDEX) ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
        if (followTabTx != null) {
            followTabTx.setSelected(currentSelectTab.equals(TAB_FOLLOW_INDEX));
            followTabTx.setUnderLineColor(currentSelectTab.equals(TAB_FOLLOW_INDEX) ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
        if (msgTabTx != null) {
            msgTabTx.setSelected(currentSelectTab.equals(TAB_MSG_INDEX));
            msgTabTx.setUnderLineColor(currentSelectTab.equals(TAB_MSG_INDEX) ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
        if (mineTabTx != null) {
            mineTabTx.setSelected(currentSelectTab.equals(TAB_MINE_INDEX));
            mineTabTx.setUnderLineColor(currentSelectTab.equals(TAB_MINE_INDEX) ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
        if (goldTabTx != null) {
            goldTabTx.setSelected(currentSelectTab.equals(TAB_GOLD_INDEX));
            goldTabTx.setUnderLineColor(currentSelectTab.equals(TAB_GOLD_INDEX) ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
        if (gameTabTx != null) {
            gameTabTx.setSelected(currentSelectTab.equals(TAB_GAME_INDEX));
            gameTabTx.setUnderLineColor(currentSelectTab.equals(TAB_GAME_INDEX) ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
        if (shopTabTx != null) {
            shopTabTx.setSelected(currentSelectTab.equals(TAB_SHOP_INDEX));
            shopTabTx.setUnderLineColor(currentSelectTab.equals(TAB_SHOP_INDEX) ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
        if (discoverTabTx != null) {
            discoverTabTx.setSelected(currentSelectTab.equals(TAB_DISCOVER_INDEX));
            discoverTabTx.setUnderLineColor(currentSelectTab.equals(TAB_DISCOVER_INDEX) ? selectedItemUnderlineColor : unSelectedItemUnderlineColor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainVM = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MainViewModel.class);
        PopupManager.getInstance().requestPopupConfig(MainActivity.this);

        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            shouldHomeNavShow = savedInstanceState.getBoolean(keySaveNav);
        }
        checkTabhostConfig();
        CommonAdsManager.getInstance().loadAds();
        //沉浸式状态栏
        SystemBarTintManager.translucentStatusBar(this, true);
        setContentView(getLayoutResId());
        rootView = findViewById(R.id.rv_bottom_tab);
        bottomLine = findViewById(R.id.bottom_line);
        bottomTabLine = findViewById(R.id.title_line_space_bottom);
        bottomTabLayout = findViewById(R.id.home_bottom_layout);
        pretentToast = findViewById(R.id.pretend_toast);
        hpShowText = findViewById(R.id.change_energy_container);
        mUnBinder = ButterKnife.bind(this);
        mHandler = new WorkHandler(this);
        mFragmentManager = getSupportFragmentManager();
        if (DebugLog.isDebug()) {
            PushNotification.showDebugPush();
        }

        FrameLayout gpuRootView = findViewById(R.id.gpu_root_view);
        if (gpuRootView != null && !GpuChecker.getInstance().enabled()) {
            GpuChecker.getInstance().init(gpuRootView);
        }

        if (null != savedInstanceState) {
            String selectTab = savedInstanceState.getString(keySaveCurrentSelect, TAB_HOME_INDEX);
            setCurrentIndex(selectTab);

        }

        onLoadTabListTask();

    }

    /**
     * 初始化底部tab列表数据
     */
    private void onLoadTabListTask() {
        GlobalBean globalBean = ApplicationModule.getInstance().getGlobalBean();
        if (globalBean == null) {
            return;
        }
        List<TabBean> tabList = globalBean.getTabList();
        if (tabList == null || tabList.isEmpty()) {
            return;
        }
        List<TabBean> showTabList = new ArrayList<>();
        for (int i = 0; i < tabList.size(); i++) {
            TabBean tabBean = tabList.get(i);
            if (tabBean.isIsShow()) {
                if (tabBean.getPageName().equals(TAB_PUBLISH_INDEX)) {
                    if (GlobalVersionCtl.OverSea.enableShot()) {
                        showTabList.add(tabBean);
                    }
                } else {
                    showTabList.add(tabBean);
                }
            }
        }
        if (showTabList.isEmpty()) {
            return;
        }
        showTabCount = showTabList.size();
        Collections.sort(showTabList);
        setCurrentIndex(showTabList.get(0).getPageName());
        HomeTabAdapter adapter = new HomeTabAdapter(this, R.layout.item_home_bottom_tab);
        adapter.setHomeTabClickListener(this);
        // 初始化rv
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), showTabList.size());
        rvBottomTab.setLayoutManager(gridLayoutManager);
        rvBottomTab.setAdapter(adapter);
        adapter.setData(showTabList);

    }

    @Override
    public void tabInit(MainTabView mainTabView, ImageView cameraTabTx, TabBean data) {
        switch (data.getPageName()) {
            case TAB_HOME_INDEX:
                homeTabTx = mainTabView;
                break;
            case TAB_GOLD_INDEX:
                goldTabTx = mainTabView;
                break;
            case TAB_FOLLOW_INDEX:
                followTabTx = mainTabView;
                break;
            case TAB_MSG_INDEX:
                msgTabTx = mainTabView;
                break;
            case TAB_MINE_INDEX:
                mineTabTx = mainTabView;
                break;
            case TAB_GAME_INDEX:
                gameTabTx = mainTabView;
                break;
            case TAB_SHOP_INDEX:
                shopTabTx = mainTabView;
                break;
            case TAB_DISCOVER_INDEX:
                discoverTabTx = mainTabView;
                break;
            case TAB_DOUYIN_INDEX:
                douyinTabTx = mainTabView;
                break;
            case TAB_PUBLISH_INDEX:
                this.cameraTabTx = cameraTabTx;
                break;
        }

        if (++tabInitCount == showTabCount) {
            //所有tab初始化完成后，激活当前选中的tab
            updateTab(currentSelectTab);
            bottomTabLayout.setBackgroundColor(getResources().getColor(currentSelectTab.equals(TAB_DOUYIN_INDEX) ? R.color.black : R.color.main_tab_container_bg));
            bottomLine.setBackgroundColor(getResources().getColor(currentSelectTab.equals(TAB_DOUYIN_INDEX) ? R.color.black : R.color.main_tab_container_bg));
            DYPlayerManager.getInstance().setAtDYPlayPage(currentSelectTab.equals(TAB_DOUYIN_INDEX));
            notifyUseStyle();
            //检测更新
            UpdateCheck.getInstance().check(this, true, null);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            initGlobalContextConfig();
            delayStart();
            // 初始化底部显示视图
            if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
                vs_main_bottom_select = findViewById(R.id.vs_main_bottom_select);
                v_main_bottom_select = findViewById(R.id.v_main_bottom_select);
                v_main_bottom_select.setOnClickListener(this);
            }
            videoConfig = NewSPTools.getInstance().getString("osea.video.config", "");
            mPresenter = new TakeRewardPresenter(this, this);

            PopupManager.getInstance().handlePopupLogic("pub_notice", this);//显示公告

            PopupManager.getInstance().handlePopupLogic("invite_code", this);//显示邀请码
        }
    }

    private void initGlobalContextConfig() {
        if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
            OseaDataUtils.setCurrentFommatterInvalide(getString(R.string.combs_moth_day));
        }
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return false;
    }

    @Override
    public int getPageDef() {
        return getPageHomeShareDef();
    }

    public int getPageHomeShareDef() {
        switch (currentSelectTab) {
            case TAB_FOLLOW_INDEX:
                return 19;
            case TAB_MSG_INDEX:
                return 23;
            case TAB_MINE_INDEX:
                return 22;
        }
        return 18;
    }

    private void setCurrentIndex(String tab) {
        currentSelectTab = tab;
        PageDef.MainPageDefHolderImpl.getInstance().setPageDef(getPageHomeShareDef());
    }

    private void onClickShotTab() {
        if (PvUserInfo.getInstance().getBindData() == null) {
            LoginActivity.goActivity(this);
            return;
        }

        IPublishProvider publishProvider = (IPublishProvider) ComponentManager.getInstance().getProvider("component.osea.videoeditor");
        if (publishProvider == null) {
            return;
        }
        Map data = new HashMap();
        data.put("app_host", getDomain());
        data.put("osea.video.config", videoConfig);
        publishProvider.instantShot(this, 2, data);
        sendReleaseButtonEvent("3");
    }

    private String getDomain() {
        String d = EngineerCache.getDataDomain();
        if (TextUtils.isEmpty(d)) {
            return "";
        }
        return FileUtil.pathAddBackslash(d) + "v1/";
    }

    private void onClickMsg(View view) {
        DYPlayerManager.getInstance().setAtDYPlayPage(false);
        if (!currentSelectTab.equals(TAB_MSG_INDEX)) {
            TabBean data = (TabBean) view.getTag();
            Statistics.onEventDeliverForAll("tab_message_click");
            if (data.isIsLogin() && !PvUserInfo.getInstance().isLogin()) {
                UserImpl.getInstance().loginForResult(MainActivity.this, LOGIN_REQUEST_CODE_FOR_MSG, "login_from_msg", LoginStrategy.MSG_TAG);
            } else {
                bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
                bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
                updateTab(TAB_MSG_INDEX);
                notifyUseStyle();
                recommendTabUi(false);
            }
        } else {
            if (messageFragment != null && messageFragment.isAdded()) {
                messageFragment.fastScroll2Top();
            }
        }
    }

    private void onClickFollow(View view
    ) {
        DYPlayerManager.getInstance().setAtDYPlayPage(false);
        if (!currentSelectTab.equals(TAB_FOLLOW_INDEX)) {
            TabBean data = (TabBean) view.getTag();
            Statistics.onEventDeliverForAll("tab_follow_click");
            {
                bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
                bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
                updateTab(TAB_FOLLOW_INDEX);
                notifyUseStyle();
                recommendTabUi(false);
            }
        }
    }

    private void onClickDouyinTab() {
        bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.black));
        bottomLine.setBackgroundColor(getResources().getColor(R.color.black));
        DYPlayerManager.getInstance().setAtDYPlayPage(true);
        if (!currentSelectTab.equals(TAB_DOUYIN_INDEX)) {
            updateTab(TAB_DOUYIN_INDEX);
            if (null == douyinFragment && null == mFragmentManager.findFragmentByTag(TAG_DOUYIN_FRAGMENT)) {
                douyinFragment = new PlayerFragmentForDouYinSquareContainer();
                mFragmentManager.beginTransaction().replace(R.id.main_douyin_frame, douyinFragment, TAG_DOUYIN_FRAGMENT).commitAllowingStateLoss();
            }
            notifyUseStyle();
        } else {
            douyinTabTx.setRightRedDot(false);
            if (douyinFragment != null && douyinFragment.isAdded()) {
                douyinFragment.fastScrollToTop();
            }

        }
    }

    private void onclickHomeTab() {
        bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
        bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
        DYPlayerManager.getInstance().setAtDYPlayPage(false);
        if (!isCurrentHomeTab()) {
            updateTab(TAB_HOME_INDEX);
            notifyUseStyle();
            Statistics.onEventDeliverForAll("tab_recommend_click");
        } else {
            if (null != douyinTabTx) {
                douyinTabTx.setRightRedDot(false);
            }
            if ((null != squareFragment && squareFragment.isAdded()) && squareFragment.fastScrollToTop()) {
                // 推荐页点击tab一键回到顶部
                Statistics.onEventDeliverForAll("recommend_tab_click_fast_top");
            }

        }
    }


    private void onClickMineTab() {
        DYPlayerManager.getInstance().setAtDYPlayPage(false);
        if (null != mRewardGoldFlipAnim && null != userRewardGoldView) {
            userRewardGoldView.animate().scaleX(0f).scaleY(0f).setDuration(300).start();
            mRewardGoldFlipAnim.cancel();
            mRewardGoldFlipAnim = null;
            Statistics.onEventDeliverForAll("oseamoney_get_click");
        }
        if (!currentSelectTab.equals(TAB_MINE_INDEX)) {
            Statistics.onEventDeliverForAll("tab_mine_click");
            if (!PvUserInfo.getInstance().isLogin()) {
                UserImpl.getInstance().loginForResult(MainActivity.this, LOGIN_REQUEST_CODE_FOR_MINE, "login_from_mine_tab", LoginStrategy.MINE_TAB);
            } else {
                bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
                bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
                updateTab(TAB_MINE_INDEX);
                notifyUseStyle();
                recommendTabUi(false);
            }
        }
    }

    private void onClickWebTab(View viewRoot, String tabIndex) {
        DYPlayerManager.getInstance().setAtDYPlayPage(false);
        if (currentSelectTab.equals(tabIndex)) {
            return;
        }
        TabBean data = (TabBean) viewRoot.getTag();
        mGoldWebUrl = data.getWebUrl();
        if (data.isIsLogin() && !PvUserInfo.getInstance().isLogin()) {
            UserImpl.getInstance().loginForResult(MainActivity.this, LOGIN_REQUEST_CODE_FOR_FOLLOW, "login_from_follow", LoginStrategy.FOLLOW_TAB);
        } else {
            bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
            updateTab(tabIndex);
            notifyUseStyle();
            recommendTabUi(false);
        }
    }

    private void recommendTabUi(boolean showAlias) {
        if (homeTabTx == null) {
            return;
        }
        if (showAlias) {
            homeTabTx.setText(R.string.main_tab_home_alias);
        } else {
            homeTabTx.setText(R.string.main_tab_home);
            homeTabTx.setRightRedDot(false);
        }
    }

    public int getTargetMsgCenterPage() {
        try {
            return mCurrentMsgTargetPage;
        } finally {
            resetTargetPage();//每次目标页被读取只生效一次
        }
    }

    private void setCurrentMsgTargetPage(int targetPage) {
        mCurrentMsgTargetPage = targetPage;
    }

    private void resetTargetPage() {
        mCurrentMsgTargetPage = 1;
    }

    private void deletePageCahe() {
        //删除首页列表Cache数据
        SQLite.delete().from(IndexFollowPageDataModel.class).execute();
    }

    private boolean isCurrentHomeTab() {
        return currentSelectTab.equals(TAB_HOME_INDEX);
    }

    private void hideFloat() {
        FloatingX.control().hide();
    }

    private void showFloat() {
        if (!SPUtils.getBoolean("FLOAT_IS_CLOSE", false)) {
            FloatingX.control().show(this);
        }
    }

    /**
     * 切换首页列表风格
     */
    @SuppressLint("CheckResult")
    private void notifyUseStyle() {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        hideFragment(trans);
        isSquareStyle = true;
        EventBus.getDefault().post(new StatusBarCompatColor(null, isCurrentHomeTab() ? ContextCompat.getColor(this, R.color.top_statusbar_bg) : 0));
        if (!isCurrentHomeTab()) {
            GlobalDeliverDataHolder.getInstance().navId = -1;
        }
        if (isCurrentHomeTab()) {
            hideFloat();
            Fragment homeSquareFragment = mFragmentManager.findFragmentByTag(shouldHomeNavShow ? TAG_INDEX_PAGER_SQUARE_LIST : TAG_INDEX_PAGER_SQUARE);
            if ((null == squareFragment || shouldRecreateRec) && homeSquareFragment instanceof AbsPlayerFragmentForSquare) {
                shouldRecreateRec = false;
                squareFragment = (AbsPlayerFragmentForSquare) homeSquareFragment;
            }
            if (null == squareFragment || shouldRecreateRec) {
                shouldRecreateRec = false;
                squareFragment = shouldHomeNavShow ? new PlayerFragmentForSquareContainer() : new PlayerFragmentForSquare();
                squareFragment.setUsedInWhichPage(18, null, 0, null);
                squareFragment.setPlayerCommentListener(this);
                trans.replace(R.id.main_frame, squareFragment, shouldHomeNavShow ? TAG_INDEX_PAGER_SQUARE_LIST : TAG_INDEX_PAGER_SQUARE);
            } else {
                squareFragment.setPlayerCommentListener(this);
                squareFragment.setUserVisibleHint(true);
                trans.show(squareFragment);
            }
        } else if (currentSelectTab.equals(TAB_DOUYIN_INDEX)) {
            showFloat();
            if (null == douyinFragment) {
                //复用已存在的fragment
                Fragment commonSquareFragment = mFragmentManager.findFragmentByTag(TAG_DOUYIN_FRAGMENT);
                if (commonSquareFragment instanceof PlayerFragmentForDouYinSquareContainer) {
                    douyinFragment = (PlayerFragmentForDouYinSquareContainer) commonSquareFragment;
                }
            }
            if (null != douyinFragment) {
                douyinFragment.setPlayerCommentListener(this);
                douyinFragment.setUserVisibleHint(true);
                trans.show(douyinFragment);
            }
        } else if (currentSelectTab.equals(TAB_MINE_INDEX)) {
            hideFloat();
            if (null == mineFragment) {
                //复用已存在的fragment
                Fragment commonSquareFragment = mFragmentManager.findFragmentByTag(TAG_MINE_FRAGMENT);
                if (commonSquareFragment instanceof UserHomeFragmentV1.UserHomeFragmentV2) {
                    mineFragment = (UserHomeFragmentV1.UserHomeFragmentV2) commonSquareFragment;
                }
            }

            if (null == mineFragment) {
                mineFragment = new UserHomeFragmentV1.UserHomeFragmentV2();
                trans.replace(R.id.main_frame1, mineFragment, TAG_MINE_FRAGMENT);
            } else {
                trans.show(mineFragment);
            }
        } else if (currentSelectTab.equals(TAB_MSG_INDEX)) {
            hideFloat();
            if (null == messageFragment) {
                //复用已存在的fragment
                Fragment commonSquareFragment = mFragmentManager.findFragmentByTag(TAG_MSG_FRAGMENT);
                if (commonSquareFragment instanceof MessageCenterFragment) {
                    messageFragment = (MessageCenterFragment) commonSquareFragment;
                }
            }

            if (null == messageFragment) {
                messageFragment = new MessageCenterFragment();
                trans.replace(R.id.main_msg_frame, messageFragment, TAG_MSG_FRAGMENT);
            } else {
                trans.show(messageFragment);
                messageFragment.setUserVisibleHint(true);
            }
        } else if (currentSelectTab.equals(TAB_FOLLOW_INDEX)) {
            hideFloat();

            if (null == followSquareFragment) {
                //复用已存在的fragment
                Fragment commonSquareFragment = mFragmentManager.findFragmentByTag(TAG_FOLLOW_FRAGMENT);
                if (commonSquareFragment instanceof PlayerFragmentForSquareFollow) {
                    followSquareFragment = (PlayerFragmentForSquareFollow) commonSquareFragment;
                }
                if (commonSquareFragment instanceof GroupCenterFragment) {
                    followSquareFragment = (GroupCenterFragment) commonSquareFragment;
                }
            }

            if (null == followSquareFragment) {
                if (OseaFriendsUtils.topicSupport()) {
                    followSquareFragment = new GroupCenterFragment();
                } else {
                    PlayerFragmentForSquareFollow followFragment = new PlayerFragmentForSquareFollow();
                    followFragment.setUsedInWhichPage(19, null, 0, null);
                    followFragment.setPlayerCommentListener(this);
                    followSquareFragment = followFragment;
                }
                trans.replace(R.id.main_follow_frame, followSquareFragment, TAG_FOLLOW_FRAGMENT);
            } else {
                if (followSquareFragment instanceof PlayerFragmentForSquareFollow) {
                    ((PlayerFragmentForSquareFollow) followSquareFragment).setPlayerCommentListener(this);
                }
                followSquareFragment.setUserVisibleHint(true);
                trans.show(followSquareFragment);
            }
        } else if (currentSelectTab.equals(TAB_GOLD_INDEX) || currentSelectTab.equals(TAB_SHOP_INDEX)
                || currentSelectTab.equals(TAB_GAME_INDEX) || TAB_DISCOVER_INDEX.equals(currentSelectTab)) {

            hideFloat();

            if (null == goldWebFragment) {
                //复用已存在的fragment
                Fragment commonSquareFragment = mFragmentManager.findFragmentByTag(TAG_GOLD_FRAGMENT);
                if (commonSquareFragment instanceof PvWebViewFragment) {
                    goldWebFragment = (PvWebViewFragment) commonSquareFragment;
                }
            }
            if (null == goldWebFragment) {

                Bundle bundle = new Bundle();
                String url = this.mGoldWebUrl;

                if (url.length() > 0) {
                    url += "&from=android" + "&userid=" + PvUserInfo.getInstance().getUserId() + "&token=" + PvUserInfo.getInstance().getToken();
                }
                bundle.putString("webUrl", url);
                goldWebFragment = new PvWebViewFragment();
                goldWebFragment.setArguments(bundle);
                trans.replace(R.id.main_gold_frame, goldWebFragment, TAG_GOLD_FRAGMENT);
                goldWebFragment.openUrl(url);
            } else {
                trans.show(goldWebFragment);
                goldWebFragment.setUserVisibleHint(true);
                String url = this.mGoldWebUrl;
                if (url.length() > 0) {
                    url += "&from=android" + "&userid=" + PvUserInfo.getInstance().getUserId() + "&token=" + PvUserInfo.getInstance().getToken();
                }
                goldWebFragment.openUrl(url);
            }
        }
        trans.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction trans) {
        if (null != squareFragment) {
            trans.hide(squareFragment);
        }
        if (null != douyinFragment) {
            trans.hide(douyinFragment);
            douyinFragment.setUserVisibleHint(false);
        }
        if (null != followSquareFragment) {
            trans.hide(followSquareFragment);
            followSquareFragment.setUserVisibleHint(false);
        }
        if (null != mineFragment) {
            trans.hide(mineFragment);
        }
        if (null != messageFragment && messageFragment.isVisible()) {
            trans.hide(messageFragment);
            messageFragment.setUserVisibleHint(false);
        }
        if (null != goldWebFragment && goldWebFragment.isVisible()) {
            trans.hide(goldWebFragment);
            goldWebFragment.setUserVisibleHint(false);
        }

    }

    @Override
    public void demoActivity(Activity ac) {
    }

    @Override
    public void enterUgcPreviewPage(Context ac, MusicBean musicBean) {
    }

    @Override
    public void onCommentFragmentShow(boolean toBeShowed) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == LOGIN_REQUEST_CODE_FOR_RECORDING) {
            enterUgcVideoPage();
        } else if (requestCode == LOGIN_REQUEST_CODE_FOR_MINE) {
            bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
            updateTab(TAB_MINE_INDEX);
            notifyUseStyle();
        } else if (requestCode == LOGIN_REQUEST_CODE_FOR_FOLLOW) {
            bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
            updateTab(TAB_FOLLOW_INDEX);
            notifyUseStyle();
        } else if (requestCode == REQUEST_CODE_FOR_UGC_PERMISSON) {
            enterUgcRecordPageWithAllPermissonGranted();
        } else if (requestCode == LOGIN_REQUEST_CODE_FOR_MSG) {
            bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
            updateTab(TAB_MSG_INDEX);
            notifyUseStyle();
        } else if (requestCode == LOGIN_REQUEST_CODE_FOR_HOME_COIN) {
            bottomTabLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_container_bg));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.osp_common_line_color));
            if (PvUserInfo.getInstance().isLogin()) {
                String coinUrl = ApplicationModule.getInstance().getGlobalBean().getKdhwUserInvite().getGoldActivityUrl();
                if (!TextUtils.isEmpty(coinUrl)) {
                    UiNavDispatchProxy.shared().openWebView(getContext(), coinUrl, null, false);
                }
            }
        } else if (requestCode == 21 && StatisticsCollectorForPlayer.getInstance().getMusicBean() != null) {
            enterUgcPreviewPage(this, StatisticsCollectorForPlayer.getInstance().getMusicBean());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int res = PushClientProxy.dispatch(this, intent);
        if (res == -1 && null != intent && intent.getBooleanExtra("jump2Home", false)) {
            res = 1;
        }
        if (res == 1 || (null != PlayerSquareDataFragment.mOuterInputCardDataItemForPlayAtTop)) {
            if (PlayerExtrasBusiness.usePlayerActivityDetailsPage()) {
                return;
            }
            if (!isCurrentHomeTab() && null != homeTabTx) {
                //跳转到首页视频
                homeTabTx.performClick();
            }
            updateTab(TAB_HOME_INDEX);
            notifyUseStyle();
        }
        if (res != 10) {
            EventBus.getDefault().post(new PushOrH5Event());
        }
    }

    private int getLayoutResId() {
        return R.layout.activity_main;
    }

    private void delayStart() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                LocalEnv.getRegionCode();
                PushClientProxy.mMainActivtyIsCreated = true;
                PushClientProxy.mMainActivityIsVisible = true;
                PushClientProxy.dispatch(MainActivity.this, getIntent());

                initFollowTabRedPoint();//检测关注列表更新状态
                initWalletConfig();
                MessageMgr.shared().syncMessageData();//无论是否登录都调用更新消息红点
                //清除消息tab红点
                if (null != msgTabTx) {
                    msgTabTx.setRightRedDot(false);
                }

                //自动登录
                if (!PvUserInfo.getInstance().isLogin()) {
                    mainVM.autoLogin();
                }

                //检查读取手机状态权限
                PermissionUtil.checkReadPhonePermission(MainActivity.this);
                HpManager.getInstance(MainActivity.this).synHpInfo();
            }
        });
    }

    /**
     * 初始化分享奖励配置
     */
    private void initWalletConfig() {
        ShareRewardImpl.getInstance().initConfig();
    }

    private void showBottomSelectView() {
        checkAndShowClipboardAvailableLink();
        rl_main_bottom_select.setVisibility(View.VISIBLE);
        v_main_bottom_select.setVisibility(View.VISIBLE);
        bottomTabLayout.setVisibility(View.GONE);
        animatorSets[0].start();
    }


    private void checkTabhostConfig() {
        addRxDestroy(Observable.create(new ObservableOnSubscribe<List<HomeNavDataWrap>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HomeNavDataWrap>> emitter) throws Exception {
                String navStr = NewSPTools.getInstance().getString("home_nav", "");
                if (TextUtils.isEmpty(navStr)) {
                    emitter.onError(new IllegalArgumentException());
                } else {
                    emitter.onNext(GsonWrapper.buildGson().fromJson(navStr, new ParameterizedTypeImpl(List.class, new Type[]{HomeNavDataWrap.class})));
                }
                emitter.onComplete();
            }
        }).compose(RxHelp.applySchedulers_io2main()).subscribe(new Consumer<List<HomeNavDataWrap>>() {
            @Override
            public void accept(List<HomeNavDataWrap> homeNavDataWraps) throws Exception {
                //有缓存的导航数据且当前未显示导航，则需要更新
                if (null != homeNavDataWraps && !homeNavDataWraps.isEmpty() && !shouldHomeNavShow) {
                    shouldRecreateRec = true;
                    shouldHomeNavShow = true;
                    notifyUseStyle();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof IllegalArgumentException) {
                    //本地缓存为空
                    TaskManger.getInstance().startTask(1);
                }
            }
        }));

    }

    @Override
    protected void onPause() {
        super.onPause();
        StartAppAd.showAd(this);
        PushClientProxy.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        //移除module安装监控通知
        ModuleMgrProxy.shared().unMonitorModuelInstalledCall(mUGCModuleInitCall);

        UpdateCheck.getInstance().release();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        GifAnimalController.release(null);
        PopupManager.getInstance().removeAllCountDownMessage();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayViewStatusChangedEvent(PlayViewStatusChangedEvent event) {
        if (event.getStatus() == 2) {
            mainTabBringToFront(true);
        } else if (event.getStatus() == 1) {
            mainTabBringToFront(false);
        }
    }


    @Subscribe
    public void onPushMsgEvent(PushMsgNotifyEvnet event) {
        if (null == msgTabTx) return;
        switch (event) {
            case show_msg: {
                if (!currentSelectTab.equals(TAB_MSG_INDEX)) {
                    onClick(msgTabTx);
                }
                int targetPage = event.getPage();
                setCurrentMsgTargetPage(targetPage);
                PushMsgNotifyEvnet.refresh_msg_list.setPage(targetPage);
                EventBus.getDefault().post(PushMsgNotifyEvnet.refresh_msg_list);
            }
            break;
        }
    }

    @Subscribe
    public void onUpdateRetDotEvent(RetDotEvent event) {
        if (isFinishing()) return;
        if (msgTabTx != null) {
            //更新消息中心红点提示
            msgTabTx.setRightRedDot(MessageMgr.shared().hasUnReadMessage());
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        UserRewardConfiguration.getInstance().request();
        DebugLog.i("syncUserId", "onLoginEvent hasSyncSinaUser = " + !PvUserInfo.getInstance().hasSyncSinaUser());
        if (!PvUserInfo.getInstance().hasSyncSinaUser() && PvUserInfo.getInstance().isLogin()) {
            SPTools.getInstance().putInt("sina_friend_list_page_token", 0);
            UserSinaSyncSilentlyWorker.getInstance().executeSinaSilentlyWork();
        }
        if (!event.isLogin()) {
            if (UserImpl.getInstance().getDelayActionInfo() != null) {
                UserImpl.getInstance().getDelayActionInfo().clear();
            }
            updateTab(TAB_HOME_INDEX);
            notifyUseStyle();
            if (!PvUserInfo.getInstance().isLogin()) {
                mainVM.autoLogin();
            }
            if (msgTabTx != null) {
                msgTabTx.setRightRedDot(false);
            }
        } else {
            MessageMgr.shared().syncMessageData();
            if (msgTabTx != null) {
                msgTabTx.setRightRedDot(false);
            }
        }
        HpManager.getInstance(this).synHpInfo();
    }

    @Subscribe
    public void onMultiContentSchemeEvent(MultiContentSchemeEvent event) {
        if (TextUtils.isEmpty(event.schemeUrl)) {
            return;
        }
        SchemeDisptachImpl.schemeJumpInfo(this, event.schemeUrl, 19);
    }

    @Subscribe
    public void onPopupEvent(PopupEvent event) {
        PopupManager.getInstance().handlePopupLogic(event.getType(), this);
    }

    @Subscribe
    public void onRefreshFinished(MainTabRefreshFinishedEvent event) {
        if (isCurrentHomeTab()) {
            cancelAnim(homeTabTx);
        } else if (currentSelectTab.equals(TAB_FOLLOW_INDEX)) {
            cancelAnim(followTabTx);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardTaskFulfillEvent(RewardTaskFulfillEvent event) {
        if (userRewardGoldView != null) {
            userRewardGoldView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            mRewardGoldFlipAnim = OptAnimationLoader.loadFlipAnimation(this, userRewardGoldView, true, 3000);
            mRewardGoldFlipAnim.start();
            Statistics.onEventDeliverForAll("oseamoney_get_show");
        }
        UserRewardConfiguration.getInstance().request();
    }


    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeActivityEvent(WelcomeActivityEvent event) {
        if (!CommonUtils.getStrStartAdSchema().isEmpty()) {
            Uri uri = Uri.parse(CommonUtils.getStrStartAdSchema());
            String type = uri.getQueryParameter("type");
            if (type == null) {
                type = "";
            }
            if (type.toLowerCase().equals("in")) {
                UiNavDispatchProxy.shared().openWebView(getContext(), uri.getQueryParameter("url"), null, false);
            } else if (type.toLowerCase().equals("out")) {
                uri = Uri.parse(uri.getQueryParameter("url"));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        }
        if (currentSelectTab.equals(TAB_DOUYIN_INDEX) && douyinFragment == null) {
            FragmentTransaction trans = mFragmentManager.beginTransaction();
            douyinFragment = new PlayerFragmentForDouYinSquareContainer();
            douyinFragment.setUserVisibleHint(true);
            douyinFragment.setPlayerCommentListener(this);
            trans.replace(R.id.main_douyin_frame, douyinFragment, TAG_DOUYIN_FRAGMENT);
            trans.commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleInited(NavigationDataEvent e) {
        List<HomeNavDataWrap> navDataWraps = e.getNavDataWraps();

        int newNav = (null != navDataWraps && !navDataWraps.isEmpty()) ? 1 : 0;
        if (shouldHomeNavShow ^ newNav == 1) {
            shouldRecreateRec = true;
            shouldHomeNavShow = newNav == 1;
            notifyUseStyle();
        }
        EventBus.getDefault().post(new StatusBarCompatColor(null, shouldHomeNavShow ? ContextCompat.getColor(this, R.color.top_statusbar_bg) : 0));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(keySaveCurrentSelect, currentSelectTab);
        outState.putBoolean(keySaveNav, shouldHomeNavShow);
        super.onSaveInstanceState(outState);
    }

    private TextView pretentToast;

    @Subscribe
    public void onHpEvent(HpEvent e) {
        switch (e) {
            case Not_enough_hp: {
                String tip = getResources().getString(R.string.hp_less_tip);
                showHpToast(tip != null ? tip : getResources().getString(R.string.hp_empty_tip));
            }
            break;
            case Empty_hp: {
                String tip = null;
                showHpToast(tip != null ? tip : getResources().getString(R.string.hp_empty_tip));
            }
            break;
            case Update_hp:
                break;
            default:
                return;
        }
        //刷新体力显示
        HpManager hpManager = HpManager.getInstance(this);
        hpShowText.setText(hpManager.getShowHpString());
        hpShowText.setBackgroundResource(hpManager.checkIfEventAllowed() ? R.drawable.pv_round_100_red_gradient_bg_selector : R.drawable.pv_round_100_gray_gradient_bg_selector);
    }

    public void showHpToast(String text) {
        if (pretentToast != null) {
            pretentToast.setText(text);
            pretentToast.setVisibility(View.VISIBLE);
            pretentToast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pretentToast != null) {
                        pretentToast.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }

    public void mainTabBringToFront(boolean rule) {
        if (rule) {
            findViewById(R.id.main_frame).bringToFront();
            findViewById(R.id.main_follow_frame).bringToFront();
        } else {
            if (bottomTabLayout != null) {
                bottomTabLayout.bringToFront();
            }
            if (bottomTabLine != null) {
                bottomTabLine.bringToFront();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isCurrentHomeTab() && PlayerViewStatusCtrl.getInstance().isUserOnFeedList()) {
            EventBus.getDefault().post(new StatusBarCompatColor(null, shouldHomeNavShow ? ContextCompat.getColor(this, R.color.top_statusbar_bg) : 0))
            ;
        }

        DYPlayerManager.getInstance().setAtDYPlayPage(currentSelectTab.equals(TAB_DOUYIN_INDEX));
        PushClientProxy.onResume(this);
    }

    @Subscribe
    public void onStatusBarCompatColor(StatusBarCompatColor statusBarCompatColor) {
        if (isCurrentHomeTab() && PlayerViewStatusCtrl.getInstance().isUserOnFeedList()) {
            ViewUtilsWrapper.setStatusBarBgColor(true, this);
        } else if (currentSelectTab.equals(TAB_DOUYIN_INDEX)) {
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#000000"));
        } else {
            ViewUtilsWrapper.setStatusBarBgColor(true, this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isSquareStyle) {
            boolean squareCurrentShowing = (squareFragment != null) ? !squareFragment.isHidden() : false;
            boolean follwCurrentShowing = (followSquareFragment != null) ? !followSquareFragment.isHidden() : false;
            if (squareCurrentShowing || follwCurrentShowing) {

                if (!CommonTools.isLandscape(this)) {
                    //调整音量
                    if (PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 2) {

                        if (squareCurrentShowing && squareFragment.shouldAbortInterceptKeyUpKeyDown(event)) {
                            return true;
                        }
                        if (follwCurrentShowing) {
                            if (followSquareFragment instanceof PlayerFragmentForSquareFollow) {
                                if (((PlayerFragmentForSquareFollow) followSquareFragment).shouldAbortInterceptKeyUpKeyDown(event)) {
                                    return true;
                                }
                            }
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        bottomTabLine.show(-1);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        bottomTabLine.show(1);
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        View v = v_main_bottom_select;
        if (null != v && v.getVisibility() == View.VISIBLE) {
            dismissBottomSelectView();
            return;
        }

        if (currentSelectTab.equals(TAB_GOLD_INDEX)) {
            if (goldWebFragment != null && goldWebFragment.onBackPressed()) {
                return;
            }
            updateTab(TAB_HOME_INDEX);
            notifyUseStyle();
            return;
        }
        if (currentSelectTab.equals(TAB_MINE_INDEX)) {
            if (null != mineFragment && mineFragment.isVisible()) {
                return;
            }
            updateTab(TAB_HOME_INDEX);
            notifyUseStyle();
            return;
        }
        if (isSquareStyle && isCurrentHomeTab() && squareFragment != null && squareFragment.onBackPressed()) {
            return;
        }
        if (currentSelectTab.equals(TAB_FOLLOW_INDEX)) {
            if (followSquareFragment != null && followSquareFragment instanceof PlayerFragmentForSquareFollow && ((PlayerFragmentForSquareFollow) followSquareFragment).onBackPressed()) {
                return;
            }
        }
        if (System.currentTimeMillis() - lastBackPressedTime < 2000) {
            exit();
            try {
                super.onBackPressed();
                overridePendingTransition(0, 0);
            } catch (IllegalStateException n) {

            }
        } else {
            lastBackPressedTime = System.currentTimeMillis();
            Tip.makeText(this, getString(R.string.exit_app_tip)).show();
        }
    }

    private void exit() {
        PushClientProxy.onDestroy();
        //退出时停止module加载动作
        ModuleMgr.onAppExit();
        Statistics.getInstance().onDefaultExitApp(1);
        Statistics.getInstance().reset();
        PlayerModuleFacade.reset();
        StatusBarCompat.clearStatusBarColor();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalysticsDeliveryImpl.getInstance().onKillProcess(Global.getGlobalContext());
                SPTools.getInstance().putLong("f_init_time", 200);
                GlobalConfig.getInstance().onDestroy();
                DecodeTypeConfiguration.getInstance().onDestroy();
                UserRewardConfiguration.getInstance().onDestroy();
                ApplicationInit.onExitApp();//释放默认application相关资源
                PreCacheController.getInstance().onAppDestroy();
                ImageDisplayProxy.getInstance().clearMemory(Global.getGlobalContext());
            }
        }, 300);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayHpTrigePlayevent(PlayProgressTrigerEvent e) {
        if (33 == e.getPercet()) {
            HpManager.getInstance(this).hpEvent(80);
        }
    }

    /**
     * 首页列表加载事件：刷新提示、滑动引导与tab红点
     */
    @Subscribe
    public void onLoadDataEvent(LoadDataEvent event) {
        if (event == null) {
            return;
        }
        if (event.getWhichPagerDef() == 18) {
            if (event.getExtraCmd() == 3) {
                recommendTabUi(true);
            }
            if (event.getExtraCmd() == 2 && !SPTools.getInstance().getBoolean("oseaLookNextGuide", false)) {
                //向下滑动引导
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLookNextGuide();
                    }
                }, 7000);
            }

            if (event.getPosition() >= 2) {
                if (!SPTools.getInstance().getBoolean("oseaLookNextGuide", false)) {
                    SPTools.getInstance().putBoolean("oseaLookNextGuide", true);//每次只显示一次
                }
                removeLookNextGuide();
            }

            if (!SPTools.getInstance().getBoolean("osea_refresh_red_point_tip", false)) {
                if (homeTabTx != null && homeTabTx.isRefreshState()) {
                    mHandler.removeCallbacks(homeTabRunnable);
                    mHandler.postDelayed(homeTabRunnable, 3 * 1000);
                }
            }
        }
    }

    @Subscribe
    public void onFollowPageEvent(FollowPageEvent followPageEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, " FollowPageEvent = " + followPageEvent.isHideRedPoint());
        }
        if (followPageEvent.isHideRedPoint()) {
            if (null != followTabTx) {
                followTabTx.setRightRedDot(false);
            }
        }
    }

    IModuleMgr.IModuleInstallCall mUGCModuleInitCall = new IModuleMgr.IModuleInstallCall() {
        @Override
        public void onInstallSucc(String moduleName) {
        }


        @Override
        public void onInstallErr(String moduleName, int errorCode) {
        }
    };

    private void initFollowTabRedPoint() {
        if (!PvUserInfo.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getApiService().getFollowUserUpdateNum(PvUserInfo.getInstance().getToken())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.<ResultDataWrapper>transformerServerDataForFlowable())
                .subscribe(new Consumer<ResultDataWrapper>() {
                    @Override
                    public void accept(ResultDataWrapper model) throws Exception {
                        int newFollowNum = model.getFollowUserNum();
                        int newVideoNum = model.getNewVideoNum();
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "followNum = " + newFollowNum + " ,newVideoNum = " + newVideoNum);
                        }

                        updateRedPointState(newVideoNum);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //do nothing
                    }
                });
    }

    private void updateRedPointState(int newVideoNum) {
        if (null == followTabTx) {
            return;
        }
        if (newVideoNum > 0) {
            followTabTx.setRightRedDot(true);
        } else {
            followTabTx.setRightRedDot(false);
        }
    }

    @Override
    public void onHiddenTopAction(boolean needHidden) {
        if (isCurrentHomeTab() || currentSelectTab.equals(TAB_FOLLOW_INDEX) || currentSelectTab.equals(TAB_MINE_INDEX)) {
            bottomTabLayout.setVisibility(needHidden ? View.GONE : View.VISIBLE);
            bottomTabLine.setVisibility(needHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view, ImageView ivArrow, TabBean data) {
        cancelAnim(homeTabTx);//首页停止旋转动画
        cancelAnim(followTabTx);//关注停止旋转动画

        if (System.currentTimeMillis() - lastClickTimeStamp < 300) {
            return;
        }
        lastClickTimeStamp = System.currentTimeMillis();
        switch (data.getPageName()) {
            case TAB_HOME_INDEX://首页
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onclickHomeTab();
                }
                break;
            case TAB_GOLD_INDEX://金币宝箱
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onClickWebTab(view.findViewById(R.id.home_tab), TAB_GOLD_INDEX);
                }
                break;
            case TAB_FOLLOW_INDEX://关注
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onClickFollow(view.findViewById(R.id.home_tab));
                }
                break;
            case TAB_MSG_INDEX://消息
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onClickMsg(view.findViewById(R.id.home_tab));
                }
                break;
            case TAB_MINE_INDEX://我的
                userRewardGoldView = view.findViewById(R.id.user_reward_gold_view);
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onClickMineTab();
                }
                break;
            case TAB_GAME_INDEX://游戏
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onClickWebTab(view.findViewById(R.id.home_tab), TAB_GAME_INDEX);
                }
                break;
            case TAB_SHOP_INDEX://商店
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onClickWebTab(view.findViewById(R.id.home_tab), TAB_SHOP_INDEX);
                }
                break;
            case TAB_DISCOVER_INDEX://发现
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onClickWebTab(view.findViewById(R.id.home_tab), TAB_DISCOVER_INDEX);
                }
                break;
            case TAB_PUBLISH_INDEX:
                //发布
                onClickShotTab();
                break;
            case TAB_DOUYIN_INDEX://抖音
                if (BasePageHelp.allowChangeTab()) {
                    BasePageHelp.onTabClick();
                    onClickDouyinTab();
                }
                break;
        }
    }

    public void uninstallApp() {
        String packageName = getPackageName();
        String targetPackageName;
        if (packageName.equals("com.smd.iwantu1.app")) {
            targetPackageName = "com.smd.iwantu.app";
        } else if (packageName.equals("com.smd.tiktok1.app")) {
            targetPackageName = "com.smd.douyin18.app";
        } else {
            targetPackageName = "";
        }
        boolean installed = false;
        List<PackageInfo> allApps = AppUtils.getAllApps(this, false);
        if (!targetPackageName.isEmpty()) {
            for (PackageInfo info : allApps) {
                if (info.packageName.equals(targetPackageName)) {
                    installed = true;
                    break;
                }
            }
        }
        if (installed) {
            final String finalPackageName = targetPackageName;
            new UnInstallAppDialog(this, new UnInstallAppDialog.onCenterListener() {
                @Override
                public void onCenter() {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + finalPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }).show();
        }
    }

    /**
     * 更新奖励信息
     *
     * @param model
     */
    @SuppressLint("CheckResult")
    @Override
    public void updateRewardLogTask(RewardCoinBean model, int rewardType) {
        if (model != null && !TextUtils.isEmpty(model.getCoin())) {
            if (rewardType == 14) {
                //播放视频奖励采用Toast 展示金币信息
                ToastWidget.show(MainActivity.this, model);
            } else {
                //其他采用弹窗形式
                RewardMessageDialog.showFragment(MainActivity.this, getSupportFragmentManager(), model);
            }
        } else {
            DebugLog.d("RewardLog", "奖励数据为空，不显示提示信息");
        }

    }

    /**
     * 监听奖励任务完成
     *
     * @param event
     */
    @SuppressLint("CheckResult")
    @Subscribe
    public void updateRewardStatusTask(RewardCoinEvent event) {
        if (TextUtils.equals(event.clickEvent, "lastLog")) {
            //需要拉取上次奖励金额和文案
            mPresenter.obtainRewardLogTask(event.typeId);
        } else {
            if (event.typeId == 14) {
                //视频播放时长奖励
                boolean watched = false;
                for (String id : UserRewardConfiguration.getInstance().getRewardCoinVideoList()) {
                    if (id.equals(event.businessId)) {
                        watched = true;
                        break;
                    }
                }
                if (!watched) {
                    //如果存在没有观看过的记录，需要进行存储 并进行上报
                    UserRewardConfiguration.getInstance().addRewardCoinVideo(event.businessId);
                    if (PvUserInfo.getInstance().isLogin()) {
                        DebugLog.d("RewardLog", "主动上报金币任务：" + event.businessId); //上报
                        mPresenter.handleRewardCoinsTask(event.typeId, event.businessId);
                    }
                }
            } else {
                if (PvUserInfo.getInstance().isLogin()) {
                    DebugLog.d("RewardLog", "主动上报金币任务：" + event.businessId); //上报
                    mPresenter.handleRewardCoinsTask(event.typeId, event.businessId);
                }
            }
        }


    }

    /**
     * 监听分享回调
     *
     * @param event
     */
    @SuppressLint("CheckResult")
    @Subscribe
    public void onShareResultEvent(final ShareResultEvent event) {
        StatisticsCollectorForNews.getInstance().setShare(true);
        if (getPageHomeShareDef() == event.pageFrom) {
            if (event.result == 1) {
                if (event.needShowWallet) {
                    DebugLog.w("umengapi", "Share  wallet Event = " + event);
                    CommonShareWalletDialog shareDialog = new CommonShareWalletDialog.Builder(MainActivity.this).create();
                    shareDialog.show();
                }
                Tip.makeText(this, R.string.mine_share_succeed).show();
            } else if (event.result == 2) {
                Tip.makeText(this, R.string.mine_share_failed).show();
            }
        }

    }

}
