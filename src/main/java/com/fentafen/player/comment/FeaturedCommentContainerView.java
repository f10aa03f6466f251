/*
 * Shows a video's featured comments as a list of comment cards, with an optional tag image whose
 * URL comes from a stored setting. Setup takes two steps: the constructor reads the URL and
 * creates a comment presenter, then onFinishInflate finds the child views, attaches the card
 * adapter and loads or hides the tag. A host card then calls bindDataAndCardListener, which stores
 * the parent card and video item and rebuilds the list; a missing video item, or one without
 * featured comments, hides the whole container. Up-vote clicks go from the card listener to the
 * presenter, failures come back through onCommentOptResult, and like changes made elsewhere arrive
 * over EventBus while the view is attached. Both return paths find the on-screen card by comment
 * id and send it a command.
 */
package com.fentafen.player.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.pelteno.view.view.LowListView;
import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.card.ICardItemViewFactory;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.CommentLikeChangeEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.img.GlideApp;
import com.fentafen.player.R;
import com.fentafen.player.contracts.CommentContract;
import com.fentafen.player.playercard.CardAdapterForPlayer;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventListenerForPlayerDefaultImpl;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.presenter.CommentPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeaturedCommentContainerView extends RelativeLayout implements CommentContract.ICommentView, BaseImpl {

    private ImageView mFeaturedCommentTagView;
    private LowListView mCommentListView;

    /**
     * Created in initView, so it stays null until inflation finishes; the null checks in the event
     * paths rely on that.
     */
    private CardAdapterForPlayer mFeaturedCommentAdapter;

    protected ICardItemViewFactory mICardItemViewFactory;

    /**
     * Read once at construction, so changing the stored setting later does not affect a view that
     * already exists.
     */
    private String featuredCommentTagImageUrl;

    /**
     * Set by bindDataAndCardListener; reply clicks are forwarded to it as a card event.
     */
    private ICardItemViewForPlayer mParentCardView;

    private OseaVideoItem mOseaVideoItem;

    private CommentPresenter commentPresenter;

    public FeaturedCommentContainerView(Context context) {
        this(context, null);
    }

    public FeaturedCommentContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturedCommentContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs in the constructor, before onFinishInflate, so the URL is already loaded when initView
     * decides whether to show the tag.
     */
    private void init() {
        featuredCommentTagImageUrl = NewSPTools.getInstance().getString("godcomment.image.watermark.url", "");
        commentPresenter = new CommentPresenter(this, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Needs inflated children with these ids; if they are absent the lookups return null and
     * setAdapter throws.
     */
    private void initView() {
        mFeaturedCommentTagView = findViewById(R.id.featured_comment_tag_view);
        mCommentListView = findViewById(R.id.featured_comment_listview);

        mICardItemViewFactory = CardItemViewFactoryForPlayer.getFactory();

        mFeaturedCommentAdapter = new CardAdapterForPlayer(getContext(),
                createCardEventListener(), CardItemViewFactoryForPlayer.getFactory());

        mCommentListView.setAdapter(mFeaturedCommentAdapter);

        // If the stored URL is empty the tag view is hidden; otherwise Glide loads the image
        // centered inside it and the view is shown.
        if (!TextUtils.isEmpty(featuredCommentTagImageUrl)) {
            GlideApp.with(getContext()).load(featuredCommentTagImageUrl)
                    .placeholder(0).centerInside()
                    .into(new DrawableImageViewTarget(mFeaturedCommentTagView));
            mFeaturedCommentTagView.setVisibility(VISIBLE);
        } else {
            mFeaturedCommentTagView.setVisibility(GONE);
        }
    }

    /**
     * The cast requires an Activity as this view's context; any other Context throws
     * ClassCastException here.
     */
    private CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> createCardEventListener() {
        return new CommentCardListener((Activity) getContext());
    }

    private class CommentCardListener extends CardEventListenerForPlayerDefaultImpl {

        private CommentCardListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void optComment(CardDataItemForPlayer cardDataItem, ICardItemView iCardItemView, CardEventParamsForPlayer params) {
            // Events without data or without a comment are dropped. The up request is sent only
            // when the comment has a video id, but the statistics call is made in either case.
            if (cardDataItem == null) {
                return;
            }
            final CommentBean comment = cardDataItem.getComment();
            if (comment == null) {
                return;
            }
            if (!TextUtils.isEmpty(comment.getVideoId())) {
                commentPresenter.requestUpComment(comment.getVideoId(), cardDataItem.getComment(), params.getArg1());
            }
            Statistics.optComment(params.getArg1(), comment.getVideoId(), "",
                    comment.getCmtId(), comment.getPublicParams());
        }

        @Override
        protected void replyComment(CardDataItemForPlayer data, ICardItemView iCardItemView) {
            // Opens no reply here: it sends card event 8 to the parent card if one is bound, and
            // logs a comment click with code 18 if a video item is bound.
            if (getParentCardView() != null) {
                getParentCardView().sendCardEvent(new CardEventParamsForPlayer(8));
            }
            if (mOseaVideoItem != null) {
                OseaVideoItem oseaVideoItem = mOseaVideoItem;
                Statistics.commentClick(oseaVideoItem.getVideoId(), oseaVideoItem.getContentId(), 18,
                        oseaVideoItem.getExpandPublicParamsForMediaItem());
            }
        }

    }

    /**
     * Must be called after inflation, because fillCommentData uses the adapter made there; passing
     * a null video item clears and hides the container.
     */
    public final void bindDataAndCardListener(ICardItemViewForPlayer mParentCardView, OseaVideoItem oseaVideoItem) {
        mOseaVideoItem = oseaVideoItem;
        this.mParentCardView = mParentCardView;
        fillCommentData(oseaVideoItem);
    }

    private void fillCommentData(OseaVideoItem oseaMediaItem) {
        // Cleared first so that comments from an earlier binding never remain in the list.
        mFeaturedCommentAdapter.cleanCardItem();
        // For example, a video with two featured comments yields two card items of type 14, each
        // holding the same video item and one comment, and the container becomes visible.
        if (oseaMediaItem != null && oseaMediaItem.containsFeaturedComment()) {
            List<CardDataItemForPlayer> datas = new ArrayList<>();
            CardDataItemForPlayer u;
            for (CommentBean comment : oseaMediaItem.getFeaturedComments()) {
                u = new CardDataItemForPlayer(14);
                u.setOseaMediaItem(oseaMediaItem);
                u.setComment(comment);
                datas.add(u);
            }
            mFeaturedCommentAdapter.addCardItem(datas, true);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public ICardItemViewForPlayer getParentCardView() {
        return mParentCardView;
    }


    /**
     * The ICommentView and BaseImpl methods below do nothing or return fixed values; this view
     * acts only on onCommentOptResult and the like-sync event.
     */
    @Override
    public void showMsg(CharSequence msg) {

    }

    @Override
    public String name() {
        return null;
    }

    @Override
    public int getPageDef() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean addRxDestroy(Disposable disposable) {
        return false;
    }

    @Override
    public void remove(Disposable disposable) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer header) {

    }

    @Override
    public void onLoadCommentStart(boolean isRefresh, String msg, boolean isFromCache) {

    }

    @Override
    public void onLoadCommentOk(List<CardDataItemForPlayer> data, String cacheMsg, boolean upComment) {

    }

    @Override
    public void onLoadCommentFail() {

    }

    @Override
    public void onNoMoreDataFromServer() {

    }

    @Override
    public void onAddCommentResult(final CommentBean cardDataItem, final String msg, final boolean result, int from) {
    }

    @Override
    public void onDeleteCommentResult(CardDataItemForPlayer data, boolean success, int optType) {

    }

    @Override
    public void onCommentOptResult(String cmtId, int optType, boolean result) {
        // Only failures are acted on: a toast is shown and, if the comment's card is on screen, it
        // gets command 7 with the opt type.
        if (!result) {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), getResources().getString(R.string.player_module_opt_fail));
            ICardItemView itemView = findSpecialCardItemViewByCmtId(cmtId);
            if (itemView != null) {
                itemView.commandForCardItem(7, optType);
            }
        }
    }

    /**
     * Runs on the main thread because it touches views; a null adapter means inflation has not
     * finished yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentLikeStatusSync(CommentLikeChangeEvent event) {
        if (mFeaturedCommentAdapter == null || event == null || event.cmtId == null) {
            return;
        }
        ICardItemView itemView = findSpecialCardItemViewByCmtId(event.cmtId);
        if (itemView != null) {
            // Cards that are scrolled off the screen receive no command.
            itemView.commandForCardItem(14, event.opt);
        }
    }


    /**
     * 根据评论的cmtId查找当前可见的对应item
     *
     * @param cmtId cmtId
     * @return itemView
     */
    protected ICardItemView findSpecialCardItemViewByCmtId(String cmtId) {
        // Returns null for an empty id, before inflation, or when the matching card is not on
        // screen. Otherwise it matches data items of type 14 by comment id, then finds the
        // attached child bound to that same data object by reference.
        if (mFeaturedCommentAdapter != null && !TextUtils.isEmpty(cmtId) && mCommentListView != null) {
            List<CardDataItemForPlayer> datas = mFeaturedCommentAdapter.getCardDataItemList();
            if (datas != null) {
                for (CardDataItemForPlayer itemData : datas) {
                    if (itemData.getCardType() == 14) {
                        if (itemData.getComment() != null && TextUtils.equals(itemData.getComment().getCmtId(), cmtId)) {
                            int startIndex = mCommentListView.getFirstVisiblePosition();
                            int endIndex = mCommentListView.getLastVisiblePosition();
                            View child;
                            // Attached children are numbered from 0 at the first visible position;
                            // with positions 3 to 5 visible, children 0, 1 and 2 are checked.
                            for (int i = 0; i <= endIndex - startIndex; i++) {
                                child = mCommentListView.getChildAt(i);
                                if (child instanceof ICardItemView) {
                                    // When several items share an id, the first one in list order
                                    // that has a visible view is returned.
                                    if (itemData == ((ICardItemView) child).getCardDataItem()) {
                                        return (ICardItemView) child;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Subscribe
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if a subscriber registers twice, so registration is checked first;
        // onDetachedFromWindow unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
