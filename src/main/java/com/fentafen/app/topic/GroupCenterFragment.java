package com.fentafen.app.topic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelteno.view.recyclerview.ItemDecoration.DividerDecoration;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.view.RecommendGroupCardViewImpl;
import com.fentafen.app.ui.AbsCardItemSimpleListFragment;
import com.fentafen.app.ui.LinearLayoutManagerEx;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.publish.topic.presenter.TopicRecommendPresenter;
import com.fentafen.publish.topic.view.ITopicRecommendView;
import com.fentafen.utils.utils.CollectionUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class GroupCenterFragment extends AbsCardItemSimpleListFragment<List<OseaVideoItem>> implements ITopicRecommendView {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lst_view)
    protected LRecyclerView mListView;
    @BindView(R.id.tips_ly)
    protected Tips mTips;
    private CardDataItemForMain recommendGroupCategoryCardData;
    private CardDataItemForMain mineGroupCategoryCardData;

    @Override
    public int getLayoutResId() {
        return R.layout.app_module_fragment_group_center;
    }

    @Override
    public int getPageDef() {
        return 65;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (null == layoutManager) {
            layoutManager = new LinearLayoutManagerEx(getContext(),
                    LinearLayoutManager.VERTICAL, false);
        }
        return layoutManager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.main_tab_group);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.dp_0_5)
                .setLeftPadding(R.dimen.dp_15)
                .setColorResource(R.color.color_ededed).build();
    }

    @Override
    public String getNoMoreDataHint(Context context) {
        return context.getResources().getString(R.string.msg_list_footer_end);
    }

    @Override
    protected boolean isNeedRefreshOnCreate() {
        return false;
    }

    @Override
    protected int canShowFootLoadMoreView() {
        return View.VISIBLE;
    }

    @Override
    protected boolean canPullRefresh() {
        return true;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    private int requestApiCountDownLatcher = 0;

    @Override
    protected void refreshData() {
        // Two requests run in parallel: loadData for my groups and requestRecommend. Each response
        // decrements this in onLoadDataFinished. Keep it in step with the number of requests
        // started here.
        requestApiCountDownLatcher = 2;
        mIsRefresh = true;
        mIsLoadMore = false;
        mLoadMoreDown = false;
        mPageToken = null;
        if (mListView != null) {
            mListView.setNoMore(false);
            mListView.setEnabled(false);
        }
        mineGroupCategoryCardData = null;
        loadData();
        mPresenter.requestRecommend();
    }

    @Override
    public void onRequestRetry() {
        refreshData();
    }

    private TopicRecommendPresenter mPresenter;

    @Override
    public void onLoadMore() {
        // Responses after the view is gone would touch released views.
        if (mIsDestroyView) {
            return;
        }
        //如果没有可以刷新的token就没有必要请求了
        if (mAdapter != null && !mAdapter.isEmpty() && TextUtils.isEmpty(getPageToken())) {
            showNoMoreUi();
            return;
        }
        if (isNoMoreData()) {
            return;
        }
        mIsRefresh = false;
        mIsLoadMore = true;
        draftSize = 0;
        mPresenter.nextPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(mPresenter = new TopicRecommendPresenter(this, this));
    }

    @Override
    public void recommend(List<OseaVideoItem> lst, int page, boolean more, boolean isNet) {
        if (lst == null || CollectionUtil.empty(lst)) {
            // An empty result still counts against the latch. With no data, the last response
            // shows no-more.
            onLoadDataFinished(null, true, false);
        } else {
            List<CardDataItem> itemList = new ArrayList<>();
            //第一页添加标题
            if (page <= 1) {
                // Type 22 is the section header card built here. The header is added only on the
                // first page.
                CardDataItemForMain cardDataItem = new CardDataItemForMain(22);
                cardDataItem.setExtraMessage(getString(R.string.group_center_category_recommend));
                itemList.add(cardDataItem);
            }
            for (OseaVideoItem s : lst) {
                CardDataItemForMain cardDataItem = new CardDataItemForMain(21);
                cardDataItem.setFromSource(getPageDef());
                cardDataItem.setOseaMediaItem(s);
                itemList.add(cardDataItem);
            }
            PageData data = new PageData();
            data.mItems = itemList;
            // The page number serves as the token. For example, page 2 gives "2". An empty token
            // with a non-empty list makes onLoadMore show no-more.
            data.pageToken = String.valueOf(page);
            onLoadDataFinished(data, true, false);
        }
    }

    @Override
    public void onFailed(boolean isNet) {
        // Failures count as an appended page with an error, so they use up one latch slot.
        onLoadDataFinished(null, true, true);
    }

    /**
     * Single sink for the my-group request (isLoadMore false) and the recommend request
     * (isLoadMore true). Only the response that brings the latch to 0 finishes the UI. With the
     * latch at 0, as for a later page, every call counts as the last one.
     */
    private void onLoadDataFinished(PageData data, boolean isLoadMore, boolean isError) {
        boolean isLastRequest = true;
        if (requestApiCountDownLatcher != 0) {
            requestApiCountDownLatcher--;
            if (requestApiCountDownLatcher != 0) {
                isLastRequest = false;
            }
        }
        // The error page shows only when nothing could be shown. An error on one of the two
        // requests still leaves the other's items.
        if (mAdapter == null || (isLastRequest && isError && mAdapter.isEmpty())) {
            showErrUi();
        } else {
            // Only the first response of a refresh clears the list. The second one adds to what
            // the first left.
            if (mIsRefresh) {
                mIsRefresh = false;
                mAdapter.getCardDataItemList().clear();
                if (mTips != null) {
                    mTips.changeTipStatus(Tips.TipType.HideTip);
                }
            }

            List<? extends CardDataItem> lst = (data == null ? null : data.mItems);
            if (data != null && !CollectionUtil.empty(lst)) {
                if (isLoadMore) {
                    // Only appended pages move the token. The my-group list has a null token and
                    // must not overwrite the recommend page.
                    mPageToken = data.pageToken;
                    mAdapter.getCardDataItemList().addAll(lst);
                } else {
                    // My-group items always go to the top, so they sit above the recommend section
                    // whichever response arrives first.
                    mAdapter.getCardDataItemList().addAll(0, lst);
                }
            }
        }

        if (isLastRequest) {
            // Reports this response's item count, for example 31 for a header plus 30 groups. It
            // falls back to 10 when no items came back.
            mListView.refreshComplete(data != null && data.mItems != null ? data.mItems.size() : 10);
            mAdapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(mPageToken) || data == null) {
                showNoMoreUi();
            }
            if (mAdapter.getItemCount() > 0 && enableClientShow()) {
                helper.onLoadDataSucess();
            }
            mListView.setEnabled(true);
        }
    }

    /**
     * Matches by card type alone, so it finds any remaining my-group card.
     */
    private CardDataItemForMain searchFirstMineGroupCardDataItem() {
        CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(20);
        return CollectionUtil.search(mAdapter.getCardDataItemList(), cardDataItemForMain, new CollectionUtil.Merger<CardDataItemForMain, String>() {
            @Override
            public String getId(CardDataItemForMain cardDataItemForMain) {
                return String.valueOf(cardDataItemForMain.getCardType());
            }
        });
    }

    private CardDataItemForMain searchGroupCategoryCardDataItem(final String category) {
        if (!TextUtils.isEmpty(category)) {
            // Header lookups are cached. Searching falls back to matching the header text stored
            // in extra message. The mine cache is reset wherever the my-group section is rebuilt
            // or removed.
            if (recommendGroupCategoryCardData != null && TextUtils.equals(category, getString(R.string.group_center_category_recommend))) {
                return recommendGroupCategoryCardData;
            } else if (mineGroupCategoryCardData != null && TextUtils.equals(category, getString(R.string.mine_my_group))) {
                return mineGroupCategoryCardData;
            }
            CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(22);
            cardDataItemForMain.setExtraMessage(category);
            CardDataItemForMain result = CollectionUtil.search(mAdapter.getCardDataItemList(), cardDataItemForMain, new CollectionUtil.Merger<CardDataItemForMain, String>() {
                        @Override
                        public String getId(CardDataItemForMain cardDataItemForMain) {
                            return cardDataItemForMain.getExtraMessage();
                        }
                    }
            );

            if (TextUtils.equals(category, getString(R.string.group_center_category_recommend))) {
                recommendGroupCategoryCardData = result;
            }
            if (TextUtils.equals(category, getString(R.string.mine_my_group))) {
                mineGroupCategoryCardData = result;
            }
            return result;
        }
        return null;
    }

    @Override
    protected Flowable<ServerDataResult<List<OseaVideoItem>>> getApiData() {
        Map<String, Object> params = new HashMap<>();
        params.put("relation", "all");
        params.put("userId", PvUserInfo.getInstance().getUserId());
        // Only the first page of up to 30 groups is requested. The null token below means this
        // list never pages.
        params.put("page", "1");
        params.put("size", 30);
        return ApiClient.getInstance().getApiService().myGroupList(params);
    }

    @Override
    protected PageData convertToCardItem(List<OseaVideoItem> oseaVideoItems) {
        // A null return means no my-group section. The header is added only when there are groups.
        if (oseaVideoItems == null || CollectionUtil.empty(oseaVideoItems)) {
            return null;
        } else {
            List<CardDataItem> itemList = new ArrayList<>();
            //添加标题
            CardDataItemForMain cardDataItem = new CardDataItemForMain(22);
            cardDataItem.setExtraMessage(getString(R.string.mine_my_group));
            itemList.add(cardDataItem);
            for (OseaVideoItem s : oseaVideoItems) {
                CardDataItemForMain cardDataItem2 = new CardDataItemForMain(20);
                cardDataItem2.setFromSource(getPageDef());
                cardDataItem2.setOseaMediaItem(s);
                itemList.add(cardDataItem2);
            }
            PageData data = new PageData();
            data.mItems = itemList;
            //暂不支持更多
            data.pageToken = null;
            return data;
        }
    }

    @Override
    public void onLoadDataSucc(PageData pageData) {
        onLoadDataFinished(pageData, false, false);
    }

    @Override
    public void onLoadDataErr(boolean refresh) {
        onLoadDataFinished(null, false, true);
    }

    public void checkDataDirtyFlag() {
        // Reloads only while visible and not in the middle of a refresh. Otherwise the flag stays
        // set for the next onResume or unhide.
        if (isDataDirty && isVisibleToUser && !mIsRefresh) {
            isDataDirty = false;
            if (isPartDataDirty) {
                isPartDataDirty = false;
                CardDataItemForMain recommendGroupCategoryCardItem = searchGroupCategoryCardDataItem(getString(R.string.group_center_category_recommend));
                //是否存在“我加入的群”分类
                CardDataItemForMain mineGroupCategoryCardItem = searchGroupCategoryCardDataItem(getString(R.string.mine_my_group));
                int positionToLoadMore = 0;
                if (mineGroupCategoryCardItem != null) {
                    // Removes everything above the recommend header, which is the old my-group
                    // section. The reload reinserts it at index 0. If the recommend header is
                    // first (index 0) or absent (-1), nothing is trimmed.
                    positionToLoadMore = mAdapter.getCardDataItemList().indexOf(recommendGroupCategoryCardItem);
                    if (positionToLoadMore > 0) {
                        List<CardDataItem> cardDataItemList = new ArrayList<>(mAdapter.getCardDataItemList().subList(positionToLoadMore, mAdapter.getCardDataItemList().size()));
                        mAdapter.getCardDataItemList().clear();
                        mAdapter.getCardDataItemList().addAll(cardDataItemList);
                    }
                    mineGroupCategoryCardData = null;
                }
                // Only the my-group request runs here. A latch of 0 becomes 1, so its response
                // finishes the UI by itself. mIsRefresh stays false, so that response does not
                // clear the list.
                requestApiCountDownLatcher++;//请求我加入的群数据
                loadData();
            } else {
                //全部数据都需要刷新
                refreshData();
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private boolean isVisibleToUser;

    @Override
    public void onResume() {
        super.onResume();
        checkDataDirtyFlag();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // checkDataDirtyFlag relies on this flag to reload only while the page is visible.
        this.isVisibleToUser = visible;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkDataDirtyFlag();
        }
    }


    private boolean isPartDataDirty = false;

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        // A login changes which groups are mine. The next visible check triggers a refresh.
        isDataDirty = true;
    }

    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent event) {
        if (!TextUtils.isEmpty(event.topic)) {
            List<CardDataItem> specialCardItems = findSpecialCardDatasByMediaId(event.topic);
            boolean skipFullDirtyFlag = false;
            CardDataItemForMain cacheMineGroupCardDataItem = null;
            OseaVideoItem cacheMineGroupVideoItem = null;
            //查出缓存的数据
            if (!CollectionUtil.empty(specialCardItems)) {
                for (CardDataItem item : specialCardItems) {
                    if (item instanceof CardDataItemForMain) {
                        CardDataItemForMain card = (CardDataItemForMain) item;
                        OseaVideoItem vidoItem = card.getOseaMediaItem();
                        // Counts change only when the state actually flips, so a repeated event is
                        // not counted twice. Only identity values 0 and 3 are adjusted.
                        if (vidoItem != null && (event.isSubscribe() != vidoItem.getRelation().isSubscribe())
                                && (vidoItem.getGroupIdentity() == 0 || vidoItem.getGroupIdentity() == 3)) {
                            //更新群统计数+或--,修改订阅状态
                            if (event.isSubscribe()) {
                                vidoItem.getStat().addGroupNum();
                                vidoItem.getRelation().onAddGroupSucess();
                            } else {
                                vidoItem.getStat().decreaseGroupNum();
                                vidoItem.getRelation().onExitGroupSucess();
                            }
                        }
                        if (item.getCardType() == 21) {
                            cacheMineGroupVideoItem = vidoItem;
                        } else if (item.getCardType() == 20) {
                            cacheMineGroupCardDataItem = card;
                        }
                    }
                }
            }

            //查询“我加入的群”这个分类
            CardDataItemForMain mineGroupCategoryCardItem2 = searchGroupCategoryCardDataItem(getString(R.string.mine_my_group));

            int changedCount = 0;
            if (null != cacheMineGroupVideoItem && event.isSubscribe()) {
                if (cacheMineGroupCardDataItem == null) {
                    //插入加入的群
                    CardDataItemForMain item = new CardDataItemForMain(20);

                    OseaVideoItem oseaVideoItem = new OseaVideoItem();
                    oseaVideoItem.setMediaId(event.topic);
                    item.setOseaMediaItem(oseaVideoItem);
                    // The new card shares the media item of the recommend card, so both show the
                    // same counts and relation state.
                    item.setOseaMediaItem(cacheMineGroupVideoItem);
                    item.setFromSource(getPageDef());
                    //“我加入的群”分类不存在的话，需要添加此分类
                    if (mineGroupCategoryCardItem2 == null) {
                        mAdapter.addCardItem(item, true);
                        //插入“我加入的群”分类
                        CardDataItemForMain cardDataItem = new CardDataItemForMain(22);
                        cardDataItem.setExtraMessage(getString(R.string.mine_my_group));
                        mAdapter.addCardItem(cardDataItem, true);
                    } else {
                        int pos = mAdapter.getCardDataItemList().indexOf(mineGroupCategoryCardItem2);
                        //添加群至列表
                        mAdapter.getCardDataItemList().add(pos + 1, item);
                        mAdapter.notifyItemInserted(pos + 1);
                    }
                    mineGroupCategoryCardData = mineGroupCategoryCardItem2;
                }
                skipFullDirtyFlag = true;
            } else if (null != cacheMineGroupCardDataItem && !event.isSubscribe()) {
                mAdapter.removeCardItem(cacheMineGroupCardDataItem);
                //如果不存在了就需要移除分类
                if (searchFirstMineGroupCardDataItem() == null) {
                    mAdapter.removeCardItem(mineGroupCategoryCardItem2);
                    // Two cards left the list when the header had no groups remaining, otherwise
                    // one.
                    changedCount = 2;
                } else {
                    changedCount = 1;
                }
                mineGroupCategoryCardData = null;
                skipFullDirtyFlag = true;
            } else if (null != cacheMineGroupVideoItem && cacheMineGroupCardDataItem == null && !event.isSubscribe()) {
                //取消订阅，移除列表中的群卡片
                if (null != specialCardItems) {
                    for (CardDataItem item : specialCardItems) {
                        if (item.getCardType() == 20) {
                            mAdapter.removeCardItem(item);
                            changedCount++;
                        }
                    }
                }
                skipFullDirtyFlag = true;
            }

            List<ICardItemView> cardItemViews = findSpecialCardItemByMediaId(event.topic);
            if (!CollectionUtil.empty(cardItemViews)) {
                for (ICardItemView view : cardItemViews) {
                    if (view instanceof RecommendGroupCardViewImpl) {
                        view.commandForCardItem(16);
                    }
                }
            }

            //只更新改变的卡片
            if (changedCount > 0) {
                //更新群按钮的文字
                if (mListView.getChildCount() > Math.abs(changedCount)) {
                    mAdapter.notifyItemRangeChanged(mListView.getChildCount() - changedCount, mListView.getChildCount());
                }
            }

            // A case not handled in place here marks the my-group section for a partial reload the
            // next time the page is visible.
            if (!skipFullDirtyFlag) {
                isPartDataDirty = true;
                isDataDirty = true;
            }
        }
    }
}
