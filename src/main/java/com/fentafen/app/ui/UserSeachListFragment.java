package com.fentafen.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.toast.Tip;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.SearchUser;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserIdentity;
import com.fentafen.commonbusiness.model.v1.CommmonStrTypeNavDataWrap;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.player.IBasePageFragment;
import com.fentafen.player.player.IPlayerSquareDataFragmentCallback;
import com.fentafen.player.player.OuterSquarePlayCooperation;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserSeachListFragment
        extends AbsCardItemSimpleListFragment<List<SearchUser>>
        implements IBasePageFragment<CommmonStrTypeNavDataWrap> {

    private String keyWord;
    /**
     * Page size expected from the server; a shorter page marks the last one.
     */
    private int pageSize = 20;
    private int pageNum = 1;

    /**
     * Follow changes made outside this fragment are collected here and applied in onResume. This
     * list holds ids of users not currently listed who were followed.
     */
    private List<String> mToAddFollowList;
    /**
     * Listed cards whose users were unfollowed elsewhere, removed in onResume.
     */
    private List<CardDataItemForMain> mToRemoveFollowList;


    public static Fragment newUserVideoListFragmentWitUserId(String userId) {
        // A null id yields no fragment, so callers must handle null.
        if (userId != null) {
            Fragment fragment = new UserSeachListFragment();
            Bundle b = new Bundle();
            b.putString("uid", userId);
            fragment.setArguments(b);
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mUserId = b.getString("uid", null);
        }
        // A saved uid takes precedence over the one passed in the arguments.
        if (savedInstanceState != null) {
            mUserId = savedInstanceState.getString("uid", null);
        }
        mListType = getPageDef();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.d("User", "onDestroyView");
    }

    @Override
    public int getPageDef() {
        return 30;
    }

    @Override
    public View getEtraView() {
        return super.getEtraView();
    }

    @Override
    public String getScrollableViewId() {
        return "flist";
    }

    @Override
    public boolean canScroll() {
        // Scrolling is blocked while the list shows its refresh UI.
        return mListView == null || !mListView.isShowToRefreshUi();
    }

    @Override
    public void onLoadDataErr(boolean isFirstPage) {
        // A failure on the first page shows the no-more state. A later failure shows the error UI
        // only if nothing is listed, and otherwise just a toast.
        if (isFirstPage) {
            showNoMoreUi();
        } else if (mAdapter != null && mAdapter.isEmpty()) {
            showErrUi();
        } else {
            Toaster.toast(getString(R.string.load_fail));
        }
    }

    @Override
    public void onLoadDataSucc(PageData pageData) {
        super.onLoadDataSucc(pageData);
        // Records 1 when the page returned any users and 0 otherwise.
        new StatisticsRecoder()
                .p("result", pageData.mItems != null && !CollectionUtil.empty(pageData.mItems) ? 1 : 0)
                .p("tabType", "user")
                .onEvent("search_result")
                .record();
    }

    @Override
    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation cooperation) {

    }

    @Override
    public void setPlayerSquareDataFragmentCallback(IPlayerSquareDataFragmentCallback callback) {

    }

    @Override
    public void safeStopPlay(int type) {

    }

    @Override
    protected CardEventListener getCardEventListener() {
        return new CardEventListenerImpl(getActivity());
    }

    private class CardEventListenerImpl extends AbsCardItemSimpleListFragment.CardEventListenerImpl {
        public CardEventListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void play(CardDataItemForMain cardItem, final ICardItemView videoView) {
            super.play(cardItem, videoView);
        }


        @Override
        protected void clickFollow(final CardDataItemForMain cardItem) {
            /* 增加延迟行为，当用户登录成功后会触发 */
            if (!PvUserInfo.getInstance().isLogin() && UserSeachListFragment.this.getContext() instanceof Activity) {
                UserImpl.getInstance().addDelayActionInfo(new UserImpl.DelayActionInfo().
                        setCmd(3).
                        setObject(cardItem).
                        setFromSource(cardItem.getFromSource()));
                UserImpl.getInstance().login((Activity) UserSeachListFragment.this.getContext(), "login_from_follow", LoginStrategy.FOLLOW_TAB);
            } else {
                followUserAction(cardItem);
            }
        }

        @Override
        protected void showUserInfo(CardDataItemForMain cardItem, CardEventParamsForMain param) {
            super.showUserInfo(cardItem, param);
            Statistics.onEventDeliverForAll("me_upman");
        }
    }

    private void followUserAction(final CardDataItemForMain cardItem) {
        if (cardItem == null) {
            return;
        }
        final UserBasic userBasic = cardItem.getUser();
        if (userBasic == null) {
            return;
        }
        /* 用於埋點打印能瞭解到哪個用戶加關注 */
        Statistics.sendFollowClickEvent(userBasic.getUserId(),
                getPageDef(),
                !userBasic.isFollow(),
                cardItem.getOseaMediaItem() == null ? null : cardItem.getOseaMediaItem().getExpandPublicParamsForMediaItem());
        // The current flag decides the direction, and the card changes only after the server
        // reports success. A failed call leaves the card unchanged.
        if (!userBasic.isFollow()) {
            Statistics.onEventDeliverForAll("me_fliowbtn");
            addRxDestroy(ApiClient.getInstance().getApiService().addFollowForUserId(userBasic.getUserId())
                    .compose(RxHelp.applySchedulers_io2main_flowable())
                    .compose(RxHelp.transformerServerDataForFlowable())
                    .subscribe(new Consumer<ResultDataWrapper>() {
                        @Override
                        public void accept(ResultDataWrapper v) throws Exception {
                            if (v != null && v.isSucc()) {
                                PvUserInfo.getInstance().follow();
                                FollowEvent ev = new FollowEvent(true, userBasic.getUserId());
                                // Source 3 lets onFollowEvent in this fragment ignore its own
                                // event.
                                ev.source = 3;
                                EventBus.getDefault().post(ev);
                                userBasic.setFollow(true);
                                mAdapter.notifyDataSetChanged();
                                if (isNoMoreData()) {
                                    showNoMoreUi();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (getActivity() != null) {
                                Tip.makeText(getActivity(), R.string.follow_err_tip).show();
                            }
                        }
                    })
            );
        } else {
            Statistics.onEventDeliverForAll("me_disfllow");
            addRxDestroy(ApiClient.getInstance().getApiService().delFollowForUserId(userBasic.getUserId())
                    .compose(RxHelp.applySchedulers_io2main_flowable())
                    .compose(RxHelp.transformerServerDataForFlowable())
                    .subscribe(new Consumer<ResultDataWrapper>() {
                        @Override
                        public void accept(ResultDataWrapper v) throws Exception {
                            if (v != null && v.isSucc()) {
                                PvUserInfo.getInstance().unFollow();
                                FollowEvent ev = new FollowEvent(false, userBasic.getUserId());
                                ev.source = 3;
                                EventBus.getDefault().post(ev);
                                userBasic.setFollow(false);
                                mAdapter.notifyDataSetChanged();
                                if (isNoMoreData()) {
                                    if (mAdapter.isEmpty()) {
                                        showEmptyUi();
                                    } else {
                                        showNoMoreUi();
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toaster.toast(getString(R.string.un_follow_err_tip));
                        }
                    })
            );
        }
    }


    /**
     * 更新用戶的關注/取消關注狀態
     */
    @Subscribe
    public void onFollowEvent(FollowEvent ev) {
        if (ev == null) {
            return;
        }
        // Follow events posted by this fragment carry source 3 and are skipped here, because
        // followUserAction has already updated the card before posting.
        if (ev.source == 3) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        List<CardDataItemForMain> cardItemList = mAdapter.getCardDataItemList();
        UserBasic user = new UserBasic();
        user.setUserId(ev.getUserId());
        CardDataItemForMain searchCardMain = new CardDataItemForMain(3);
        searchCardMain.setUser(user);
        CardDataItemForMain cardFound = CollectionUtil.search(cardItemList, searchCardMain, new CollectionUtil.Merger<CardDataItemForMain, String>() {
            @Override
            public String getId(CardDataItemForMain obj) {
                return obj.getUser().getUserId();
            }
        });
        // A user already in the list who is unfollowed elsewhere is queued for removal until
        // onResume, while a follow updates the card at once and cancels any pending removal. A
        // user not in the list only has the id tracked, so onResume knows a refresh is needed.
        if (cardFound != null) {
            if (mToRemoveFollowList == null) {
                mToRemoveFollowList = new ArrayList<>();
            }
            if (!ev.isFollowed() ) {
                if (!mToRemoveFollowList.contains(cardFound)) {
                    mToRemoveFollowList.add(cardFound);
                }
            } else {
                if (mToRemoveFollowList.contains(cardFound)) {
                    mToRemoveFollowList.remove(cardFound);
                }
                if (cardFound != null) {
                    cardFound.getUser().setFollow(ev.isFollowed());
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (mToAddFollowList == null) {
                mToAddFollowList = new ArrayList<>();
            }
            if (ev.isFollowed()) {
                if (!mToAddFollowList.contains(ev.getUserId())) {
                    mToAddFollowList.add(ev.getUserId());
                }
            } else {
                if (mToAddFollowList.contains(ev.getUserId())) {
                    mToAddFollowList.remove(ev.getUserId());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Users followed elsewhere who are not in the list can only appear through a reload, so
        // the pending removals are dropped and the list is refreshed instead.
        if (!CollectionUtil.empty(mToAddFollowList)) {
            mToAddFollowList.clear();
            mToRemoveFollowList = null;
            onRefresh();
        } else if (!CollectionUtil.empty(mToRemoveFollowList) && mAdapter != null) {
            List<CardDataItemForMain> cardItems = mAdapter.getCardDataItemList();
            // Unfollowed users are taken out of the list returned by the adapter, and the adapter
            // is then notified.
            cardItems.removeAll(mToRemoveFollowList);
            mToRemoveFollowList.clear();
            mToRemoveFollowList = null;
            mAdapter.notifyDataSetChanged();
            if (isNoMoreData()) {
                if (mAdapter.isEmpty()) {
                    mListView.setNoMore(false);
                    showEmptyUi();
                } else {
                    showNoMoreUi();
                }
            } else {
                // With more pages left, the list is reloaded rather than left with gaps.
                onRefresh();
            }
        }
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        if (UserImpl.getInstance().getDelayActionInfo() != null && !UserImpl.getInstance().getDelayActionInfo().isEmpty()) {
            List<UserImpl.DelayActionInfo> delayActionInfos = UserImpl.getInstance().getDelayActionInfo();
            List<UserImpl.DelayActionInfo> delayActionInfosToDel = null;
            for (UserImpl.DelayActionInfo delayActionInfo : delayActionInfos) {
                // Only actions queued from this page are replayed. Cards built here carry
                // from-source 30, which matches getPageDef().
                if (delayActionInfo.fromSource == getPageDef()) {
                    if (delayActionInfosToDel == null) {
                        delayActionInfosToDel = new ArrayList<>();
                    }
                    switch (delayActionInfo.cmd) {
                        // follow user
                        case 3: {
                            if (delayActionInfo.object instanceof CardDataItemForMain) {
                                followUserAction((CardDataItemForMain) delayActionInfo.object);
                                delayActionInfo.cosumed = true;
                                delayActionInfosToDel.add(delayActionInfo);
                            }
                        }
                        break;
                    }
                }
            }
            // Consumed actions are removed after the loop, since removing from the list while
            // iterating it would throw ConcurrentModificationException. Actions with other
            // commands stay queued.
            if (delayActionInfosToDel != null) {
                for (UserImpl.DelayActionInfo delayActionInfo : delayActionInfosToDel) {
                    delayActionInfos.remove(delayActionInfo);
                }
            }
        }
    }

    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    @Override
    protected PageData convertToCardItem(List<SearchUser> data) {
        PageData pageData = new PageData();
        // Null data gives a PageData with no items and no token.
        if (data != null) {
            // A full page of 20 means more may follow. For example, page 1 returning 20 users sets
            // pageNum to 2 for the next request and the token to "3". Fewer than 20 leaves pageNum
            // unchanged and the token empty.
            boolean isLastPage = data.size() < pageSize;
            if (!isLastPage) {
                pageNum++;
            }
            pageData.pageToken = isLastPage ? "" : String.valueOf(pageNum + 1);

            //转换数据
            List<SearchUser> tagMedias = data;
            if (tagMedias != null) {
                List<CardDataItemForMain> cardItemForMains = new ArrayList<>();
                for (int i = 0, count = tagMedias.size(); i < count; i++) {
                    // Every result becomes a type-11 card with from-source 30, which onLogin uses
                    // to match queued follows.
                    CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(11);
                    UserBasic userInfo = tagMedias.get(i).getUserBasic();
                    UserIdentity userIdentity = tagMedias.get(i).getIdentity();
                    cardDataItemForMain.setFromSource(30);
                    cardDataItemForMain.setUser(userInfo);
                    cardDataItemForMain.setIdentity(userIdentity);
                    cardItemForMains.add(cardDataItemForMain);
                }
                pageData.mItems = cardItemForMains;
            }
            return pageData;
        }
        return pageData;
    }

    @Override
    public void loadData(boolean isBackOperation) {
        loadData();
    }

    @Override
    public void loadData(boolean isBackOperation, Object param) {
        // A String param is a new search keyword. An empty keyword or the current one is ignored
        // without loading. A new keyword restarts at page 1 and clears the old results.
        if (param != null && param instanceof String) {
            String keyWorlds = String.valueOf(param);
            if (TextUtils.isEmpty(keyWorlds) || TextUtils.equals(keyWorlds, keyWord)) {
                return;
            } else {
                this.keyWord = keyWorlds;
                pageNum = 1;
                mAdapter.cleanCardItem();
            }
        }
        // Without any keyword there is nothing to search, so the no-result tip is shown instead of
        // a request.
        if (TextUtils.isEmpty(keyWord)) {
            mTips.changeTipStatus(Tips.TipType.NoDataTip_Search);
        } else {
            loadData();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        Statistics.onEventDeliverForAll("me_gzloading");
    }

    @Override
    protected Flowable<ServerDataResult<List<SearchUser>>> getApiData() {
        // The loading tip appears only while the list is empty, so loading later pages does not
        // cover results already shown.
        if (mTips != null && mAdapter != null && mAdapter.isEmpty()) {
            mTips.changeTipStatus(Tips.TipType.LoadingTip);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyWord);
        params.put("page", pageNum);
        return ApiClient.getInstance().getApiService().searchUsers(params);
    }

    @Override
    public void setPageDataModel(CommmonStrTypeNavDataWrap decorator) {
        // Resubmitting the current non-empty keyword clears the results and resets paging. No load
        // is started here.
        if (TextUtils.equals(decorator.getTitle(), keyWord) && !TextUtils.isEmpty(decorator.getTitle())) {
            mAdapter.cleanCardItem();
            pageNum = 1;
        }
    }

    @Override
    public void setPageToken(String pageToken, int pageSize) {

    }

    @Override
    public void setPageFinished() {

    }

    @Override
    public void showEmptyUi() {
        // Uses the search-specific no-result tip.
        if (mTips != null) {
            mTips.changeTipStatus(Tips.TipType.NoDataTip_Search);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            // One column, vertical, created once and reused.
            layoutManager = new GridLayoutManager(getContext(), 1);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
            }
        }
        return layoutManager;
    }
}
