package com.fentafen.app.news;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.toolbox.TimeSync;
import com.pelteno.view.toast.Tip;
import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.R2;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventListenerForMainDefaultImpl;
import com.fentafen.app.ui.AbsCardItemSimpleListFragment;
import com.fentafen.app.ui.LinearLayoutManagerEx;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.PushMsgNotifyEvnet;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.message.MessageMgr;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.MessageContent;
import com.fentafen.commonbusiness.model.MessageDetailBean;
import com.fentafen.commonbusiness.model.MessageDetailDataWrapper;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.comment.AddCommentDialog;
import com.fentafen.player.playercard.tools.CardTypeParseUtils;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Message list for the "all" category. Each page of MessageDetailDataWrapper becomes
 * CardDataItemForMain cards. The fragment also measures how long the list is on screen and reports
 * it to Statistics.
 */
public class MessageForAllFragment extends
        AbsCardItemSimpleListFragment<MessageDetailDataWrapper> implements
        NewsForCommentContract.INewsForCommentView, SwipeRefreshLayout.OnRefreshListener, MainActivity.IShow {

    @Inject
    NewsForCommentPresenter mNewsForCommentPresenter;

    private boolean needRefresh = true;

    private AddCommentDialog addCommentDialog;
    @BindView(R2.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private CardDataItemForMain mCacheCardDataItemForMain;
    private boolean mIsVisibleToUser = false;
    private boolean isForeground = false;
    private boolean mIsHidden = false;
    private boolean isCommentOperationWindowShown = false;
    //页面展现时长统计
    private long squareShowTime = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.user_msg_list_view;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManagerEx(getContext(), 1, false);
        }
        return layoutManager;
    }

    @Override
    public int getPageDef() {
        return 23;
    }

    public String getMsgType() {
        return "all";
    }

    /**
     * Maps a message category name to its number. An unrecognised name gives -1.
     */
    public int convert2ShareMsgType(String type) {
        int num = -1;
        switch (type) {
            case "comment":
                num = 1;
                break;
            case "followfavorite":
                num = 4;
                break;
            case "sys":
                num = 8;
                break;
            case "all":
                num = 32;
                break;
        }
        return num;
    }

    //是否需要刷新
    public void checkDataDirtyFlag() {
        // Set on logout, so returning to the page after a logout triggers a fresh load.
        if (isDataDirty) {
            refreshData();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListType = 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DaggerNewsForCommentComponent.builder()
                .newsForCommentPresenterModule(new NewsForCommentPresenterModule(this))
                .build().inject(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mSwipeRefreshLayout is used right after super.onCreateView, so it must already be bound
        // by then.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, mSwipeRefreshLayout.getProgressViewEndOffset());
        // Pull-to-refresh stays off until an adapter exists. onLoadDataSucc and onLoadDataErr turn
        // it on.
        if (mAdapter == null) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setEnabled(true);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ResUtil.getColor(com.fentafen.player.R.color.default_tab_select));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setFooterViewTextSize(14, TypedValue.COMPLEX_UNIT_DIP);
        if (null != mTips) {
            mTips.adjustTitleHeight(getResources().getDimensionPixelOffset(R.dimen.dp_55));
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Subscribe
    public void onloginEvent(LoginEvent evnet) {
        if (!isAdded()) {
            return;
        }
        if (!evnet.isLogin()) {
            mIsRefresh = false;
            mLoadMoreDown = false;
            mPageToken = null;
            if (mAdapter != null && !mAdapter.isEmpty()) {
                mAdapter.cleanCardItem();
            }
            isDataDirty = true;
            needRefresh = true;
            showNoMoreUi();
        } else {
            if (this.isVisible() && mIsVisibleToUser) {
                mListView.setNoMore(false);
                reload();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean isNeedRefreshOnCreate() {
        return false;
    }

    @Override
    public void loadData() {
        // Loads only run on the first load, after refreshData, or for load-more.
        // onLoadDataComplete clears needRefresh, so later plain calls do nothing.
        if (needRefresh || mIsLoadMore) {
            super.loadData();
        }
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected int canShowFootLoadMoreView() {
        return View.VISIBLE;
    }

    @Override
    protected CardEventListener getCardEventListener() {
        if (mEventListener == null) {
            mEventListener = new CardListenerImpl((Activity) getContext());

        }
        return mEventListener;
    }

    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    @Override
    protected void refreshData() {
        mIsRefresh = true;
        mIsLoadMore = false;
        mLoadMoreDown = false;
        needRefresh = true;
        mPageToken = null;
        if (mCardAdapter != null) {
            mCardAdapter.notifyDataSetChanged();
        }
        if (mListView != null) {
            mListView.setNoMore(false);
            mListView.setEnabled(false);
        }
        loadData();
    }

    @Override
    protected void onLoadDataComplete() {
        super.onLoadDataComplete();
        if (mSwipeRefreshLayout!= null){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Clearing this blocks further non-load-more loads until the next refreshData.
        needRefresh = false;
    }

    private class AddCommentDialogCallback implements AddCommentDialog.InputDialogCallback {

        @Override
        public boolean onGetUserInput(final String text, int type) {
            return sendUserInputContent(text);
        }

        @Override
        public void onCommentChanged(String text) {
        }

        @Override
        public void onRegisterUser() {
        }

        @Override
        public void onDismiss(boolean userFinish) {
        }

    }

    /**
     * Returns true only when a reply request was issued. That needs a cached card, a logged-in
     * user, a comment with both video id and comment id, and non-empty text. The request is
     * disposed with the fragment through addRxDestroy.
     */
    private boolean sendUserInputContent(final String inputTxt) {
        if (mCacheCardDataItemForMain == null) {
            return false;
        }
        if (PvUserInfo.getInstance().isLogin()) {
            String videoId = null;
            String cmtId = null;
            if (mCacheCardDataItemForMain.getMgsDetail().getMsgContent().getComment() != null) {
                videoId = mCacheCardDataItemForMain.getMgsDetail().getMsgContent().getComment().getVideoId();
                cmtId = mCacheCardDataItemForMain.getMgsDetail().getMsgContent().getComment().getCmtId();
            }
            if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(cmtId) && !TextUtils.isEmpty(inputTxt)) {
                addRxDestroy(mNewsForCommentPresenter.requestReplyNewsForComment(videoId, cmtId, inputTxt));
                return true;
            }
        }
        return false;
    }

    private void hideInputCommentDialog() {
        if (addCommentDialog != null && addCommentDialog.isShowing()) {
            addCommentDialog.clearInput();
            addCommentDialog.dismiss();
        }
    }

    /**
     * Passing true clears and closes the dialog. Passing false keeps it open and re-enables
     * sending so the user can retry.
     */
    @Override
    public void hideInputCommentDialog(boolean clear) {
        if (clear) {
            hideInputCommentDialog();
        } else {
            if (addCommentDialog != null && addCommentDialog.isShowing()) {
                addCommentDialog.setSendButtonEnabled();
            }
        }
    }


    private void showDeleteSystemDialog(final String messageId, final int type) {
        TipDialogHelper.showSimpleTipDialog(getActivity(),
                getString(R.string.msg_system_confirm_delete), getString(R.string.common_dialog_confirm),
                getString(R.string.osml_down_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeDeleteSystemInMyVideo(messageId, type);
                    }
                }, null);
    }

    private void showDeleteCommentDialog(final String videoId, final String cmtId,
                                         final boolean isOnlyDelSelf, final String messageId, final int type) {
        TipDialogHelper.showSimpleTipDialog(getActivity(),
                getString(R.string.common_dialog_delete), getString(R.string.common_dialog_confirm),
                getString(R.string.osml_down_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeDeleteCommentInMyVideo(videoId, cmtId, isOnlyDelSelf, messageId, type);
                    }
                }, null);
    }

    private void executeDeleteSystemInMyVideo(String messageId, int type) {
        addRxDestroy(mNewsForCommentPresenter.requestDeleteNewsForSystem(messageId, type));
    }

    private void executeDeleteCommentInMyVideo(String videoId, String cmtId,
                                               boolean isOnlyDelSelf, String messageId, int type) {
        addRxDestroy(mNewsForCommentPresenter.requestDeleteNewsForComment(videoId, cmtId, isOnlyDelSelf, messageId, type));
    }

    /**
     * Without a network connection nothing is shown. The dialog is built once and reused, with the
     * target user name refreshed on each show.
     */
    private void showInputCommentDialog(String user) {
        if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
            return;
        }
        if (addCommentDialog == null) {
            addCommentDialog = new AddCommentDialog(getActivity(), false);
            addCommentDialog.setCallback(new AddCommentDialogCallback());
            addCommentDialog.updateTitle(true);
        }
        addCommentDialog.updateInfo(null, user, 1);
        addCommentDialog.show();
    }


    @Override
    public String getNoMoreDataHint(Context ctx) {
        return ctx.getResources().getString(R.string.msg_list_footer_end);
    }

    @Override
    protected PageData convertToCardItem(MessageDetailDataWrapper item) {
        PageData pageData = new PageData();
        if (item == null) {
            return pageData;
        }
        pageData.pageToken = item.getPageToken();
        List<MessageDetailBean> details = item.getMsgDetails();
        if (details == null) {
            return pageData;
        }
        List dataItems = new ArrayList<>();
        // The server time is read once per page, so every play URL on the page gets the same base
        // time.
        long curServerTime = TimeSync.getServerTime();
        for (MessageDetailBean detail : details) {
            CardDataItemForMain dataItem;
            if (detail == null || detail.getMsgContent() == null) {
                continue;
            }
            int mediaCardType = CardTypeParseUtils.parseCardTypeForMedia(getPageDef(), detail.getMsgContent().getVideo());

            if (detail.getMsgContent().getVideo() != null && detail.getMsgContent().getVideo().isUnSupportType()) {
                continue;
            }

            // 消息分类 -> 卡片类型
            switch (detail.getMsgCategory()) {
                case 1:
                    dataItem = new CardDataItemForMain(6, mediaCardType);
                    break;
                case 2:
                    dataItem = new CardDataItemForMain(8, mediaCardType);
                    break;
                case 3:
                    dataItem = new CardDataItemForMain(5, mediaCardType);
                    break;
                case 4:
                    dataItem = new CardDataItemForMain(7, mediaCardType);
                    break;
                default:
                    continue;
            }
            if (detail.getMsgContent() != null && detail.getMsgContent().getVideo() != null &&
                    detail.getMsgContent().getVideo().getPlayurl() != null
                    && detail.getMsgContent().getVideo().getPlayurl().getTimeout() > 0) {
                // Valid time is server time plus timeout. For example, 1,000,000 + 600 gives
                // 1,000,600. A timeout of 0 or less leaves the valid time untouched.
                detail.getMsgContent().getVideo().getPlayurl().setValidTime(curServerTime + detail.getMsgContent().getVideo().getPlayurl().getTimeout());
            }
            dataItem.setMgsDetail(detail);
            dataItem.setFromSource(getPageDef());
            dataItems.add(dataItem);
        }
        pageData.mItems = dataItems;
        return pageData;
    }

    @Override
    protected Flowable<ServerDataResult<MessageDetailDataWrapper>> getApiData() {
        Map<String, Object> params = new HashMap<>();
        params.put("cate", getMsgType());
        // A null token is sent as "" to request the first page.
        params.put("pageToken", getPageToken() == null ? "" : getPageToken());
        return ApiClient.getInstance().getApiService().getAllMessage(params);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showTip(String msg) {
        // The two codes "action1" and "action2" are swapped for localized text. Any other
        // non-empty message is shown as given, and an empty one shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            if ("action1".equals(msg)) {
                msg = getContext().getString(R.string.msg_system_delete_ok);
            } else if ("action2".equals(msg)) {
                msg = getContext().getString(R.string.msg_comment_delete_fail);
            }
            Tip.makeText(getActivity(), msg).show();
        }
    }

    @Override
    public void onLoadDataSucc(PageData pageData) {
        // Results arriving after logout are dropped, so the list cleared on logout stays empty.
        if (!PvUserInfo.getInstance().isLogin()) {
            return;
        }
        super.onLoadDataSucc(pageData);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        // "all" is skipped; other message types are reported to MessageMgr as shown once loaded.
        if (!"all".equals(getMsgType())) {
            MessageMgr.shared().onShowMsgSucc(convert2ShareMsgType(getMsgType()));
        }
    }

    @Override
    public void onLoadDataErr(boolean isLoadMore) {
        // Errors after logout are ignored as well.
        if (!PvUserInfo.getInstance().isLogin()) {
            return;
        }
        // The full error UI replaces the list only when nothing is loaded. Otherwise a toast is
        // shown and the existing cards stay.
        if (mAdapter != null && mAdapter.isEmpty()) {
            showErrUi();
        } else {
            if (getActivity() != null)
                Tip.makeText(getActivity(), getString(com.fentafen.player.R.string.osml_square_refresh_data_error)).show();
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is set here by hand because push events call onRefresh without a swipe
        // gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        super.onRefresh();
    }

    @Override
    public void fastScroll2Top() {
        if (!isAdded()) {
            return;
        }
        if (mListView != null && mListView.getAdapter() != null &&
                mListView.getAdapter().getItemCount() > 0) {
            mListView.scrollToPosition(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (mIsVisibleToUser) {
            startCalculateClientShow();
        } else {
            stopCalculateClientShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkDataDirtyFlag();
        isForeground = true;
        startCalculateClientShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        // Hidden changes are ignored unless the fragment is resumed and visible; otherwise no
        // measurement can be running here.
        if (!isForeground || !mIsVisibleToUser)
            return;
        if (mIsHidden) {
            stopCalculateClientShow();
        } else {
            startCalculateClientShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        // If the fragment was not visible or was hidden, nothing was being measured. Only a
        // running measurement is stopped and reported.
        if (!mIsVisibleToUser || mIsHidden) {
            return;
        }
        stopCalculateClientShow();
    }

    /**
     * A measurement only starts while the fragment is resumed, visible to the user and not hidden.
     * A start while one is already running just moves the start time forward.
     */
    private void startCalculateClientShow() {
        if (mIsHidden || !isForeground || !mIsVisibleToUser) {
            return;
        }
        squareShowTime = System.currentTimeMillis();
    }
    /**
     * squareShowTime of 0 means no measurement is running, so a stop without a start sends
     * nothing. Stopping sends the elapsed milliseconds and resets the field to 0. For example,
     * starting at 10,000 and stopping at 13,500 sends 3,500.
     */
    private void stopCalculateClientShow() {
        if (squareShowTime == 0) {
            return;
        }
        squareShowTime = System.currentTimeMillis() - squareShowTime;
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, " 页面展现时长 squareShowTime =" + squareShowTime);
        }
        Statistics.sendMessageVisibleTime(squareShowTime);
        squareShowTime = 0;
    }

    @Override
    public void removeNewsCommentByCommentId(String commentId) {
        Iterator iterator = mAdapter.getCardDataItemList().iterator();
        CardDataItemForMain needRemovedItem = null;
        while (iterator.hasNext()) {
            CardDataItemForMain itemForMain = (CardDataItemForMain) iterator.next();
            if (itemForMain.getCardType() == 5 && itemForMain.getMgsDetail() != null
                    && (itemForMain.getMgsDetail().getMsgType() == 3011
                    || itemForMain.getMgsDetail().getMsgType() == 3010)) {
                MessageContent msgContent = itemForMain.getMgsDetail().getMsgContent();
                if (msgContent.getComment() != null &&
                        TextUtils.equals(commentId, msgContent.getComment().getCmtId())) {
                    needRemovedItem = itemForMain;
                    break;
                }
            }
        }
        mAdapter.removeCardItem(needRemovedItem);
        if (mAdapter.isEmpty()) {
            mTips.changeTipStatus(Tips.TipType.NoDataTip_Msg);
        }
    }

    @Override
    public void removeNewsSystemByCommentId(String msgId, int msgType) {
        Iterator iterator = mAdapter.getCardDataItemList().iterator();
        CardDataItemForMain needRemovedItem = null;
        while (iterator.hasNext()) {
            CardDataItemForMain itemForMain = (CardDataItemForMain) iterator.next();
            MessageDetailBean detail = itemForMain.getMgsDetail();
            if (detail != null && detail.getMsgType() == msgType
                    && TextUtils.equals(msgId, detail.getMsgId())) {
                needRemovedItem = itemForMain;
                break;
            }
        }
        mAdapter.removeCardItem(needRemovedItem);
        if (mAdapter.isEmpty()) {
            mTips.changeTipStatus(Tips.TipType.NoDataTip_Msg);
        }
    }

    @Subscribe
    public void onPushMsgEvent(PushMsgNotifyEvnet event) {
        // Only the refresh_msg_list push triggers a reload.
        if (event == PushMsgNotifyEvnet.refresh_msg_list) {
            onRefresh();
        }
    }

    private class CardListenerImpl extends CardEventListenerForMainDefaultImpl {

        CardListenerImpl(Activity activity) {
            super(activity);
        }

        @Override
        protected void onCopyComment(CardDataItemForMain cardDataItemForMain) {
            // Copying closes the option window, so scrolling is turned back on.
            RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
            if (layoutManager != null
                    && layoutManager instanceof LinearLayoutManagerEx) {
                ((LinearLayoutManagerEx) layoutManager).setScrollEnabled(true);
            }
            if (MessageForAllFragment.this.getActivity() == null) {
                return;
            }
            Tip.makeText(MessageForAllFragment.this.getActivity(),
                    com.fentafen.player.R.string.player_module_comment_copy_success).show();
        }

        @Override
        protected void onShowCommentOpt(boolean isShow) {
            // Scrolling is locked while the comment option window is open.
            isCommentOperationWindowShown = isShow;
            RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
            if (layoutManager != null
                    && layoutManager instanceof LinearLayoutManagerEx) {
                ((LinearLayoutManagerEx) layoutManager).setScrollEnabled(!isShow);
            }
        }

        @Override
        protected void onShowCommentReport(CardDataItemForMain item) {
            // Reporting also leaves the option window, so scrolling is turned back on.
            RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
            if (layoutManager != null
                    && layoutManager instanceof LinearLayoutManagerEx) {
                ((LinearLayoutManagerEx) layoutManager).setScrollEnabled(true);
            }
            MessageContent content = item.getMgsDetail().getMsgContent();
            CommentBean commentBean = content.getComment();
            OseaVideoItem videoItem = content.getVideo();
            // A report page opens only when both the video id and the comment id are present.
            if (commentBean.getVideoId() == null || commentBean.getCmtId() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("report_page_type", 2);
            bundle.putString("report_id", commentBean.getVideoId());
            bundle.putString("comment_id", commentBean.getCmtId());
            bundle.putString("content_id", videoItem.getContentId());
            bundle.putInt("repoet_item_array_id",
                    R.array.pv_report_video_items);
            UiNavDispatchProxy.shared().open(MessageForAllFragment.this.getContext(), 6, bundle);
        }

        @Override
        protected void play(CardDataItemForMain cardDataItemForMain, ICardItemView view) {
            Statistics.onEventDeliverForAll("message_comment_video");
            // The media item is filled in lazily from the message's video. Without a video,
            // nothing is played.
            if (cardDataItemForMain.getOseaMediaItem() == null) {
                OseaVideoItem oseaVideoItem = cardDataItemForMain.getMgsDetail().getMsgContent().getVideo();
                if (oseaVideoItem == null) {
                    return;
                }
                cardDataItemForMain.setOseaMediaItem(oseaVideoItem);
            }
            UiNavDispatchProxy.shared().dispatch(MessageForAllFragment.this.getActivity(), cardDataItemForMain.getOseaMediaItem(), view);
        }


        @Override
        protected void clickMsgMoreUser(CardDataItemForMain cardDataItemForMain) {
            super.clickMsgMoreUser(cardDataItemForMain);
            Statistics.onEventDeliverForAll("message_like_user_detail");
        }

        @Override
        protected void deleteSystemInMyVideo(CardDataItemForMain cardDataItemForMain) {
            MessageDetailBean currentItem = cardDataItemForMain.getMgsDetail();
            if (currentItem == null) {
                return;
            }
            MessageForAllFragment.this.showDeleteSystemDialog(currentItem.getMsgId(), currentItem.getMsgType());
        }

        @Override
        protected void deleteCommentInMyVideo(CardDataItemForMain cardDataItemForMain) {

            String videoId = null;
            String cmtId = null;
            boolean isOnlyDelSelf = false;

            MessageDetailBean detail = cardDataItemForMain.getMgsDetail();
            MessageContent msgContent = detail.getMsgContent();
            if (msgContent.getComment() != null) {
                videoId = msgContent.getComment().getVideoId();
                cmtId = msgContent.getComment().getCmtId();
                // Whether only the user's own copy is deleted comes from the comment's getIsDel
                // flag.
                isOnlyDelSelf = msgContent.getComment().getIsDel();
            }
            // The delete dialog is offered only for a comment with both a video id and a comment
            // id.
            if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(cmtId)) {
                MessageForAllFragment.this.showDeleteCommentDialog(videoId, cmtId, isOnlyDelSelf, detail.getMsgId(), detail.getMsgType());
            }

        }

        @Override
        protected void replayCommentInMyVideo(CardDataItemForMain cardDataItemForMain) {
            // The card is cached so sendUserInputContent knows which comment the reply goes to. A
            // card without a user gets an empty name.
            mCacheCardDataItemForMain = cardDataItemForMain;
            UserBasic userBasic = cardDataItemForMain.getUser();
            showInputCommentDialog(userBasic == null ? "" : userBasic.getUserName());
        }


    }

}
