package com.fentafen.player.friends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentafen.commonbusiness.card.CardAdapter;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.FollowEvent;
import com.fentafen.commonbusiness.eventbus.PostCommentEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.db.PageViewInfo;
import com.fentafen.commonbusiness.model.db.PageViewInfo_Table;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.commonbusiness.utils.AnimationHelper;
import com.fentafen.player.R;
import com.fentafen.player.clientshow.ClientShowHelperForPlayer;
import com.fentafen.player.comment.AbsCommentFragment;
import com.fentafen.player.comment.ICommentFragmentCallback;
import com.fentafen.player.comment.OnCommentPageScrollListener;
import com.fentafen.player.comment.OseaCommentDetailsFragment;
import com.fentafen.player.friends.view.SwitchWebButton;
import com.fentafen.player.webview.PvWebViewFragment;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.player.OseaVideoListUtils;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.v1.deliver.StatisticsCollectorForNews;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频详情页 推荐列表和评论功能模块
 */

public abstract class RecommendAndCommentFragment extends AbsCommentFragment implements SquareOptModel.SquareOptModelListener,
        SwitchWebButton.OnSelectLinstener {
    public static final String Click_Reletive_Data = "relative_data";
    public static final int MAX_PREVIEW_ITEM_COUNT = 5;
    private static final int MSG_SCROLL_TO_COMMENT = 200;
    private static final int MSG_SHOW_COMMENT_INPUT_DIALOG = 201;
    private static final int MSG_CLIENT_SHOW_ON_SCROLL_IDLE = 0xCA;
    protected final String FragmentTag_commentDetails = "FragmentTag_combination_commentDetails";
    protected final String FragmentTag_Web_Details = "FragmentTag_combination_web";
    /**
     * This flag is static, so it is shared by every instance. The first fragment that consumes it
     * clears it for all the others.
     */
    public static boolean needScrollToCommentArea = false;
    protected boolean isWebPageMode = false;
    private boolean needScrollToCommentAreaToPos = false;
    protected int recommendDataRequestStatus = 1;
    private boolean isCommentAreaScroll = false;
    protected SquareOptModel mSquareOptModel;
    private CardAdapter<CardDataItemForPlayer, CardEventParamsForPlayer> mCardAdapterForPlayer;
    private CommentCallbackImpl mCommentCallbackImpl;
    private SwitchWebButton button;

    protected OseaVideoItem mOseaMediaItem;
    protected PageViewInfo mPageViewInfo;
    protected boolean enablePageViewRecord = false;
    protected boolean enbaleTopOrignWebTitle = false;
    protected Handler mWorkerHandler = new WorkerHandler(this);//slelf dispose worker message
    @BindView(R.id.movie_comment_tx)
    protected TextView movie_comment_tx;
    @BindView(R.id.movie_like_img)
    protected ImageView movie_like_img;
    @BindView(R.id.movie_like_tx)
    protected TextView movie_like_tx;
    private ClientShowHelperForPlayer mClientShowHelper;

    @Override
    protected void onEmptyCommentResult() {
        super.onEmptyCommentResult();
    }

    private void addTitleNav(List<CardDataItemForPlayer> list, int position) {
        // A missing or empty stored value falls back to the string resource.
        String videoNumStr = NewSPTools.getInstance().getString("recommend","");
        if (TextUtils.isEmpty(videoNumStr)) {
            videoNumStr = getString(R.string.str_102011);
        }
        list.add(position,new CardDataItemForPlayer(53).setEtra(videoNumStr));
    }

    private void expandMoreRecommendVideos(){
        mCardAdapter.openMoreLocalVideo();
    }

    @Override
    protected boolean selfHandleTipLayer(){
        return false;
    }

    private void onRequestExitCommentDetails() {
        OseaCommentDetailsFragment commentDetailsFragment = findFragmentByTag(this, FragmentTag_commentDetails);
        if(commentDetailsFragment != null && !commentDetailsFragment.isHidden()){
            commentDetailsFragment.hideSelf();
        }
    }

    protected void closeCommentDetailsPage() {
        getActivity().onBackPressed();
    }

    protected void cleanCommentAndReletiveDatas() {
        if (mCardAdapter != null) {
            // Both statuses return to 1 (reset) only when an adapter exists to clear.
            recommendDataRequestStatus = 1;
            commentDataRequestStatus = 1;
            mCardAdapter.cleanCardItem();
        }
    }

    private void onRequestShowCommentDetails(CardDataItemForPlayer passCard, String pid, String contentId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        OseaCommentDetailsFragment commentDetailsFragment = findFragmentByTag(this, FragmentTag_commentDetails);
        transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        if (commentDetailsFragment == null) {
            commentDetailsFragment = new OseaCommentDetailsFragment();
            transaction.replace(R.id.player_detail_comment_container, commentDetailsFragment, FragmentTag_commentDetails);
        } else {
            transaction.show(commentDetailsFragment);
        }
        CommentBean commentBean = passCard.getComment();
        commentDetailsFragment.loadCommentDetail(pid, contentId, commentBean.getCmtId(), commentBean.getUserId(), publicParams);
        commentDetailsFragment.setCommentFragmentCallback(mCommentCallbackImpl);
        // The commit is allowed to lose state, so this can run after the host has saved its state
        // without throwing.
        transaction.commitAllowingStateLoss();
    }

    private void showOrignDetailPage(boolean show) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        PvWebViewFragment fragment = findFragmentByTag(this, FragmentTag_Web_Details);
        isWebPageMode = show;
        // The event records swichmode 0 when entering web mode and 1 when leaving it.
        new StatisticsRecoder().onEvent("browse_mode_switch")
                .p("swichmode", isWebPageMode ? 0 : 1)
                .record();
        if (show) {
            if (fragment == null) {
                fragment = new PvWebViewFragment();
                fragment.setUrl(mOseaMediaItem.getBasic().getOriginDisplayUrl());
                transaction.replace(R.id.player_orgin_detail_container, fragment, FragmentTag_Web_Details);
                // Showing the web page is pushed to the back stack so a back press reverses it.
                // Hiding it is not pushed.
                transaction.addToBackStack(null);
            } else {
                transaction.show(fragment);
                transaction.addToBackStack(null);
            }
        } else {
            if (fragment != null && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @OnClick(5016)
    void onClickShareButton(View view) {
        AnimationHelper.responseBtnAnimation(view);
        ShareBean shareBean = ShareBean.translateFromPerfectVideo(mOseaMediaItem, mOseaMediaItem.getCurrentPage());
        shareBean.fromPos = 2;
        UserImpl.getInstance().showShareDialog(getActivity(), shareBean);
    }

    @OnClick(R.id.movie_comment_image)
    void onClickCommentButton() {
        // With no comment card present, the input dialog opens. Otherwise the button toggles: it
        // returns to the top if the comment area is already in view or no comment position exists,
        // and scrolls to the comments if not.
        if(mCardAdapter.getSpecialCard(2) == null){
            // the viedo does not have comments
            showInputCommentDialog(null, 1);
        } else {
            int pos = findCommentInitialPosition(false, null);
            if (isCommentAreaScroll || pos < 0) {
                resetSelectionFromTop();
            } else {
                scrollToComment(null);
            }
        }
    }

    @OnClick(5010)
    void onClickLikeButton(View view) {
        if (view != null) {
            AnimationHelper.responseBtnAnimation(view);
        }
        if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
            return;
        }
        if (!PvUserInfo.getInstance().isLogin()) {
            UserImpl.getInstance().addDelayActionInfo(new UserImpl.DelayActionInfo()
                    .setArg(0).setFromSource(getPageDef()).setCmd(4));
            UserImpl.getInstance().login(getActivity(), "login_from_like", LoginStrategy.LIKE);
            return;
        }
        OseaVideoItem item = mOseaMediaItem;
        OseaMediaRelation relation = item.getRelation();
        // A missing relation is created so that the favorite state below starts as a concrete
        // object rather than null.
        if(relation == null){
            relation = new OseaMediaRelation();
            item.setRelation(relation);
        }
        if((relation != null && relation.isFavorite())){
            addRxDestroy(mSquareOptModel.favoriteDel(item.getVideoId(),item.getUserBasic()==null || item.getUserBasic().getUserId() == null?"":item.getUserBasic().getUserId()));
        } else {
            addRxDestroy(mSquareOptModel.favoriteAdd(item.getVideoId(),item.getUserBasic()==null || item.getUserBasic().getUserId() == null?"":item.getUserBasic().getUserId()));
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("page", String.valueOf(getPageDef()));
        extra.put("source", String.valueOf(item.getStatisticFromSource()));
        extra.put("video_id", item.getVideoId());
        extra.put("content_id", item.getContentId());
        // The statistic is sent before the favorite request completes, so "op" and the flag
        // reflect the state before the toggle: "2" when the item is currently a favorite.
        extra.put("op", (relation.isFavorite()) ? "2" : "1");
        extra.putAll(item.getExpandPublicParamsForMediaItem());
        Statistics.sendFavoriteClickInPlayer(extra, relation.isFavorite(), false);
    }

    protected void requestRecommend(String mediaId) {
        // The status is set to 2 (in flight) before the request, so checkTip waits for the result.
        recommendDataRequestStatus = 2;
        String type = getPageDef() == 41 ? "info"
                : "video";
        super.addRxDestroy(mSquareOptModel.getVideoRelativeVideo(mediaId, getPageDef(),type));
    }

    protected void resetListView() {
        mFooterRefreshView.setVisibility(View.GONE);
        isCommentAreaScroll = false;
    }

    protected void resetSelectionFromTop() {
        if (baseListView == null) {
            return;
        }
        // getLastScrollY returns 0 here, so the list returns to its very top unless a subclass
        // overrides it.
        int top = getLastScrollY();
        baseListView.setSelectionFromTop(0, top);
        isCommentAreaScroll = false;
    }

    protected int getLastScrollY() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommentCallbackImpl = new CommentCallbackImpl();
        if(isNeedClientShow()){
            mClientShowHelper = new ClientShowHelperForPlayer(getPageDef(),
                    new ClientShowHelperForPlayer.FilterStrategy() {
                        @Override
                        public boolean isNeedClientShow() {
                            return RecommendAndCommentFragment.this.isNeedClientShow();
                        }

                        @Override
                        public int findFirstVisibleItemPos() {
                            if (baseListView == null) {
                                return 0;
                            }
                            return baseListView.getFirstVisiblePosition();
                        }

                        @Override
                        public int findLastVisibleItemPos() {
                            if (baseListView == null) {
                                return 0;
                            }
                            return baseListView.getLastVisiblePosition();
                        }

                        @Override
                        public View findChildAtPos(int index) {
                            if (baseListView == null) {
                                return null;
                            }
                            return baseListView.getChildAt(index);
                        }

                        @Override
                        public int getChildCount() {
                            if (baseListView == null) {
                                return 0;
                            }
                            return baseListView.getChildCount();
                        }

                        @Override
                        public boolean onfilter(int pos) {
                            boolean isVideoPlaySquare = isNewsCardType(pos);
                            // Each flag only ever goes from false to true here. Once set, it is
                            // not reset by this filter.
                            if (!StatisticsCollectorForNews.getInstance().getView_end() && isVideoPlaySquare) {
                                StatisticsCollectorForNews.getInstance().setView_end(true);
                            }
                            if (!StatisticsCollectorForNews.getInstance().getViewCommented() && OseaVideoListUtils.isCardComment(pos)) {
                                StatisticsCollectorForNews.getInstance().setViewCommented(true);
                            }
                            return isVideoPlaySquare;
                        }

                        @Override
                        public View getCurrentPlaySquare() {
                            return null;
                        }
                    });
        }
        if (mSquareOptModel == null) {
            mSquareOptModel = new SquareOptModel();
        }
        mSquareOptModel.setSquareOptModelListener(this);
    }

    protected boolean isNewsCardType(int position){
        return  position >= 25 && position <= 29;
    }

    protected boolean extraTipCheck(){
        return true;
    }

    public boolean isNeedClientShow() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On restore, a saved comment details fragment is removed. Its params and callback are
        // only set in onRequestShowCommentDetails, so a restored copy would have neither.
        boolean isRestored = savedInstanceState!=null;
        if(isRestored){
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment findFragment = fragmentManager.findFragmentByTag(FragmentTag_commentDetails);
            if(findFragment!=null && findFragment instanceof OseaCommentDetailsFragment){
                OseaCommentDetailsFragment detailsFragment = (OseaCommentDetailsFragment) findFragment;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(detailsFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        checkViewed();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onBindAdapter2View(CardAdapter<CardDataItemForPlayer, CardEventParamsForPlayer> adapter) {
        mCardAdapterForPlayer = adapter;
        super.onBindAdapter2View(adapter);
    }

    protected void checkViewed() {
        if (mOseaMediaItem != null) {
            SQLite.select()
                    .from(PageViewInfo.class)
                    .where(PageViewInfo_Table.pid.is(mOseaMediaItem.getVideoId()))
                    .async()
                    .querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<PageViewInfo>() {
                        @Override
                        public void onSingleQueryResult(QueryTransaction transaction, PageViewInfo pageViewInfo) {
                            // The query and the write are asynchronous. A missing row is inserted
                            // as viewed, an unviewed row is updated, and a row already marked
                            // viewed is left untouched.
                            if (pageViewInfo == null) {
                                pageViewInfo = new PageViewInfo();
                                // The id is read from mOseaMediaItem when the callback runs, not
                                // when the query starts.
                                pageViewInfo.pageId = mOseaMediaItem.getVideoId();
                                pageViewInfo.viewed = true;
                                pageViewInfo.async().save();
                            } else if (!pageViewInfo.viewed) {
                                pageViewInfo.viewed = true;
                                pageViewInfo.async().update();
                            }
                        }
                    }).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mClientShowHelper != null){
            mClientShowHelper.onLifeResume();
        }
        GlobalDeliverDataHolder.getInstance().page = getPageDef();
        if (enablePageViewRecord)
            StatisticsCollectorForNews.getInstance().onReadingResume(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mClientShowHelper != null){
            mClientShowHelper.onLifePasue();
        }
        if (enablePageViewRecord)
            StatisticsCollectorForNews.getInstance().onReadingPause(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (enablePageViewRecord)
            StatisticsCollectorForNews.getInstance().onEndReading(TAG);
    }

    @Override
    public void onFollow(String toUID, boolean isFollow, boolean success) {
        // Returns early when detached, because the failure path below needs getResources.
        if (!isAdded())
            return;
        // The subscribed flag is recorded from the requested state, whether or not the request
        // succeeded.
        StatisticsCollectorForNews.getInstance().setSubscribed(isFollow);
        if (success) {
            if (isFollow) {
                PvUserInfo.getInstance().follow();
            } else {
                PvUserInfo.getInstance().unFollow();
            }
            FollowEvent event = new FollowEvent(isFollow, toUID);
            event.source = 4;
            EventBus.getDefault().post(event);
            OseaVideoItem oseaMediaItem = mOseaMediaItem;
            if (oseaMediaItem != null) {
                Statistics.sendFollowClickEvent(toUID, oseaMediaItem.getStatisticFromSource(), isFollow, oseaMediaItem.getExpandPublicParamsForMediaItem());
            }
        } else {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(),
                    getResources().getString(R.string.player_module_opt_fail));
        }
    }

    /**
     * @param isFav           是否收藏
     * @param success      收藏操作成功 true 否则 false
     */
    @Override
    public void onFavorite(final String media_id, String fromUID, final boolean isFav, final boolean success) {
        if (success) {
            int favoriteNum = 0;
            // The count is read as it stands and is not changed here. Subscribers of the posted
            // FavoriteEvent, such as onFavoriteEvent, apply the change.
            if(mOseaMediaItem != null && mOseaMediaItem.getStat()!=null){
                favoriteNum = mOseaMediaItem.getStat().getFavoriteNum();
            }
            PvUserInfo.getInstance().updateFavorite(isFav, fromUID);
            FavoriteEvent event = new FavoriteEvent(media_id, getPageDef(), isFav, favoriteNum);
            event.userID = fromUID;
            EventBus.getDefault().post(event);
        } else {
            PromptTools.getPromptImpl().showToast(Global.getGlobalContext(),
                    getResources().getString(R.string.player_module_opt_fail));
        }
    }


    @Subscribe
    public void onPostCommentEvent(PostCommentEvent event) {
        StatisticsCollectorForNews.getInstance().setCommented(true);
        CommentBean comment = event != null ? event.getCommentBean() : null;
        if(comment != null){
            // The comment count is increased by one only when the event carries a comment and the
            // item has stats.
            if(mOseaMediaItem != null && mOseaMediaItem.getStat() != null){
                mOseaMediaItem.getStat().setCommentNum(mOseaMediaItem.getStat().getCommentNum() + 1);
                updateUIComment();
            }
        }
    }

    public void updateUIForFav() {
        int favNum = 0;
        if(mOseaMediaItem != null && mOseaMediaItem.getStat()!=null){
            favNum = mOseaMediaItem.getStat().getFavoriteNum();
        }
        // A zero count hides the label. A negative count is not hidden; it is shown as 0.
        movie_like_tx.setText(favNum == 0 ? "" : OseaDataUtils.convert2Readable(Math.max(0, favNum)));
        movie_like_tx.setVisibility(favNum == 0 ? View.GONE : View.VISIBLE);
        movie_like_img.setSelected(mOseaMediaItem != null && mOseaMediaItem.getRelation() != null && mOseaMediaItem.getRelation().isFavorite());
    }

    public void updateUIComment() {
        int commentNum = 0;
        if(mOseaMediaItem != null && mOseaMediaItem.getStat()!=null){
            commentNum = mOseaMediaItem.getStat().getCommentNum();
        }
        // A zero count hides the label. A negative count is not hidden; it is shown as 0.
        movie_comment_tx.setText(commentNum == 0 ? "" : OseaDataUtils.convert2Readable(Math.max(0, commentNum)));
        movie_comment_tx.setVisibility(commentNum == 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onGetRelativeVideos(List<CardDataItemForPlayer> data, boolean success) {
        // The status moves to 3 on success and 4 on failure before the empty check, so checkTip
        // below sees the request as finished even when no items came back.
        recommendDataRequestStatus = success ? 3 : 4;
        if (data == null || data.isEmpty()) {
        } else {
            List<CardDataItemForPlayer> overflowList = null;
            // When the comment request has finished and nobody commented, all recommended items
            // are shown at once under the title nav, and nothing is held back for expansion.
            if ((commentDataRequestStatus == 3 || commentDataRequestStatus == 4)
                    && mCardAdapter != null && OseaVideoListUtils.isNobodyCommented(mCardAdapter)) {
                addTitleNav(data, 0);
            } else {
                int itemCount = data.size();
                overflowList = new LinkedList<>();
                // Only the first MAX_PREVIEW_ITEM_COUNT items stay in the preview. With 8 items,
                // indices 7, 6 and 5 are removed in that order and each is inserted at the front,
                // so overflowList ends up as items 5, 6 and 7 in their original order.
                if (itemCount > MAX_PREVIEW_ITEM_COUNT) {
                    while (itemCount > MAX_PREVIEW_ITEM_COUNT) {
                        itemCount--;
                        overflowList.add(0, data.remove(itemCount));
                    }
                    // Card type 30 is appended only when items were trimmed, after the five kept
                    // items.
                    data.add(new CardDataItemForPlayer(30));
                }
                int pos = 0;
                // When the block line card is inserted at index 0, the title nav goes to index 1,
                // just below it.
                if (needReleativBlockLine()) {
                    data.add(0, new CardDataItemForPlayer(33));
                    pos++;
                }
                addTitleNav(data, pos);
                if(mClientShowHelper != null){
                    mClientShowHelper.onLoadDataSucess();
                }
            }
            // The scroll is only scheduled once the comment request has been issued (status is no
            // longer 1). Both flags are cleared so the scroll fires at most once per request.
            if (needScrollToCommentArea || needScrollToCommentAreaToPos) {
                if (commentDataRequestStatus != 1) {
                    needScrollToCommentArea = needScrollToCommentAreaToPos = false;
                    // The scroll is posted with a short delay so it runs after addCardItem below
                    // has put the items into the list.
                    Message message = mWorkerHandler.obtainMessage();
                    message.what = MSG_SCROLL_TO_COMMENT;
                    mWorkerHandler.sendMessageDelayed(message, 20);
                }
            }
            // The overflow items are handed to the adapter before the preview is added, so a later
            // expandMoreRecommendVideos has them ready.
            if (overflowList != null && !overflowList.isEmpty()) {
                mCardAdapter.setExpandableLocalData(overflowList);
            }
            mCardAdapter.addCardItem(data, true);
        }
        checkTip();
    }

    protected boolean needReleativBlockLine() {
        return true;
    }


    protected boolean isContentNotEmpty(){
        return mCardAdapter.getCount()>0;
    }

    protected void checkTip() {
        // Status values are 1 for reset, 2 for in flight, 3 for succeeded and 4 for failed. When
        // the list has content, the tip layer is hidden and a retry action shows if either request
        // failed.
        if (isContentNotEmpty()) {
            mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
            if(!selfHandleTipLayer()){
                if (commentDataRequestStatus == 4 || recommendDataRequestStatus == 4) {
                    showExcepAction("retry");
                }
            }
        } else {
            // When the list is empty, nothing is shown until both requests have finished. A
            // comment failure takes precedence over a recommend failure, and if both succeeded the
            // list reports that there is no more data.
            if (recommendDataRequestStatus <= 2 || commentDataRequestStatus <= 2) {
                return;
            }
            if(!extraTipCheck()){
                return;
            }
            if (commentDataRequestStatus == 4) {
                showExcepAction("retry");
            } else {
                if(recommendDataRequestStatus == 4){
                    showExcepAction(Click_Reletive_Data);
                }else {
                    mTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
                    onNoMoreDataFromServer();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        OseaCommentDetailsFragment commentDetailsFragment = findFragmentByTag(this, FragmentTag_commentDetails);
        // Back is consumed only while the comment details page is visible. Otherwise it passes to
        // the caller.
        if(commentDetailsFragment != null && !commentDetailsFragment.isHidden()){
            commentDetailsFragment.hideSelf();
            return true;
        }
        return false;
    }

    private class CommentCallbackImpl implements ICommentFragmentCallback, OnCommentPageScrollListener {
        @Override
        public void onDeleteVideoComment(CommentBean deletedBean) {}

        @Override
        public void onDeleteReplyComment(ReplyBean deletedBean) {}

        @Override
        public void onUpdateCommentNum(CommentBean addedBean) {

        }

        @Override
        public void onSendComment(CommentBean addedBean) {
            // A sent comment is broadcast as a PostCommentEvent, which onPostCommentEvent turns
            // into a +1 on the comment count.
            PostCommentEvent event = new PostCommentEvent(addedBean);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onCommentPageClosed() {
        }

        @Override
        public void requestExitCommentDetails() {
            onRequestExitCommentDetails();
        }

        @Override
        public void requestShowCommentDetails(CardDataItemForPlayer passItem, String pid, String contentId) {
            onRequestShowCommentDetails(passItem, pid, contentId);
        }

        @Override
        public void closeComment(boolean userAction) {
            closeCommentDetailsPage();
        }

        @Override
        public void inputDialogShowOrHideStatusChange(boolean mShow) {

        }
    }

    @Override
    protected void onBottomTipClick(View view, Object typeObj) {
        super.onBottomTipClick(view, typeObj);
        // A retry on the relative-data tip requests the recommendations again.
        if (TextUtils.equals(String.valueOf(typeObj), Click_Reletive_Data)) {
            requestRecommend(mOseaMediaItem.getVideoId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCommentFragmentCallback(mCommentCallbackImpl);
        setOnCommentPageScrollListener(mCommentCallbackImpl);
        registerBottomExcepAction(R.string.osml_fetch_data_failed_click_retry, Click_Reletive_Data);
        updateUIForFav();
        updateUIComment();
        showDebugInfo(mOseaMediaItem, null);
        monitorViewPos();
    }

    protected void monitorViewPos() {
    }

    protected void scrollToComment(String commentId) {
        // Without a comment id, the position lookup is asked to keep the stored offset. Only a
        // specific comment gets the additional smooth scroll.
        boolean isForStoreOffset = TextUtils.isEmpty(commentId);
        int pos = findCommentInitialPosition(isForStoreOffset, commentId);
        if (pos >= 0) {
            baseListView.setSelection(pos);
            if (!TextUtils.isEmpty(commentId))
                baseListView.smoothScrollToPosition(pos);
            isCommentAreaScroll = true;
        } else {
            // If no comment position is found, the list falls back to the top, but only when it
            // has items.
            if (mCardAdapter.getCount() > 0) {
                baseListView.setSelection(0);
            }
        }
    }

    protected void showDebugInfo(OseaVideoItem oseaMediaItem, String from) {
    }

    @Override
    protected void command2Page(int commandId) {
        switch (commandId) {
            case 2:
                updateUIComment();
                updateUIForFav();
                break;
            case 4:
                onClickLikeButton(movie_like_tx);
                break;
            case 9:
                executeSubscribe();
                break;
            default:
                break;
        }
    }

    protected void executeSubscribe() {
        if (!PlayerExtrasBusiness.isNetWorkAvaliable()) {
            return;
        }
        UserImpl userImpl = UserImpl.getInstance();
        if(PlayerModuleCooperation.getInstance().getLoginUserInfo() == null){
            // Command 9 is the same id that command2Page maps back to executeSubscribe.
            userImpl.addDelayActionInfo(new UserImpl.DelayActionInfo().setCmd(9).setFromSource(getPageDef()));
            userImpl.login(getActivity(),
                    "login_from_follow",
                    LoginStrategy.FOLLOW_TAB);
            return;
        }
        OseaMediaRelation relation = mOseaMediaItem.getRelation();
        if(relation == null){
            relation = new OseaMediaRelation();
            mOseaMediaItem.setRelation(relation);
        }
        // The follow state is flipped and previewed in the UI before the request is sent. The
        // request then matches the new state: followDel when the item is now unfollowed.
        relation.setFollow(!relation.isFollow());
        updateFollowUiPreview(relation.isFollow());
        if(relation != null && !relation.isFollow()){
            addRxDestroy(mSquareOptModel.followDel(mOseaMediaItem.getUserId()));
        } else {
            addRxDestroy(mSquareOptModel.followAdd(mOseaMediaItem.getUserId()));
        }
    }

    protected void updateFollowUiPreview(boolean follow){

    }

    protected void showUserInfo() {
        UserBasic userBasic = mOseaMediaItem.getUserBasic();
        String userId = userBasic == null ? null : mOseaMediaItem.getUserBasic().getUserId();
        String videoID = null;
        String contentID = null;
        if (mOseaMediaItem != null) {
            videoID = mOseaMediaItem.getVideoId();
            contentID = mOseaMediaItem.getContentId();
        }
        // The user page opens only when a non-empty user id is available.
        if (!TextUtils.isEmpty(userId)) {
            PlayerModuleCooperation.getInstance().showUserInfo(getActivity(), userId, videoID, contentID);
        }
    }

    @Override
    public void onLoadCommentOk(List<CardDataItemForPlayer> list, String offset, boolean more) {
        super.onLoadCommentOk(list, offset, more);
        if (list != null && !list.isEmpty()) {
            // The input dialog opens only once per flag, after a short delay, and only when
            // comments were loaded.
            if (needScrollToCommentArea) {
                needScrollToCommentArea = false;
                mWorkerHandler.sendEmptyMessageDelayed(MSG_SHOW_COMMENT_INPUT_DIALOG, 20);
            }
        }else{
            // When no comments came back and nobody has commented, the recommend items held back
            // in onGetRelativeVideos are expanded.
            if(OseaVideoListUtils.isNobodyCommented(mCardAdapter)){
                expandMoreRecommendVideos();
            }
        }
        checkTip();
    }

    @Override
    protected void lookMore(CardDataItemForPlayer cardItemData, CardEventParamsForPlayer popupDialogData) {
        new StatisticsRecoder()
                .p("video_id", mOseaMediaItem == null? "":mOseaMediaItem.getVideoId())
                .p("navId", GlobalDeliverDataHolder.getInstance().navId)
                .p("source", getPageDef())
                .onEvent("click_more")
                .record();
        expandMoreRecommendVideos();
    }

    /**
     * The handler holds the fragment weakly so delayed messages do not keep a destroyed fragment
     * alive. Messages that arrive after the fragment is detached are dropped.
     */
    private static class WorkerHandler extends Handler {
        WeakReference<RecommendAndCommentFragment> ref;

        WorkerHandler(RecommendAndCommentFragment f) {
            ref = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecommendAndCommentFragment recommendAndCommentFragment = ref.get();
            if (recommendAndCommentFragment != null && recommendAndCommentFragment.isAdded()) {
                recommendAndCommentFragment.handleMessageImpl(msg);
            }
        }
    }

    protected void handleMessageImpl(Message message) {
        switch (message.what) {
            case MSG_SHOW_COMMENT_INPUT_DIALOG:
                showInputCommentDialog(null, 1);
                break;
            case MSG_SCROLL_TO_COMMENT:
                if(message.obj != null){
                    scrollToComment(String.valueOf(message.obj));
                } else {
                    scrollToComment(null);
                }
                break;
            case MSG_CLIENT_SHOW_ON_SCROLL_IDLE:
                if(mClientShowHelper != null){
                    mClientShowHelper.onScrollStateTriger();
                }
                break;
        }
    }

    @Override
    public void onAddCommentResult(CommentBean commentBean, String error, boolean success, int floorType) {
        super.onAddCommentResult(commentBean, error, success, floorType);
        if(success) {
            scrollToComment(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // The message is sent when scrolling stops or a touch scroll begins, but not during a
        // fling.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE/*停止*/
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL/*滚动*/){
            mWorkerHandler.sendEmptyMessage(MSG_CLIENT_SHOW_ON_SCROLL_IDLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(mClientShowHelper !=null){
            mClientShowHelper.setUserVisiblity(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(mClientShowHelper !=null){
            mClientShowHelper.onHidenChange(hidden);
        }
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        OseaMediaRelation relation = mOseaMediaItem.getRelation();
        StatisticsCollectorForNews.getInstance().setFavorited(event.isFavorite);
        // The count changes only when the event differs from the local relation, so a repeated
        // event, or the echo of this fragment's own post, is not counted twice.
        if(mOseaMediaItem.getStat() != null
                && relation.isFavorite() != event.isFavorite){
            mOseaMediaItem.getStat().increaseOrDecreaseFavorNum(event.isFavorite);
            relation.setFavorite(event.isFavorite);
        }
        updateUIForFav();
    }

    @Override
    public void onLoadCommentFail() {
        super.onLoadCommentFail();
        // After a failed comment load with nobody having commented, the held-back recommend items
        // are expanded as well.
        if(OseaVideoListUtils.isNobodyCommented(mCardAdapter)){
            expandMoreRecommendVideos();
        }
    }

    @Override
    public void onSelect(boolean isNews) {
        showOrignDetailPage(isNews);
    }

    public boolean judgeIfWebTitleNeeded(View view) {
        // The web title switch is shown only when the item has a non-empty origin display URL, and
        // it is hidden otherwise.
        if (mOseaMediaItem != null &&
                mOseaMediaItem.getBasic() != null &&
                !TextUtils.isEmpty(mOseaMediaItem.getBasic().getOriginDisplayUrl())) {
            enbaleTopOrignWebTitle = true;
            button = view.findViewById(R.id.top_title);
            button.setVisibility(View.VISIBLE);
            if (button != null) {
                button.setLinstener(this);
            }
            return true;
        } else {
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
        return false;
    }

    public String getMediaId() {
        if(mOseaMediaItem == null){
            return null;
        }
        return mOseaMediaItem.getVideoId();
    }

    @Override
    public void onOpGroup(int op, boolean error) {

    }
}
