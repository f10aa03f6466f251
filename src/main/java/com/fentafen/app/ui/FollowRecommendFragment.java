/*
 * Shows a single-column list of recommended users, fetched in one request with no parameters, and
 * lets the user follow or unfollow each one from its card. A follow click goes through the private
 * CardEventListenerImpl into followUserAction. That method calls the add or delete follow API. On
 * success it updates the shared user info, posts a FollowEvent marked with source 1 and refreshes
 * the adapter. Follow changes made elsewhere arrive through onFollowEvent, which updates the
 * matching card's follow flag. Page views, follow actions and leaving the view are each recorded
 * through Statistics.
 */
package com.fentafen.app.ui;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.toast.Tip;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserListDataWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowRecommendFragment extends AbsCardItemSimpleListFragment<UserListDataWrapper> {

    @Override
    public int getPageDef() {
        return 5;
    }

    @Override
    protected CardEventListener getCardEventListener() {
        // A new listener is built on every call rather than cached.
        return new CardEventListenerImpl(getActivity());
    }

    @Override
    protected boolean useEventBus() {
        // onFollowEvent is a @Subscribe handler, and this flag is what opts the fragment into
        // event bus use.
        return true;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        Statistics.onEventDeliverForAll("follow_discover_page_view");
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 1);
            if (layoutManager instanceof GridLayoutManager)
                ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
        }
        return layoutManager;
    }

    @Override
    protected PageData convertToCardItem(UserListDataWrapper model) {
        // Returns null, not an empty PageData, when the model or its user list is null. Otherwise
        // each user becomes a type 3 card tagged with this page's def, and pageToken is always
        // null.
        PageData data = null;
        if (model != null && model.getUserBasics() != null) {
            List cardItems = new ArrayList<>();
            for (UserBasic bean : model.getUserBasics()) {
                CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(3);
                cardDataItemForMain.setFromSource(getPageDef());
                cardDataItemForMain.setUser(bean);
                cardItems.add(cardDataItemForMain);
            }
            data = new PageData();
            data.mItems = cardItems;
            data.pageToken = null;
        }
        return data;
    }

    @Override
    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Events with source 1 come from this fragment's own follow calls, whose callbacks already
        // updated the card, so they are ignored. An empty list also skips the lookup.
        if (mAdapter != null && event.source != 1) {
            List list = mAdapter.getCardDataItemList();
            if (list.size() > 0) {
                // A probe item holding only the event's user id is searched for in the adapter
                // list, keyed on the user id that the Merger returns.
                UserBasic userBasic = new UserBasic();
                userBasic.setUserId(event.getUserId());
                CardDataItemForMain dataItem = new CardDataItemForMain(3);
                dataItem.setFromSource(getPageDef());
                dataItem.setUser(userBasic);
                dataItem = CollectionUtil.search(list, dataItem, new CollectionUtil.Merger<CardDataItemForMain, String>() {
                    @Override
                    public String getId(CardDataItemForMain object) {
                        return object.getUser().getUserId();
                    }
                });
                // No match means the user is not in this list. A match gets the new follow state,
                // and the whole list is redrawn.
                if (dataItem != null) {
                    dataItem.getUser().setFollow(event.isFollowed());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected Flowable<ServerDataResult<UserListDataWrapper>> getApiData() {
        HashMap<String, Object> data = new HashMap<>(1);
        // Always sends an empty map, so every call asks for the same list with no paging token.
        return ApiClient.getInstance().getApiService().getFollowRecommendUserList(data);
    }

    private class CardEventListenerImpl extends AbsCardItemSimpleListFragment.CardEventListenerImpl {

        public CardEventListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void clickFollow(CardDataItemForMain dataItem) {
            followUserAction(dataItem);
        }
    }

    /**
     * Toggles the follow state of the card's user and does nothing for a null item or user. The
     * current isFollow value picks between the add and delete calls, and the click statistic
     * reports the intended new state, the inverse of isFollow.
     */
    private void followUserAction(CardDataItemForMain dataItem) {
        if (dataItem == null) {
            return;
        }
        UserBasic userBasic = dataItem.getUser();
        if (userBasic == null) {
            return;
        }
        // The media item's expanded params are attached only when the card carries a media item;
        // otherwise null is sent.
        Statistics.sendFollowClickEvent(userBasic.getUserId(), getPageDef(), !userBasic.isFollow(), dataItem.getOseaMediaItem() == null ? null : dataItem.getOseaMediaItem().getExpandPublicParamsForMediaItem());
        if (!userBasic.isFollow()) {
            Statistics.onEventDeliverForAll("follow_discover_add_follow_user");
            addRxDestroy(ApiClient.getInstance().getApiService().addFollowForUserId(userBasic.getUserId())
                    .compose(RxHelp.<ServerDataResult<ResultDataWrapper>>applySchedulers_io2main_flowable())
                    .compose(RxHelp.<ResultDataWrapper>transformerServerDataForFlowable())
                    .subscribe(new Consumer<ResultDataWrapper>() {
                        @Override
                        public void accept(ResultDataWrapper resultDataWrapper) throws Exception {
                            // Only a successful result changes anything. In order, it updates the
                            // shared user info, posts the event with source 1 so onFollowEvent
                            // here skips it, sets the local flag and refreshes the adapter.
                            if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                // 刷新ui
                                PvUserInfo.getInstance().follow();
                                FollowEvent event = new FollowEvent(true, userBasic.getUserId());
                                event.source = 1;
                                EventBus.getDefault().post(event);
                                userBasic.setFollow(true);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error tip is shown only while the fragment is attached to an
                            // activity.
                            if (getActivity() != null) {
                                Tip.makeText(getActivity(), R.string.follow_err_tip).show();
                            }
                        }
                    })
            );
        } else {
            Statistics.onEventDeliverForAll("follow_discover_cancel_follow_user");
            addRxDestroy(ApiClient.getInstance().getApiService().delFollowForUserId(userBasic.getUserId())
                    .compose(RxHelp.<ServerDataResult<ResultDataWrapper>>applySchedulers_io2main_flowable())
                    .compose(RxHelp.<ResultDataWrapper>transformerServerDataForFlowable())
                    .subscribe(new Consumer<ResultDataWrapper>() {
                        @Override
                        public void accept(ResultDataWrapper resultDataWrapper) throws Exception {
                            // Mirrors the follow branch, with unFollow and a false follow state.
                            if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                                // 刷新ui
                                PvUserInfo.getInstance().unFollow();
                                FollowEvent followEvent = new FollowEvent(false, userBasic.getUserId());
                                followEvent.source = 1;
                                EventBus.getDefault().post(followEvent);
                                userBasic.setFollow(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The unfollow error is reported through Toaster, with a string from
                            // this fragment's resources.
                            Toaster.toast(getString(R.string.un_follow_err_tip));
                        }
                    })
            );
        }
    }

    @Override
    public void onDestroyView() {
        // The back statistic is sent every time the view is destroyed, after the base cleanup.
        super.onDestroyView();
        // 统计
        Statistics.onEventDeliverForAll("follow_discover_click_back");
    }

}
