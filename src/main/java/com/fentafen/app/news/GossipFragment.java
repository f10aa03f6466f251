package com.fentafen.app.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.toolbox.TimeSync;
import com.pelteno.view.toast.Tip;
import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventListenerForMainDefaultImpl;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.app.module.player.PlayerModuleHelp;
import com.fentafen.app.ui.AbsCardItemSimpleListFragment;
import com.fentafen.app.ui.LinearLayoutManagerEx;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.message.MessageMgr;
import com.fentafen.commonbusiness.model.GossipDetailBean;
import com.fentafen.commonbusiness.model.GossipDetailDataWrapper;
import com.fentafen.commonbusiness.model.PerfectVideoBigger;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.reward.RewardManager;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardTypeParseUtils;
import com.fentafen.player.webview.PvWebViewActivity;
import com.fentafen.utils.device.SystemBarTintManager;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class GossipFragment extends AbsCardItemSimpleListFragment<GossipDetailDataWrapper>
        implements SwipeRefreshLayout.OnRefreshListener, MainActivity.IShow {
    @BindView(R.id.msg_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.msg_push_notifications_dialog_ly)
    ViewStub mMsgPushNotificationsDialogViewStub;
    private boolean needRefresh = true;

    private long squareShowTime;
    private boolean mIsVisibleToUser = false;
    private boolean isForeground = false;
    private boolean mIsCreated = false;
    private boolean mIsHidden = false;

    public void checkDataDirtyFlag() {
        // Runs on resume and when the page becomes visible. It reloads only when a follow or
        // logout event marked the data dirty, and never while a refresh or load-more is in flight.
        if (isDataDirty && !mIsLoadMore && !mIsRefresh) {
            refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 动态消息列表属性，这里动态指定
        mListType = 4;
        SystemBarTintManager.translucentStatusBar(getActivity(), true);
        mIsCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the loading spinner at its end offset, measured from the top of the layout.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, mSwipeRefreshLayout.getProgressViewEndOffset());     //调整下拉后SwipeRefreshLayout的loading显示位置
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until an adapter exists. onLoadDataSucc enables it.
        if (mAdapter == null) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setColorSchemeColors(ResUtil.getColor(com.fentafen.player.R.color.default_tab_select));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 调整脚部显示
        mListView.setFooterViewTextSize(14, 1);
        if(mTips != null) {
            mTips.adjustTitleHeight(getResources().getDimensionPixelOffset(R.dimen.dp_55));
        }
    }


    @Override
    public void onRefresh() {
        // Shows the spinner before the base class starts the refresh.
        mSwipeRefreshLayout.setRefreshing(true);
        super.onRefresh();
    }

    @Override
    public int getPageDef() {
        return 31;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    @Override
    protected int canShowFootLoadMoreView() {
        return View.VISIBLE;
    }

    @Override
    protected boolean isNeedRefreshOnCreate() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_gossip_list_view;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            // Created once and reused across view recreations.
            layoutManager = new LinearLayoutManagerEx(getContext(), 1, false);
        }
        return layoutManager;
    }

    @Override
    public void fastScroll2Top() {
        if (!isAdded()) {
            return;
        }
        if (mListView != null) {
            // Scrolls only when there is at least one item.
            if (mListView.getAdapter() != null && mListView.getAdapter().getItemCount() > 0) {
                mListView.scrollToPosition(0);
            }
        }
    }

    @Override
    protected void refreshData() {
        mIsRefresh = true;
        mIsLoadMore = false;
        mLoadMoreDown = false;
        needRefresh = true;
        // A null token makes the next request fetch the first page. It is sent as an empty string.
        mPageToken = null;
        if (mCardAdapter != null) {
            mCardAdapter.notifyDataSetChanged();
        }
        if (mListView != null) {
            mListView.setNoMore(false);
            // The list is disabled while the refresh request runs.
            mListView.setEnabled(false);
        }
        loadData();
    }

    @Override
    public void loadData() {
        // Requests go out only for a refresh or a load-more. onLoadDataComplete clears
        // needRefresh, so a bare loadData() after that does nothing until refreshData, a load
        // result or a follow/login event sets it again.
        if (needRefresh || mIsLoadMore ) {
            super.loadData();
        }
    }

    @Override
    protected PageData convertToCardItem(final GossipDetailDataWrapper gossipDetailDataWrapper) {
        PageData pageData = new PageData();
        if (gossipDetailDataWrapper != null) {
            pageData.pageToken = gossipDetailDataWrapper.getPageToken();
            List<GossipDetailBean> contents = gossipDetailDataWrapper.getMsgDetails();
            if (contents != null) {
                List<CardDataItemForMain> collects = new ArrayList<>();
                // Server time is read once per page, so every play URL on this page shares the
                // same base. For example, a timeout of 600 and a server time of 1,000,000 give a
                // valid time of 1,000,600.
                long serverTime = TimeSync.getServerTime();
                for (final GossipDetailBean s : contents) {
                    if (s != null && s.getMsgContent() != null) {
                        int cardType = -1;
                        if (s.getMsgContent().getVideo() != null) {
                            cardType = CardTypeParseUtils.parseCardTypeForMedia(getPageDef(), s.getMsgContent().getVideo());
                        }
                        // Unsupported videos are dropped after the media type is parsed, so they
                        // never reach the switch.
                        if (s.getMsgContent().getVideo() != null && s.getMsgContent().getVideo().isUnSupportType()) {
                            continue;
                        }

                        CardDataItemForMain cardDataItemForMain;
                        // Maps the message type to a card type: 14, 15, 12/13 or 16. Any type not
                        // listed here is skipped and never shown.
                        switch (s.getBaguaType()) {
                            case 1021:
                                cardDataItemForMain = new CardDataItemForMain(14, cardType);
                                break;
                            case 3010:
                            case 3020:
                                cardDataItemForMain = new CardDataItemForMain(15, cardType);
                                break;
                            case 1010:
                                // A 1010 message with no video list is dropped. Exactly one video
                                // gives card 13; any other count gives card 12.
                                if (s.getMsgContent().getVideoList() == null) {
                                    continue;
                                }
                                if (s.getMsgContent().getVideoList().size() == 1) {
                                    cardDataItemForMain = new CardDataItemForMain(13, cardType);
                                } else {
                                    cardDataItemForMain = new CardDataItemForMain(12, cardType);
                                }
                                break;
                            case 2010:
                                cardDataItemForMain = new CardDataItemForMain(16, cardType);
                                break;

                            default:
                                // 其他类型不显示
                                continue;
                        }

                        //此处有些字段可能为空，在使用时得注意判空
                        if (s.getMsgContent() != null
                                && s.getMsgContent().getVideo() != null
                                && s.getMsgContent().getVideo().getOseaVideoPlayUrl() != null
                                && s.getMsgContent().getVideo().getOseaVideoPlayUrl().getTimeout() > 0) {
                            //客户端和服务端可能时间不统一，使用服务器计算
                            s.getMsgContent().getVideo().getPlayurl().setValidTime(s.getMsgContent().getVideo().getPlayurl().getTimeout() + serverTime);
                        }
                        if (s.getMsgContent() != null && s.getMsgContent().getVideoList() != null) {
                            for (final PerfectVideoBigger perfectVideoBigger : s.getMsgContent().getVideoList()) {
                                if (perfectVideoBigger != null
                                        && perfectVideoBigger.getVideo().getPlayurl() != null
                                        && perfectVideoBigger.getVideo().getPlayurl().getTimeout() > 0) {
                                    // Each video in a multi-video message gets its own valid time,
                                    // using the same serverTime base.
                                    perfectVideoBigger.getVideo().getPlayurl().setValidTime(perfectVideoBigger.getVideo().getPlayurl().getTimeout() + serverTime);
                                }
                            }
                        }
                        // Only messages that passed all the filters above get here. Each one
                        // becomes exactly one card.
                        cardDataItemForMain.setGossipDetail(s);
                        // from统计使用
                        cardDataItemForMain.setFromSource(getPageDef());
                        collects.add(cardDataItemForMain);
                    }
                }
                pageData.mItems = collects;
            }
        }
        return pageData;
    }

    @Override
    protected Flowable<ServerDataResult<GossipDetailDataWrapper>> getApiData() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("pageToken", getPageToken() == null ? "" : getPageToken());
        return ApiClient.getInstance().getApiService().getAllGossip(params);
    }

    @Override
    public void onLoadDataSucc(PageData model) {
        // Results that arrive after logout are ignored, so the list cleared by the logout event
        // stays empty.
        if (!PvUserInfo.getInstance().isLogin()) {
            return;
        }
        needRefresh = true;
        super.onLoadDataSucc(model);
        mSwipeRefreshLayout.setEnabled(true);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Reports a successful load to MessageMgr with id 16.
        MessageMgr.shared().onShowMsgSucc(16);
    }

    @Override
    public void onLoadDataErr(boolean noNetwork) {
        if (!PvUserInfo.getInstance().isLogin()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        needRefresh = true;
        // With nothing on screen, show the error view. Otherwise keep the loaded cards and only
        // show a toast.
        if (mAdapter != null && mAdapter.isEmpty()) {
            showErrUi();
        } else {
            Tip.makeText(getActivity(), getString(com.fentafen.player.R.string.osml_square_refresh_data_error)).show();
        }
        // Pull-to-refresh stays enabled only if the failed load came from a pull. A failed first
        // load leaves it disabled.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    protected void onLoadDataComplete() {
        super.onLoadDataComplete();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Blocks further plain loadData calls until something requests a refresh again.
        needRefresh = false;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    public String getNoMoreDataHint(Context context) {
        return context.getResources().getString(R.string.msg_list_footer_end);
    }

    @Override
    protected CardEventListener getCardEventListener() {
        if (mEventListener == null) {
            // The hosting context must be an Activity, or this cast throws.
            mEventListener = new CardListenerImpl((Activity) getContext());
        }
        return mEventListener;
    }

    private class CardListenerImpl extends CardEventListenerForMainDefaultImpl {

        CardListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void play(CardDataItemForMain card, CardEventParamsForMain params) {
            if (card.getCardType() == 12
                    || card.getCardType() == 13) {
                // arg1 tells the converter which video in the group was tapped.
                int groupPosition = params.getArg1();

                List<CardDataItemForMain> cardDataItemForMains = new ArrayList<>();
                cardDataItemForMains.add(card);

                try {
                    // The converter takes a list, so the single tapped card is wrapped in one.
                    List<CardDataItemForPlayer> playerCardModels = PlayerModuleHelp.convert(cardDataItemForMains, GossipFragment.this.getPageDef(), true, groupPosition);
                    OseaVideoItem o = playerCardModels.get(0).getOseaMediaItem();
                    if (playerCardModels != null && !playerCardModels.isEmpty()) {
                        UiNavDispatchProxy.shared().dispatch(GossipFragment.this.getActivity(), o, params != null ? params.getICardItemView() : null);
                    }
                } catch (Exception e) {
                }
            } else if (card.getCardType() == 15
                    || card.getCardType() == 14) {
                try {
                    List<CardDataItemForPlayer> playerCardModels = PlayerModuleHelp.convert(card, GossipFragment.this.getPageDef());
                    if (playerCardModels != null && !playerCardModels.isEmpty()) {
                        UiNavDispatchProxy.shared().dispatch(GossipFragment.this.getActivity(), playerCardModels.get(0).getOseaMediaItem(), params != null ? params.getICardItemView() : null);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    @Subscribe
    public void onFollowEvent(FollowEvent followEvent) {
        if (!isAdded()) {
            return;
        }
        // A follow change drops the paging state and cached cards. Only a non-empty list is marked
        // dirty, so the reload happens on the next resume or visibility change.
        mIsRefresh = false;
        mLoadMoreDown = false;
        mPageToken = null;
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mAdapter.cleanCardItem();
            needRefresh = true;
            isDataDirty = true;
        }
        showNoMoreUi();
    }

    @Subscribe
    public void onloginEvent(LoginEvent loginEvent) {
        if (!isAdded()) {
            return;
        }
        if (!loginEvent.isLogin()) {
            mIsRefresh = false;
            mLoadMoreDown = false;
            mPageToken = null;
            if (mAdapter != null && !mAdapter.isEmpty()) {
                mAdapter.cleanCardItem();
            }
            // Logout always marks the data dirty, even when the list is already empty.
            isDataDirty = true;
            needRefresh = true;
            showNoMoreUi();
        } else {
            // After login, reload at once only if the page is on screen. Otherwise a reload waits
            // for the dirty flag.
            if (isVisible() && mIsVisibleToUser) {
                mListView.setNoMore(false);
                reload();
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Timing starts only while the page is shown, in the foreground and visible to the user. If
     * any of these is false, squareShowTime stays 0.
     */
    private void startCalculateClientShow() {
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            squareShowTime = System.currentTimeMillis();
        }
    }

    /**
     * A value of 0 means timing is not running, so repeated stops send nothing.
     */
    private void stopCalculateClientShow() {
        if (0 == squareShowTime) {
            return;
        }
        // Converts the start timestamp into elapsed milliseconds. For example, a start at 10,000
        // and a stop at 12,500 sends 2,500.
        squareShowTime = System.currentTimeMillis() - squareShowTime;
        if (DebugLog.isDebug()) DebugLog.i(TAG, " 页面展现时长 squareShowTime =" + squareShowTime);
        Statistics.sendGossipVisibleTime(squareShowTime);
        // Reset so the next start/stop pair measures a fresh interval.
        squareShowTime = 0l;
    }

    @Override
    public void onRequestJump() {
        String requestUri = null;
        try {
            // Any missing link in this chain leaves requestUri null, and the jump is skipped.
            requestUri = RewardManager.getInstance().getRewardConfigurationWrapper().getRewardEntryConfig().getRewardInviteNode().getJumpUrl();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(requestUri)) {
            return;
        }
        // The result comes back to this fragment with request code 41.
        PvWebViewActivity.startFromFragment(getActivity(), this, requestUri, 41);
        Statistics.onEventDeliverForAll("message_invite_hongbao");
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        startCalculateClientShow();
        checkDataDirtyFlag();
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        // Stop only when timing could have started. A hidden or invisible page has nothing to
        // report.
        if (mIsVisibleToUser && !mIsHidden) {
            stopCalculateClientShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;

        // Hiding and showing toggles the timer only while the page is foreground and user-visible.
        if (isForeground && mIsVisibleToUser) {
            if (hidden) {
                stopCalculateClientShow();
            } else {
                startCalculateClientShow();
            }
        }
    }

    /**
     * This can be called before the view exists, so the swipe layout is null-checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Clears a stale spinner left over from a refresh that finished while the page was not
            // visible.
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            startCalculateClientShow();
            checkDataDirtyFlag();
        } else {
            stopCalculateClientShow();
        }
    }
}
