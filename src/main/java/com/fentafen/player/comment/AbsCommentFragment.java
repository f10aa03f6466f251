package com.fentafen.player.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelteno.view.ViewUtilsWrapper;
import com.pelteno.view.pulltorefresh.PullToRefreshBase;
import com.pelteno.view.pulltorefresh.PullToRefreshListView;
import com.pelteno.view.swip.SwipeBackLayout;
import com.pelteno.view.swip.SwipeBackPage;
import com.pelteno.view.swip.SwipeListener;
import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.card.CardAdapter;
import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.CommentDeleteEvent;
import com.fentafen.commonbusiness.eventbus.CommentLikeChangeEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.PostCommentEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;
import com.fentafen.player.R2;
import com.fentafen.player.base.BaseRxListFragmentForPlayer;
import com.fentafen.player.contracts.CommentContract;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.player.OseaVideoListUtils;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventListenerForPlayerDefaultImpl;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.presenter.CommentPresenter;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.view.CommentTypeDialog;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base comment list page: loads comments in pages, handles like, reply, delete, report and copy on
 * cards, and posts or deletes through the presenter. Subclasses handle delayed post-login commands
 * in command2Page and can override the tip, header and empty-result hooks.
 */
public abstract class AbsCommentFragment extends BaseRxListFragmentForPlayer implements
        CommentContract.ICommentView, CommonPlayerModuleTip.TipCallback, AbsListView.OnScrollListener,
        PullToRefreshBase.OnLastItemVisibleListener, ICommentPage, SwipeListener, SwipeBackPage.ISwipe {
    public static final String Click_input = "input";
    public static final String Click_comment_retry = "retry";
    @BindView(R2.id.comment_list_view)
    protected PullToRefreshListView mListView;
    @BindView(R2.id.comment_tips)
    protected CommonPlayerModuleTip mTips;
    @BindView(R2.id.player_input_comment_layout_text)
    protected TextView inputTxt;
    protected ListView baseListView;
    // 1 init, 2 loading, 3 success, 4 fail
    protected int commentDataRequestStatus = 1;
    protected String mVideoId;
    protected String mContentId;
    protected String mVideoImg;
    protected boolean isNoMoreData = false;
    protected boolean isLoadingData = false;
    protected String mUserId;
    protected boolean isCommentOperationWindowShown = false;
    protected View mFooterRefreshView;
    protected TextView mFooterRefreshViewTx;
    protected SparseArray<Runnable> bottomActions;
    protected CommentPresenter commentPresenter;
    protected CommentBean tmpCommentBean;
    protected ICardItemView tmpICardItemView;
    protected Map<String, String> publicParams;
    protected OnCommentPageScrollListener mCommentPageScrollListener;
    @BindView(R2.id.all_step_container)
    protected SwipeBackLayout mSwipeDownBackView;
    private CommentTypeDialog commentDialog;
    private AddCommentDialog addCommentDialog;
    private ICommentFragmentCallback mCommentFragmentCallback;
    private String executeAddCommentAfterLoginContent;
    private int commentLevel;
    private boolean hasGodSay = false;
    private boolean bOnceLoaded = false;

    protected void lookMore(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParam) {
    }

    protected abstract void command2Page(int cmd);

    private class AddCommentDialogCallback implements AddCommentDialog.InputDialogCallback {

        @Override
        public void onRegisterUser() {
        }

        @Override
        public void onCommentChanged(String content) {
        }

        @Override
        public void onDismiss(boolean sendSuccess) {
            if (!sendSuccess) {
                // A cancel is recorded only when the dialog closes without a successful send.
                Statistics.commentCancel(mVideoId, mContentId, 7, publicParams);
            }
            if (mCommentFragmentCallback != null) {
                mCommentFragmentCallback.inputDialogShowOrHideStatusChange(false);
            }
        }

        @Override
        public boolean onGetUserInput(String content, int commentLevel) {
            return sendUserInputContent(true, content, commentLevel);
        }
    }

    private class CommentCardListener extends CardEventListenerForPlayerDefaultImpl {

        public CommentCardListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void optComment(CardDataItemForPlayer cardDataItem, ICardItemView cardView, CardEventParamsForPlayer eventParams) {
            // Remembered so onCommentOptResult can reach this exact card view if the request
            // fails.
            tmpCommentBean = cardDataItem.getComment();
            tmpICardItemView = cardView;
            if (!TextUtils.isEmpty(mVideoId)) {
                commentPresenter.requestUpComment(mVideoId, cardDataItem.getComment(), eventParams.getArg1());
            }
            // Posted before the server answers and even when no request was sent for an empty
            // video id; a failure is later sent back to the card as command 7 in
            // onCommentOptResult.
            EventBus.getDefault().post(new CommentLikeChangeEvent(tmpCommentBean.getCmtId(), eventParams.getArg1()));
            Statistics.optComment(eventParams.getArg1(), mVideoId, mContentId, tmpCommentBean.getCmtId(), publicParams);
        }

        @Override
        protected void reportComment(CardDataItemForPlayer cardDataItem) {
            if (cardDataItem == null) {
                return;
            }

            String videoId;
            String cmtId;
            // Type 5 cards carry their ids in the ReplyBean; all other cards carry them in the
            // CommentBean.
            if (cardDataItem.getCardType() == 5) {
                videoId = cardDataItem.getReplyBean().getVideoId();
                cmtId = cardDataItem.getReplyBean().getCmtId();
            } else {
                tmpCommentBean = cardDataItem.getComment();
                videoId = cardDataItem.getComment().getVideoId();
                cmtId = cardDataItem.getComment().getCmtId();
            }

            // No report page opens when either id is missing.
            if (videoId != null && cmtId != null) {
                Bundle extra = new Bundle();
                extra.putInt("report_page_type", 2);
                extra.putString("report_id", videoId);
                extra.putString("comment_id", cmtId);
                extra.putString("content_id", mContentId);
                extra.putInt("repoet_item_array_id", R.array.pv_report_video_items);
                UiNavDispatchProxy.shared().open(getContext(), 6, extra);
            }
        }

        @Override
        protected void deleteComment(CardDataItemForPlayer cardDataItem) {
            if (cardDataItem != null && cardDataItem.getComment() != null && cardDataItem.getComment().getIsDel()) {
                Tip.makeText(getActivity(), R.string.player_module_comment_has_deleted).show();
            } else {
                TipDialogHelper.showSimpleTipDialog(getActivity(),
                        getString(R.string.player_module_comment_delete_tip),
                        getString(R.string.osml_share_delete_video),
                        getString(R.string.osml_down_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete type rule: type 5 cards keep 2. Type 7 cards keep 2 only when the
                        // reply-list header exists and its author is the user being replied to;
                        // otherwise 3. All other cards use 1.
                        int type = 2;
                        if (cardDataItem.getCardType() == 5) {
                            Statistics.sendCommentDeleteStatistic(mVideoId, mContentId, cardDataItem.getReplyBean().getCmtId());
                        } else {
                            if (cardDataItem.getCardType() == 7) {
                                if (getReplyListHeaderCard() == null || !getReplyListHeaderCard().getComment().getUserId().equals(cardDataItem.getComment().getReplyUserIdReal())) {
                                    type = 3;
                                }
                            } else {
                                type = 1;
                            }

                            tmpCommentBean = cardDataItem.getComment();
                            if (tmpCommentBean != null) {
                                Statistics.sendCommentDeleteStatistic(mVideoId, mContentId, tmpCommentBean.getCmtId());
                            }
                        }


                        // The delete statistic above is sent even when the network check here
                        // stops the request.
                        if (!NetWorkTypeUtils.isNetworkAvailable(getContext())) {
                            if (getActivity() != null) {
                                Tip.makeText(getActivity(), R.string.tip_net_work_error_connect).show();
                            }
                        } else {
                            commentPresenter.requestDeleteComment(cardDataItem, type);
                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }

        }

        @Override
        protected void copyComment(CardDataItemForPlayer cardDataItem) {
            if (cardDataItem == null) {
                return;
            }
            if (getActivity() != null) {
                Tip.makeText(getActivity(), R.string.player_module_comment_copy_success).show();
            }

            if (cardDataItem.getCardType() == 5) {
                ReplyBean replyBean = cardDataItem.getReplyBean();
                if (replyBean != null) {
                    Statistics.sendCommentCopyStatistic(replyBean.getVideoId(),
                            mContentId,
                            replyBean.getCmtId());
                }
            } else {
                if (cardDataItem.getComment() != null) {
                    Statistics.sendCommentCopyStatistic(cardDataItem.getComment().getVideoId(),
                            mContentId,
                            cardDataItem.getComment().getCmtId());
                }
            }
        }

        @Override
        protected void showOperationWindow(boolean isCommentOperationWindowShown) {
            AbsCommentFragment.this.isCommentOperationWindowShown = isCommentOperationWindowShown;
        }

        @Override
        public void scrollToCommentDetailPage(CardDataItemForPlayer cardDataItem) {
            requestShowCommentDetails(cardDataItem);
        }

        @Override
        protected void lookMore(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParam) {
            AbsCommentFragment.this.lookMore(cardDataItem, eventParam);
        }

        @Override
        protected void replyComment(CardDataItemForPlayer cardDataItem, ICardItemView cardView) {
            tmpICardItemView = cardView;
            tmpCommentBean = cardDataItem.getComment();
            int inputType = 2;
            final int margin = UIUtils.dipToPx(getContext(), 10);
            if (cardDataItem.getCardType() == 5) {
                findSpecialCardDataByCommentIdAndType(tmpCommentBean.getCmtId(), 2);
                showInputCommentDialog(cardDataItem.getReplyBean() != null ? cardDataItem.getReplyBean().getUserName() : null, inputType);
            } else {
                CardDataItemForPlayer replyListHeaderCardDataItem = getReplyListHeaderCard();//只有回复列表才回复子评论
                if (replyListHeaderCardDataItem != null && replyListHeaderCardDataItem.getComment().getUserId().equals(cardDataItem.getComment().getUserId())) {
                    inputType = 2;
                    showInputCommentDialog(tmpCommentBean != null ? tmpCommentBean.getNickName() : null, inputType);
                } else {
                    inputType = 3;
                    showInputCommentDialog(tmpCommentBean != null ? tmpCommentBean.getNickName() : null, inputType);
                }
            }
            Statistics.onEventDeliverForAll("plxq_clickpl");
        }

        @Override
        protected void play(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParam) {
            AbsCommentFragment.this.cardEventPlay(cardDataItem, eventParam);
        }
    }

    protected void cardEventPlay(CardDataItemForPlayer cardDataItem, CardEventParamsForPlayer eventParam) {
        if (getActivity() != null) {
            // The current page is closed before the selected video is dispatched.
            getActivity().onBackPressed();
            UiNavDispatchProxy.shared().dispatch(getActivity(), cardDataItem.getOseaMediaItem(), eventParam.getICardItemView());
        }
    }

    protected void clearTmp() {
        tmpCommentBean = null;
        tmpICardItemView = null;
    }

    @Override
    protected CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> createCardEventListener() {
        return new CommentCardListener(getActivity());
    }

    @Override
    public void onLoadCommentStart(boolean isForce, String tips, boolean update) {
        // The loading tip shows only for the first page and only when the subclass owns the tip
        // layer.
        if (mCardAdapter.getCount() == 0 && selfHandleTipLayer()) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        }
    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer cardDataItem) {

    }

    protected View createHeaderView() {
        return null;
    }

    @Override
    public void onLoadCommentOk(List<CardDataItemForPlayer> list, String extra, boolean pullRefresh) {
        // A pull refresh counts as success even with an empty result; an empty page result counts
        // as a failure.
        if (pullRefresh || (list != null && !list.isEmpty())) {
            commentDataRequestStatus = 3;
        } else {
            commentDataRequestStatus = 4;
        }
        // Checked before this page is added, so the placeholder card 15 goes in ahead of the first
        // batch only.
        boolean isNobodyComment = OseaVideoListUtils.isNobodyCommented(mCardAdapter);
        DebugLog.w(TAG, "load result size = " + (list == null ? 0 : list.size()) + ", isNobodyComment = " + isNobodyComment);
        if (list != null && !list.isEmpty()) {
            if (isNobodyComment) {
                CardDataItemForPlayer cardDataItem = new CardDataItemForPlayer(15);
                mCardAdapter.addCardItem(cardDataItem);
            }
            mCardAdapter.addCardItem(list);
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        } else {
            if (isNobodyComment) {
                if (selfHandleTipLayer()) {
                    mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Comment);
                } else {
                    onEmptyCommentResult();
                }
            }
        }

        // The footer is hidden while more data may remain, or when the tip layer is visible and
        // left to the subclass. Once all data is loaded it keeps showing the input prompt set by
        // onNoMoreDataFromServer.
        if (!isNoMoreData || (mTips.isShown() && !selfHandleTipLayer())) {
            mFooterRefreshView.setVisibility(View.GONE);
        }

        // Cleared so onLastItemVisible may request the next page.
        isLoadingData = false;
    }

    protected void onBottomTipClick(View view, Object viewTag) {

    }

    protected void onEmptyCommentResult() {
    }

    protected boolean selfHandleTipLayer() {
        return false;
    }

    @Override
    public void onLoadCommentFail() {
        commentDataRequestStatus = 4;
        // 没有列表项
        if (mCardAdapter.getCount() == 0) {
            if (selfHandleTipLayer()) {
                mTips.changeTipStatus(CommonPlayerModuleTip.TipType.Retry);
            }
        } else {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.load_fail));
        }

        // The same condition decides whether the retry prompt appears in the footer.
        if (!isNoMoreData || (mTips.isShown() && !selfHandleTipLayer())) {
            showExcepAction(Click_comment_retry);
        }
        isLoadingData = false;
    }

    @Override
    public void onDeleteCommentResult(CardDataItemForPlayer cardDataItem, boolean ok, int commentType) {
        if (!ok || cardDataItem == null) {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
            return;
        }
        CommentBean commentBean = cardDataItem.getComment();
        if (commentBean != null) {
            // Deleted comments stay in the list marked as deleted. The broadcast lets every page
            // with this comment replace its text through onCommentDeleteEvent.
            commentBean.setIsDel(1);
            EventBus.getDefault().post(new CommentDeleteEvent(commentBean.getVideoId(), commentBean.getCmtId(), commentBean.getComment(), commentType));

            if (mCommentFragmentCallback != null) {
                mCommentFragmentCallback.onDeleteVideoComment(commentBean);
            }
        } else {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
        }
    }

    @Override
    public void onCommentOptResult(String cmtId, int opt, boolean ok) {
        if (!ok) {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
            // A failed opt is first reverted through the view remembered by optComment, but only
            // if it still belongs to the same cmtId. Otherwise only a visible type-2 card with
            // that id can be found and reverted.
            if (tmpICardItemView != null && tmpCommentBean != null) {
                if (TextUtils.equals(tmpCommentBean.getCmtId(), cmtId)) {
                    tmpICardItemView.commandForCardItem(7, opt);
                    return;
                }
            }
            CardDataItemForPlayer cardDataItem = findSpecialCardDataByCommentIdAndType(cmtId, 2);
            if (cardDataItem != null) {
                ICardItemView cardItemView = findSpecialCardItemView(cardDataItem);
                if (cardItemView != null) {
                    cardItemView.commandForCardItem(7, opt);
                }
            }
        } else {
            // optComment already posted this event before the request, so listeners get it twice
            // on success.
            EventBus.getDefault().post(new CommentLikeChangeEvent(cmtId, opt));
        }
    }

    @Override
    public void onAddCommentResult(CommentBean currentBean, String content, boolean ok, int commentType) {
        if (ok) {
            hideInputCommentDialog();
            CardDataItemForPlayer cardDataItem;
            // commentType 1 becomes a card of type 2; any other level becomes a type 7 card,
            // matching the card types the delete path checks.
            currentBean.setCommentLevel(commentType);
            if (commentType == 1) {
                cardDataItem = new CardDataItemForPlayer(2);
                cardDataItem.setComment(currentBean);
            } else {
                cardDataItem = new CardDataItemForPlayer(7);
                cardDataItem.setComment(currentBean);
            }
            // The video owner id is mUserId when set. Otherwise it is the logged-in user's id if
            // the comment is on their own video, else an empty string.
            cardDataItem.setVideoUserId(!TextUtils.isEmpty(mUserId) ? mUserId : currentBean.isMineVideo() ? PvUserInfo.getInstance().getUserId() : "");
            // The placeholder card 15 is added only when the search returns 0 or more. An empty
            // adapter list returns -1, so the first comment posted into an empty page gets no
            // placeholder.
            boolean isNobodyComment = findCommentInitialPosition(false, null) >= 0 && OseaVideoListUtils.isNobodyCommented(mCardAdapter);
            if (isNobodyComment) {
                CardDataItemForPlayer nobodyCommentCardData = new CardDataItemForPlayer(15);
                mCardAdapter.addCardItem(nobodyCommentCardData);
            }

            // New comments go in at the first existing comment position, so they show above older
            // ones. The list is changed directly, which is why notifyDataSetChanged must follow.
            // With no comment yet, the card is appended instead.
            int firstCommentPlace = OseaVideoListUtils.findFirstCommentPlace(mCardAdapter);

            if (firstCommentPlace < 0) {
                mCardAdapter.addCardItem(cardDataItem);
            } else {
                mCardAdapter.getCardDataItemList().add(firstCommentPlace, cardDataItem);
                mCardAdapter.notifyDataSetChanged();
            }

            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);

            // Only top-level comments are broadcast, and subclasses may turn this off.
            if (shouldPostCommentEvent()&&currentBean != null && currentBean.getCommentLevel() == 1) {
                PostCommentEvent event = new PostCommentEvent(currentBean);
                event.fromSource = getPageDef();
                EventBus.getDefault().post(event);
            }
            Tip.makeText(getActivity(), R.string.player_add_cmt_sucess).show();
            Statistics.commentSuccess(mVideoId, mContentId, currentBean.getCmtId(), content, 7, publicParams);
        } else {//提交失败
            if (addCommentDialog != null) {
                addCommentDialog.setSendButtonEnabled();
            }
            // On failure the send button is enabled again, and the type dialog shows the server
            // message or a generic failure text.
            commentDialog.show();
            if (currentBean != null && !TextUtils.isEmpty(currentBean.getMsg())) {
                commentDialog.addTitle(currentBean.getMsg());
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("msg", currentBean.getMsg());
                Statistics.onEventDeliverForAll("comment_fail", mapParams);
            } else {
                commentDialog.addTitle(getResources().getString(R.string.player_module_opt_fail));
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("msg", getResources().getString(R.string.player_module_opt_fail));
                Statistics.onEventDeliverForAll("comment_fail", mapParams);
            }
        }
    }

    protected boolean shouldPostCommentEvent(){
        return true;
    }

    protected CardDataItemForPlayer getReplyListHeaderCard() {
        return null;
    }

    protected CardDataItemForPlayer findSpecialCardDataByCommentIdAndType(String cmtId, int cardItemType) {
        if (TextUtils.isEmpty(cmtId)) {
            return null;
        }
        List<CardDataItemForPlayer> cardDataItems = mCardAdapter.getCardDataItemList();
        if (cardDataItems != null) {
            for (CardDataItemForPlayer cardDataItem : cardDataItems) {
                if (cardDataItem.getCardType() == cardItemType && cardDataItem.getComment() != null) {
                    if (TextUtils.equals(cardDataItem.getComment().getCmtId(), cmtId)) {
                        return cardDataItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查找评论列表中的一个card数据，评论类型{@link CardDataItem#getCardType()}
     *
     * @param pivotCmtId 评论的ID，如果该值不为null，则查找评论ID等于该值的评论
     * @return 评论下标，适配器为空或没有数据时为-1
     */
    protected int findCommentInitialPosition(boolean findTop, String pivotCmtId) {

        if (mCardAdapter == null) {
            return -1;
        }

        int findCount = -1;

        List<CardDataItemForPlayer> cardDataItems = mCardAdapter.getCardDataItemList();
        if (cardDataItems != null && !cardDataItems.isEmpty()) {
            for (CardDataItemForPlayer cardDataItem : cardDataItems) {
                findCount++;
                if (cardDataItem.getCardType() == 2
                        || cardDataItem.getCardType() == 14
                        || cardDataItem.getCardType() == 7
                        || cardDataItem.getCardType() == 8
                        || cardDataItem.getCardType() == 5) {

                    if (pivotCmtId == null) {
                        break;
                    } else {
                        if (TextUtils.equals(cardDataItem.getComment().getCmtId(), pivotCmtId)) {
                            break;
                        }
                    }
                }
            }
            // A non-null empty pivot does not stop at the first comment; it only matches a card
            // whose id is also empty, but it is then counted like the null case.
            if (TextUtils.isEmpty(pivotCmtId)) {
                findCount++;
            } else {
                // When the pivot was found at k, getCount() is at least k + 1, so this yields k +
                // 1. When it was not found, findCount is size - 1 and this yields size.
                findCount = mCardAdapter.getCount() >= findCount + 1 ? findCount + 1 : findCount;
            }
        }

        return findCount;
    }

    protected ICardItemView findSpecialCardItemView(CardDataItem cardDataItem) {

        ICardItemView cardItemView = null;

        if (cardDataItem == null) {
            return cardItemView;
        }

        // getChildAt indexes from the first visible row, so child 0 is position firstVisibleIndex.
        // The inclusive loop covers last - first + 1 children. Cards are matched by identity, and
        // any card scrolled off screen gives null.
        final int firstVisibleIndex = baseListView.getFirstVisiblePosition();
        final int lastVisibleIndex = baseListView.getLastVisiblePosition();
        final int visibleCardViewCount = lastVisibleIndex - firstVisibleIndex;
        for (int visiblePosition = 0; visiblePosition <= visibleCardViewCount; visiblePosition++) {
            View child = baseListView.getChildAt(visiblePosition);
            if (child instanceof ICardItemView) {
                ICardItemView cardItemView1 = (ICardItemView) child;
                CardDataItem cardDataItem1 = cardItemView1.getCardDataItem();
                if (cardDataItem == cardDataItem1) {
                    cardItemView = cardItemView1;
                    break;
                }
            }
        }

        return cardItemView;
    }

    @Override
    public void onNoMoreDataFromServer() {
        // Set once the server reports the end; onLastItemVisible then stops paging.
        isNoMoreData = true;
        showExcepAction(Click_input);
    }

    @Override
    protected void onBindAdapter2View(CardAdapter<CardDataItemForPlayer, CardEventParamsForPlayer> adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initView(View contentView) {
        commentDialog = new CommentTypeDialog(mContext);

        initSwipeDownBackComponent();

        mListView.setOnScrollListener(this);
        mListView.setOnLastItemVisibleListener(this);
        // Pull-to-refresh is off; further pages load only through onLastItemVisible.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mFooterRefreshView = View.inflate(getActivity(), R.layout.player_module_widget_refresh_layout_footer, null);
        mFooterRefreshViewTx = (TextView) mFooterRefreshView.findViewById(R.id.refresh_footer_status_tx);
        mFooterRefreshView.setVisibility(View.GONE);
        mFooterRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer tag selects the click action: retry reloads, input opens the comment
                // dialog, and any other string goes to onBottomTipClick. With no tag the click is
                // ignored.
                Object tag = v.getTag(R.id.refresh_list_view_footer_view_tag);
                if (tag == null || !(tag instanceof String)) {
                    return;
                }
                if (TextUtils.equals(Click_comment_retry, String.valueOf(tag))) {
                    mFooterRefreshViewTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mFooterRefreshViewTx.setText(R.string.tip_loading);
                    mFooterRefreshView.setVisibility(View.VISIBLE);
                    // The tag is dropped so a second tap before the result cannot start another
                    // load.
                    mFooterRefreshView.setTag(R.id.refresh_list_view_footer_view_tag, null);
                    loadCommentData();
                } else if (TextUtils.equals(Click_input, String.valueOf(tag))) {
                    onClickInputCommentImpl(0);
                } else {
                    onBottomTipClick(v,tag);
                }
            }
        });
        baseListView = mListView.getRefreshableView();
        ViewUtilsWrapper.wrapListLayoutAni(baseListView);
        // The footer is added as non-selectable; a header from createHeaderView is selectable.
        baseListView.addFooterView(mFooterRefreshView, null, false);
        View headerView = createHeaderView();
        if (headerView != null) {
            baseListView.addHeaderView(headerView, null, true);
        }

        mTips.setTipCallback(this);
        if (selfHandleTipLayer()) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        } else {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
        }

        // The first load runs only if a video id was already set and the subclass allows requests.
        if (!TextUtils.isEmpty(mVideoId) && canRequestData()) {
            loadCommentData();
        }
    }

    protected boolean canRequestData() {
        return true;
    }

    protected void registerBottomExcepAction(int resId, String action) {
        registerBottomExcepAction(resId, action, -1);
    }

    protected void registerBottomExcepAction(final int resId, final String action, final int drawId) {
        if (bottomActions == null) {
            bottomActions = new SparseArray<>();
        }
        // The map is created even when the registration is rejected. The first registration for an
        // action string wins, and later ones are ignored.
        if (mFooterRefreshView == null || resId <= 0 || TextUtils.isEmpty(action)) {
            return;
        }
        if (bottomActions.indexOfKey(action.hashCode()) != -1) {
            return;
        }
        bottomActions.put(action.hashCode(), new Runnable() {
            @Override
            public void run() {
                if (mFooterRefreshView == null || mFooterRefreshViewTx == null) {
                    return;
                }
                mFooterRefreshViewTx.setVisibility(View.VISIBLE);
                mFooterRefreshViewTx.setText(resId);
                if (drawId > 0) {
                    mFooterRefreshViewTx.setCompoundDrawablesWithIntrinsicBounds(0, drawId, 0, 0);
                }
                mFooterRefreshView.setTag(R.id.refresh_list_view_footer_view_tag, action);
                mFooterRefreshView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * action must not be null. Nothing happens for an unregistered action or after onDestroyView
     * has dropped the map.
     */
    protected void showExcepAction(String action) {
        if (bottomActions != null) {
            Runnable runnable = bottomActions.get(action.hashCode());
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    protected void requestShowCommentDetails(CardDataItemForPlayer cardDataItem) {
        if (mCommentPageScrollListener != null) {
            // Opening details drops any comment still waiting for login.
            executeAddCommentAfterLoginContent = null;
            mCommentPageScrollListener.requestShowCommentDetails(cardDataItem, mVideoId, mContentId);
            Statistics.onEventDeliverForAll("comment_detail");
        }
    }

    protected void loadCommentData() {
        DebugLog.w(TAG, ">>>>START LOAD COMMENT");
        // Marks that a load has run, which setParamsForComment uses to skip reloading the same
        // video.
        bOnceLoaded = true;
        commentDataRequestStatus = 2;
        isLoadingData = true;
        super.addRxDestroy(commentPresenter.requestLoadComment(mVideoId, publicParams, false));
    }

    private void initSwipeDownBackComponent() {
        if (mSwipeDownBackView != null) {
            mSwipeDownBackView.setEdgeTrackingEnabled(getSwipeEdgeFlags());
            // The first child of the swipe layout becomes its swipeable content.
            mSwipeDownBackView.setContentView(mSwipeDownBackView.getChildAt(0));
            mSwipeDownBackView.setSwipeViewPager(this);
            mSwipeDownBackView.addSwipeListener(this);
        }
    }

    protected int getSwipeEdgeFlags() {
        return 1;
    }

    public void hideSelf() {
        try {
            // commitAllowingStateLoss lets the hide run after state is saved; any failure, such as
            // no fragment manager, is ignored.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            ft.hide(this);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the presenter exists before onCreateView passes it the video id.
        add(commentPresenter = new CommentPresenter(this, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(mVideoId)) {
            commentPresenter.setVideoId(mVideoId, mUserId, false);
        }
        // Registered per view and unregistered in onDestroyView, so events are not handled while
        // no view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTips.setStyle(true);

        // Registration is ignored while mFooterRefreshView is null, so this must run after
        // initView has inflated the footer.
        registerBottomExcepAction(R.string.osml_fetch_data_failed_click_retry, Click_comment_retry);
        registerBottomExcepAction(R.string.tip_no_more_data_for_comment,
                Click_input, R.mipmap.oseabiz_recommend_user_add_comment);
        hasGodSay = false;
    }


    @OnClick(R2.id.player_input_comment_layout_text)
    void onClickInputComment() {
        onClickInputCommentImpl(0);
    }

    /**
     * Only fromWhere 0 (the input bar or the footer prompt) records the click statistics; the tip
     * callback passes 1.
     */
    void onClickInputCommentImpl(int fromWhere) {
        // Clearing the remembered comment makes the next send a top-level comment rather than a
        // reply.
        clearTmp();
        showInputCommentDialog(null, 1);
        if (fromWhere == 0) {
            Statistics.onEventDeliverForAll("plxq_srk");
            Statistics.commentClick(mVideoId, mContentId, 7, publicParams);
        }
    }

    protected void showInputCommentDialog(String commentName, int commentLevel) {
        // Offline, the dialog silently does not open.
        if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
            return;
        }

        // The dialog is created once and reused; only its info is refreshed on each show.
        if (addCommentDialog == null) {
            addCommentDialog = new AddCommentDialog(getActivity(), false);
            addCommentDialog.setCallback(new AddCommentDialogCallback());
            addCommentDialog.updateTitle(true);
        }
        addCommentDialog.updateInfo(mVideoImg, commentName, commentLevel, hasGodSay);
        addCommentDialog.show();
        Statistics.onEventDeliverForAll("plsry_pv");
        if (mCommentFragmentCallback != null) {
            mCommentFragmentCallback.inputDialogShowOrHideStatusChange(true);
        }
    }

    /**
     * When no user is logged in, the text and level are kept, the dialog closes and login starts.
     * The method returns false to tell the dialog nothing was sent. onLoginEvent replays with
     * loginIfNeed false so a failed login cannot loop.
     */
    private boolean sendUserInputContent(boolean loginIfNeed, String content, int commentLevel) {
        if (PlayerModuleCooperation.getInstance().getLoginUserInfo() == null) {//未登录
            if (loginIfNeed) {
                hideInputCommentDialog();
                executeAddCommentAfterLoginContent = content;
                this.commentLevel = commentLevel;
                UserImpl.getInstance().login(getActivity(), tmpCommentBean == null ? "login_from_comment" : "login_from_reply", LoginStrategy.COMMENT);
            }
            return false;
        }

        // Without a remembered comment this is a top-level post with an empty reply target. On a
        // reply-list page the header comment id fills in as the target.
        String replyCommentId = tmpCommentBean == null ? "" : StringUtils.maskNull(tmpCommentBean.getCmtId());

        CardDataItemForPlayer cardDataItem = getReplyListHeaderCard();
        String replyId = null;
        if (cardDataItem != null && cardDataItem.getComment() != null) {
            replyId = cardDataItem.getComment().getCmtId();
            if (TextUtils.isEmpty(replyCommentId)) {
                replyCommentId = replyId;
            }
        }

        addRxDestroy(commentPresenter.requestAddComment(mVideoId, null, replyId, replyCommentId, content, commentLevel, publicParams));
        Statistics.onEventDeliverForAll(tmpCommentBean == null ? "plxq_sendts" : "plxq_huifuts");
        return true;
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onLoginEvent " + event);
        }
        // The pending comment is sent once after login and then dropped; a login event with no
        // pending text sends nothing.
        if (event.isLogin() && !TextUtils.isEmpty(executeAddCommentAfterLoginContent)) {
            sendUserInputContent(false, executeAddCommentAfterLoginContent, commentLevel);
            executeAddCommentAfterLoginContent = null;
            commentLevel = -1;
        }

        // Delayed actions are matched by getPageDef(). They are collected first and removed after
        // the loop, because removing while iterating the list would throw.
        if (UserImpl.getInstance().getDelayActionInfo() != null && !UserImpl.getInstance().getDelayActionInfo().isEmpty()) {
            List<UserImpl.DelayActionInfo> delayActionInfoList = UserImpl.getInstance().getDelayActionInfo();
            List<UserImpl.DelayActionInfo> removable = null;
            for (UserImpl.DelayActionInfo info : delayActionInfoList) {
                if (info.fromSource == getPageDef()) {
                    if (removable == null) {
                        removable = new ArrayList<>();
                    }
                    command2Page(info.cmd);
                    info.cosumed = true;
                    removable.add(info);
                }
            }

            if (removable != null) {
                for (UserImpl.DelayActionInfo info : removable) {
                    delayActionInfoList.remove(info);
                }
            }
        }
    }

    @Override
    public void tipCallbackRetry() {
        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
        mFooterRefreshView.setVisibility(View.GONE);
        // Only a failed request triggers a reload here; in any other state the tap just shows the
        // loading tip.
        if (commentDataRequestStatus == 4) {
            loadCommentData();
        }
    }

    @Override
    public void tipCallbackCmd(int cmd, Object... args) {
        if (cmd == 1) {
            onClickInputCommentImpl(1);
        }
    }

    @Override
    public boolean shouldDispatchTouchEvent(MotionEvent event) {
        return !isCommentOperationWindowShown;
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        return !isCommentOperationWindowShown;
    }

    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onScrollToClose() {
        closeCommentPage(false);
    }

    protected void closeCommentPage(boolean isByDevice) {
        if (mCommentFragmentCallback != null) {
            mCommentFragmentCallback.closeComment(isByDevice);
        }
        Statistics.onEventDeliverForAll("plxq_gb");
    }

    @Override
    public void onLastItemVisible() {
        // Stops paging during a load, after the last page, and on an empty list.
        if (isNoMoreData || isLoadingData) {
            return;
        }
        if (mCardAdapter.getCount() == 0) {
            return;
        }

        mFooterRefreshViewTx.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mFooterRefreshViewTx.setText(R.string.tip_loading);
        // The tag is cleared so footer clicks are ignored while this page loads.
        mFooterRefreshView.setTag(R.id.refresh_list_view_footer_view_tag, null);
        mFooterRefreshView.setVisibility(View.VISIBLE);
        loadCommentData();
        Statistics.onEventDeliverForAll("plxq_fyloading");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    private void hideInputCommentDialog() {
        if (addCommentDialog != null) {
            addCommentDialog.clearInput();
            addCommentDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bottomActions != null) {
            bottomActions.clear();
            bottomActions = null;
        }
        EventBus.getDefault().unregister(this);
        hasGodSay = false;
        hideInputCommentDialog();
    }

    @Override
    public void onScroll(float topOrRightProgress, int scrollProgress) {

    }

    protected int getReplyListHeaderViewHeight() {
        return 0;
    }

    @Override
    public void setCommentFragmentCallback(
            ICommentFragmentCallback commentCallback) {
        this.mCommentFragmentCallback = commentCallback;
    }

    @Override
    public void setOnCommentPageScrollListener(
            OnCommentPageScrollListener commentPageScrollListener) {
        this.mCommentPageScrollListener = commentPageScrollListener;
    }

    @Override
    public int getPageDef() {
        // Matched against delayed action sources after login and set as the source of posted
        // comment events.
        return 7;
    }

    @Subscribe
    public void onCommentDeleteEvent(CommentDeleteEvent event) {
        if (event != null) {
            String cmtId = event.getCmtId();

            if (cmtId != null) {
                CardDataItemForPlayer cardDataItem = findSpecialCardDataByCommentIdAndType(cmtId, 2);
                if (cardDataItem != null) {
                    ICardItemView cardItemView = findSpecialCardItemView(cardDataItem);
                    // Only type 2 cards are rewritten. The data is always updated, but the view is
                    // rebound only while it is on screen.
                    cardDataItem.getComment().setComment(getString(R.string.player_module_comment_has_deleted));
                    cardDataItem.setCommentContentString(new SpannableStringBuilder(getString(R.string.player_module_comment_has_deleted)));
                    if (cardItemView != null) {
                        cardItemView.bindCardData2CardView(cardDataItem);
                    }
                }
            }
        }

    }

    @Override
    public void setParamsForComment(OseaVideoItem videoItem) {
        setParamsForComment(videoItem.getVideoId(), videoItem.getContentId(), false, videoItem.getLogo(), videoItem.getUserId(), videoItem.getExpandPublicParamsForMediaItem());
    }

    @Override
    public void setParamsForComment(String videoId, String contentId, boolean forceReload, String videoImg, String userId, Map<String, String> publicParams) {
        // A reload is skipped only when not forced, the video id is unchanged, and a load has run
        // at least once for this fragment.
        boolean isDataReady = !forceReload && TextUtils.equals(videoId, this.mVideoId) && bOnceLoaded;
        this.mVideoId = videoId;
        this.mContentId = contentId;
        this.mVideoImg = videoImg;
        this.mUserId = userId;
        // The caller's map is copied into a map owned here; entries from the previous video are
        // cleared first.
        if (this.publicParams == null) {
            this.publicParams = new HashMap<>();
        }
        this.publicParams.clear();
        if (publicParams != null && !publicParams.isEmpty()) {
            this.publicParams.putAll(publicParams);
        }

        // Thrown after the fields and publicParams are already overwritten, so an empty id still
        // leaves them changed.
        if (TextUtils.isEmpty(videoId)) {
            throw new IllegalArgumentException("videoId can't be null for comment");
        }

        if (commentPresenter != null) {
            commentPresenter.setVideoId(mVideoId, mUserId, !isDataReady);
        }

        try {
            // The list and footer are reset only once the fragment is added. Any exception from
            // the view reset is swallowed, so the presenter may have the new id while the list
            // shows old data.
            if (isAdded()) {
                if (!isDataReady) {
                    if (selfHandleTipLayer()) {
                        mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
                    }
                    mCardAdapter.cleanCardItem();
                    isNoMoreData = false;
                    mFooterRefreshView.setVisibility(View.GONE);
                    loadCommentData();
                }
            }
        } catch (Exception e) {
        }
    }
}
