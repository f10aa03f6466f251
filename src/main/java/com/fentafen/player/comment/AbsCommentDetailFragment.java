/*
 * Shows the reply page for one comment: a header card for the parent comment above the list of its
 * replies. loadCommentDetail stores the video, content and comment ids, tells the presenter, and
 * reloads the list when the fragment is attached. When the presenter returns the parent comment,
 * onLoadCommentHeaderOk replaces the list header and sets the input hint. Add and delete results,
 * and delete events from the event bus, keep the header and the rows in step and are posted as
 * ChildCommentChangeEvent for other pages.
 */
package com.fentafen.player.comment;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.eventbus.ChildCommentChangeEvent;
import com.fentafen.commonbusiness.eventbus.CommentDeleteEvent;
import com.fentafen.commonbusiness.eventbus.CommentLikeChangeEvent;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.utils.utils.StringUtils;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.cardview.PlayerChildCommentCardImpl;
import com.fentafen.player.playercard.cardview.PlayerChildCommentHeadItem;
import com.fentafen.player.view.CommonPlayerModuleTip;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 可复用的评论二级页Fragment
 *
 */

public abstract class AbsCommentDetailFragment extends AbsCommentFragment {

    /**
     * The parent comment's card. It is shown as the list header and compared against for header
     * deletes and broadcasts.
     */
    private CardDataItemForPlayer headerCard;
    private View headerView;
    private PlayerChildCommentHeadItem headItem;
    /**
     * Id of the comment whose replies are shown. While it is null, loadCommentData requests
     * nothing.
     */
    private String commentId;
    private String sourceFrom;

