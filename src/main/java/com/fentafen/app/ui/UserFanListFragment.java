package com.fentafen.app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.view.UserVideoCardViewImpl;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserListDataWrapper;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.PvUserInfo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserFanListFragment extends AbsCardItemSimpleListFragment<UserListDataWrapper> {


    /**
     * Returns null when no user id is given, so callers must handle a null fragment.
     */
    public static Fragment newUserFanListFragmentWitUserId(String userId) {

        if (userId == null) {
            return null;
        }
        Fragment fragment = new UserFanListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("uid", null);
        }
        // A saved state takes precedence. Its uid, or null if it has none, replaces the argument
        // value.
        if (savedInstanceState != null) {
            mUserId = savedInstanceState.getString("uid", null);
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A one-column grid acting as a vertical list, created once.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 1);
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
            }
        }
        return layoutManager;
    }

    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    @Override
    protected AbsCardItemSimpleListFragment.PageData convertToCardItem(UserListDataWrapper response) {
        // Always returns a page object; with a null response or null user list its items stay
        // unset. The token is read before the list check, so it is kept even when the list is
        // null.
        AbsCardItemSimpleListFragment.PageData pageData = new AbsCardItemSimpleListFragment.PageData();
        if (response == null) {
            return pageData;
        }
        pageData.pageToken = response.getPageToken();
        List<UserBasic> responseList = response.getUserBasics();
        if (responseList == null) {
            return pageData;
        }
        // 处理出卡片对象数据列表
        List<CardDataItemForMain> originList = new ArrayList<>();
        CardDataItemForMain mainItem = null;
        int size = responseList.size();
        for (int i = 0; i < size; i++) {
            // Card type 3 with the user set through setUser. Null entries are not filtered here.
            mainItem = new CardDataItemForMain(3);
            mainItem.setFromSource(getPageDef());
            mainItem.setUser(responseList.get(i));
            originList.add(mainItem);
        }
        pageData.mItems = originList;
        return pageData;
    }

    @Override
    protected Flowable<ServerDataResult<UserListDataWrapper>> getApiData() {
        Map<String, Object> params = new HashMap<>();
        // The first page omits pageToken entirely.
        if (getPageToken() != null) {
            params.put("pageToken", getPageToken());
        }
        return ApiClient.getInstance().getApiService().getFollowFansList(params);
    }

    @Override
    public int getPageDef() {
        return 20;
    }

    /** A fan row's button follows that fan back, or unfollows one followed, as the follow list's rows do. */
    @Override
    protected CardEventListener getCardEventListener() {
        return new CardEventListenerImpl(getActivity()) {
            @Override
            protected void clickFollow(CardDataItemForMain data) {
                final UserBasic user = data.getUser();
                final boolean follow = !user.isFollow();
                addRxDestroy((follow ? ApiClient.getInstance().getApiService().addFollowForUserId(user.getUserId())
                        : ApiClient.getInstance().getApiService().delFollowForUserId(user.getUserId()))
                        .compose(RxHelp.applySchedulers_io2main_flowable())
                        .compose(RxHelp.transformerServerDataForFlowable())
                        .subscribe(result -> {
                            if (result != null && result.isSucc()) {
                                if (follow) {
                                    PvUserInfo.getInstance().follow();
                                } else {
                                    PvUserInfo.getInstance().unFollow();
                                }
                                user.setFollow(follow);
                                mAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new FollowEvent(follow, user.getUserId()));
                            }
                        }, e -> Toaster.toast(getString(follow ? R.string.follow_err_tip : R.string.un_follow_err_tip))));
            }
        };
    }

    @Override
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent favoriteEvent) {
        if (favoriteEvent != null) {
            changeFavoriteRelation(favoriteEvent.videoId, favoriteEvent.isFavorite, favoriteEvent.favoriteNum);
            return;
        }
    }

    /**
     * Searches only the child views currently attached to the list, matching by video id, and
     * returns null when the card is off screen. Both cards must carry a media item.
     */
    public ICardItemView findCurrentDisplayItemByCardData(CardDataItemForMain item) {
        ICardItemView itemDisplay = null;
        View view = null;
        int size = mListView.getChildCount();
        for (int i = 0; i < size; i++) {
            view = mListView.getChildAt(i);
            if (!(view instanceof ICardItemView)) {
                continue;
            }
            itemDisplay = (ICardItemView) view;
            if (itemDisplay.getCardDataItem() == null
                    || !(itemDisplay.getCardDataItem() instanceof CardDataItemForMain)) {
                continue;
            }
            CardDataItemForMain tmpItem = (CardDataItemForMain) itemDisplay.getCardDataItem();
            if (tmpItem.getOseaMediaItem().getVideoId().equals(item.getOseaMediaItem().getVideoId())) {
                return itemDisplay;
            } else {
                itemDisplay = null;
            }
        }
        return itemDisplay;
    }

    /**
     * Only the first card with the video id is updated. Its stored count always changes, but the
     * view is rebound only when it is on screen and is a UserVideoCardViewImpl.
     */
    private void changeFavoriteRelation(String videoId, boolean isFavorite, int favoriteNum) {
        if (mAdapter == null) {
            return;
        }
        List<CardDataItemForMain> currentList = mAdapter.getCardDataItemList();
        if (currentList.isEmpty()) {
            return;
        }
        CardDataItemForMain itemForMain = null;
        for (int i = 0; i < currentList.size(); i++) {
            itemForMain = currentList.get(i);
            if (videoId.equals(itemForMain.getOseaMediaItem().getVideoId())) {
                itemForMain.getOseaMediaItem().getStat().setFavoriteNum(favoriteNum);
                ICardItemView itemViewImpl = findCurrentDisplayItemByCardData(itemForMain);
                if (itemViewImpl != null && itemViewImpl instanceof UserVideoCardViewImpl) {
                    UserVideoCardViewImpl viewImpl = (UserVideoCardViewImpl) itemViewImpl;
                    viewImpl.bindCardData2CardView(itemForMain);
                }
                return;
            }
        }
    }

    @Override
    public void showEmptyUi() {
        // The fan-specific empty tip is shown only when the tips view exists.
        if (mTips != null) {
            mTips.changeTipStatus(Tips.TipType.NoDataTip_Fan);
        }
    }
}