    private void addCommentHeader() {
        if (headerCard != null && mListView != null) {
            final CardDataItemForPlayer cardItem = headerCard;
            //手动刷新列表headerView
            headItem = (PlayerChildCommentHeadItem) CardItemViewFactoryForPlayer.getFactory().createCardViewByCardItem(getContext(), 8);
            headItem.bindCardData2CardView(cardItem);
            // Clicks on the header are handled by the same listener the adapter gives its rows.
            headItem.setCardEventListener(mCardAdapter.getCardItemClickEventListener());
            ListView listView = mListView.getRefreshableView();
            headerView = headItem.getView();
            listView.addHeaderView(headerView);
            // The header height is known only after layout. The listener removes itself on the
            // first pass and moves the tip view down by that height, so loading or empty tips
            // appear below the header instead of over it.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (headerView != null) {
                        headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int h = headerView.getMeasuredHeight();
                        ((RelativeLayout.LayoutParams)mTips.getLayoutParams()).setMargins(0, h, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * Reads mListView without a null check, so it is called only once a header has been added,
     * which needs mListView.
     */
    private void removeCommentHeader() {
        ListView listView = mListView.getRefreshableView();
        if (listView != null) {
            listView.removeHeaderView(headerView);
        }
    }

    /**
     * 打开评论详情页
     *
     * @param videoId     评论发生位置，视频ID，表明评论来自某个video
     * @param contentId   评论发生位置，图文ID，表明评论来自某个图文
     * @param commentId  评论ID
     * @param sourceFrom 来源
     *
     */
    public void loadCommentDetail(String videoId, String contentId, String commentId,
                                  String sourceFrom, Map<String, String> publicParams) {
        // Clears all state from the previous comment first, so header, hint, rows and paging never
        // mix two comments.
        this.mVideoId = videoId;
        this.mContentId = contentId;
        this.sourceFrom = sourceFrom;
        this.commentId = commentId;
        // The caller's entries are copied into this fragment's own map. A null or empty argument
        // leaves the map empty, not holding earlier values.
        if (this.publicParams == null) {
            this.publicParams = new HashMap<>();
        }
        this.publicParams.clear();
        if (publicParams != null && !publicParams.isEmpty()) {
            this.publicParams.putAll(publicParams);
        }
        if (headerView != null) {
            removeCommentHeader();
        }
        if (commentPresenter != null) {
            // The ids reach the presenter even before the view exists, so a later request uses the
            // new comment.
            commentPresenter.setCmtId(videoId, commentId, true, this.sourceFrom);
        }
        // The UI reset and the reload run only while attached. Otherwise the stored ids are used
        // later, when initView and the lazy load run.
        if (isAdded()) {
            inputTxt.setText(R.string.msg_comment);
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
            mCardAdapter.cleanCardItem();
            isNoMoreData = false;
            mFooterRefreshView.setVisibility(View.GONE);
            loadCommentData();
        }

    }

    @Override
    protected void initView(View view) {
        // Applies ids stored by an earlier loadCommentDetail before the parent sets up its views,
        // so the first load targets that comment.
        if (!TextUtils.isEmpty(mVideoId)) {
            commentPresenter.setCmtId(mVideoId, commentId, true, sourceFrom);
        }
        super.initView(view);
    }

    @Override
    protected void loadCommentData() {
        if (commentId != null) {
            isLoadingData = true;
            // Registering the disposable lets the base class cancel the request when the fragment
            // is destroyed.
            Disposable disposable = commentPresenter.requestLoadCommentDetail(mVideoId, false);
            if (disposable != null) {
                super.addRxDestroy(disposable);
            }
        }
    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer item) {
        // Stored even when null. getReplyListHeaderCard then reports no header, while the header
        // view already on screen stays.
        headerCard = item;
        if (headerCard != null) {
            CommentBean commentBean = headerCard.getComment();
            tmpCommentBean = commentBean;
            if (commentBean != null) {
                if (headerView != null) {
                    removeCommentHeader();
                }
                // The presenter and commentId are reset to the ids of the loaded comment, which
                // can differ from the ids that were asked for.
                if (commentPresenter != null) {
                    commentPresenter.setCmtId(commentBean.getVideoId(), commentBean.getCmtId(), true, sourceFrom);
                }

                commentId = commentBean.getCmtId();
                addCommentHeader();
                inputTxt.setText(getString(R.string.player_comment_at) + commentBean.getNickName());
            }
        }

    }

    @Override
    public void onCommentOptResult(String objectId, int type, boolean isOk) {
        super.onCommentOptResult(objectId, type, isOk);
        // nullToEmpty keeps a null objectId from throwing. Only results for the header comment are
        // broadcast, and only if the action succeeded.
        if (StringUtils.nullToEmpty(objectId).equals(commentId)) {
            if (isOk) {
                EventBus.getDefault().post(new CommentLikeChangeEvent(objectId, type));
            }
        }
    }

    @Override
    void onClickInputCommentImpl(int type) {
        // Clears any held reply target, so the dialog posts a reply to the header comment rather
        // than to a row.
        clearTmp();
        showInputCommentDialog(null, 2);
        if (type==0) {
            // Tracking uses the same page value 27 that getPageDef returns.
            EventTracker.trackCommentInput(mVideoId, mContentId, 27, publicParams);
        }

    }

    @Override
    public int getPageDef() {
        return 27;
    }

    @Override
    public void onAddCommentResult(@Nullable CommentBean addBean, @Nullable String resultMsg, boolean isSuccess, int from) {
        super.onAddCommentResult(addBean, resultMsg, isSuccess, from);
        if (isSuccess) {
            if (baseListView != null) {
                baseListView.setSelection(0);
            }
        }
        // Only for from 2 or 3 is the change broadcast together with the header comment. Adds post
        // ChildCommentChangeEvent with 1, and deletes below post it with 2.
        if (isSuccess && (from == 2 || from == 3)) {
            CardDataItemForPlayer headFinal = headerCard;
            if (headFinal != null) {
                CommentBean current = headFinal.getComment();
                if (current != null) {
                    EventBus.getDefault().post(new ChildCommentChangeEvent(addBean, current, 1));
                }
            }
        }
    }

    @Subscribe
    @Override
    public void onCommentDeleteEvent(CommentDeleteEvent deleteComment) {
        if (deleteComment != null) {
            String cmtId = deleteComment.getCommentId();
            if (!TextUtils.isEmpty(cmtId)) {
                // For type 1, a match with the header only rewrites the header's text to the
                // deleted notice and rebinds it, then returns without touching the rows.
                if (deleteComment.getType() == 1) {
                    CardDataItemForPlayer headCardCur = headerCard;
                    if (headCardCur != null && cmtId.equals(headCardCur.getComment().getCmtId())) {
                        CommentBean commentBean = headCardCur.getComment();
                        commentBean.setComment(getString(R.string.player_module_comment_has_deleted));
                        headCardCur.setCommentContentString(new SpannableStringBuilder(getString(R.string.player_module_comment_has_deleted)));
                        headItem.bindCardData2CardView(headCardCur);
                        return;
                    }
                }
                if (deleteComment.getType() == 2 || deleteComment.getType() == 3) {
                    // For types 2 and 3, the row card of type 7 with this id gets the deleted
                    // text. Its view is rebound only if it is currently on screen.
                    CardDataItemForPlayer special = findSpecialCardDataByCommentIdAndType(cmtId, 7);
                    CommentBean commentBean = special.getComment();
                    commentBean.setComment(getString(R.string.player_module_comment_has_deleted));
                    special.setCommentContentString(new SpannableStringBuilder(getString(R.string.player_module_comment_has_deleted)));
                    PlayerChildCommentCardImpl modelView = (PlayerChildCommentCardImpl) findSpecialCardItemView(special);
                    if (modelView != null) {
                        modelView.bindCardData2CardView(special);
                    }
                }
            }
        }
    }

    @Override
    protected CardDataItemForPlayer getReplyListHeaderCard() {
        return headerCard;
    }

    @Override
    protected int getReplyListHeaderViewHeight() {
        // Gives 0 until a header has been added, and also before its first layout pass.
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    @Override
    public void onDeleteCommentResult(CardDataItemForPlayer cardData, boolean ok, int from) {
        super.onDeleteCommentResult(cardData, ok, from);
        if (ok && (from == 2 || from == 3)) {
            CardDataItemForPlayer headFinal = headerCard;
            if (headFinal != null) {
                CommentBean current = headFinal.getComment();
                // Once the last reply is deleted, the no-data tip replaces the empty list. It is
                // shown only when a header card exists.
                if (mCardAdapter != null && mCardAdapter.getCount() <= 0) {
                    mTips.changeTipStatus(CommonPlayerModuleTip.TipType.NoDataTip_Comment);
                }
                if (current != null) {
                    EventBus.getDefault().post(new ChildCommentChangeEvent(cardData.getComment(), current, 2));
                }
            }
        }
    }

    @Override
    public void onNoMoreDataFromServer() {
        // Hiding the footer here stops the "load more" row from showing once the server has no
        // further pages.
        isNoMoreData = true;
        mFooterRefreshView.setVisibility(android.view.View.GONE);
    }
}
