/*
 * Turns a player card click into an action: onItemClick throttles rapid clicks, calls the
 * onCardCmdStart hook, then switches on the event code to one handler method. A few handlers do
 * real work here. They record a "details" statistics event and open the friend, news or photo
 * detail screen, or they open the user page, topic home, draft box or a scheme link. The rest are
 * empty hooks for subclasses to override. Every handler uses the Activity given at construction as
 * the context for navigation, and the only other state is the last accepted click time.
 */
package com.fentafen.player.playercard;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.toolbox.TimeSync;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.friends.OseaFriendDetailsActivity;
import com.fentafen.player.gif.GifAnimalController;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.news.OseaNewsDetailsActivity;
import com.fentafen.player.photo.PhotoDetailActivity;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.team.TopicHomeActivity;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;

/**
 * Subclasses cannot change the dispatch or the throttle because onItemClick is final. They change
 * behaviour by overriding the protected or public handler methods it calls.
 */
public class CardEventListenerForPlayerDefaultImpl implements CardEventListener<CardDataItemForPlayer,CardEventParamsForPlayer>{

    /**
     * Used as the launching context for every screen and login call below, so it must be a live
     * Activity for as long as this listener receives clicks.
     */
    protected Activity mActivity;

    public CardEventListenerForPlayerDefaultImpl(Activity activity){
        mActivity = activity;
    }


    /**
     * Pulls the extra inputs each handler needs out of eventParams: arg1, the comment bean, the
     * item view or the whole params object. Handlers that navigate therefore see only the fields
     * their event uses.
     */
    @Override
    public final void onItemClick(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer eventParams) {
        // 如果响应间隔小于单位间隔，直接过滤
        if (!eventParams.isNoLimitFrequency()) {
            // lastClickTime starts at 0, so the first click always passes. After a click accepted
            // at 1000 ms, a click at 1250 ms gives 250 < 300 and is dropped. A click at 1320 ms
            // gives 320 and passes.
            if (System.currentTimeMillis() - lastClickTime < 300L) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("cardEvent", "ignore, because click too fast");
                }
                return;
            }
            // Only accepted clicks move the timestamp, so a burst of dropped clicks cannot keep
            // extending the quiet window. Events flagged noLimitFrequency neither check nor update
            // it.
            lastClickTime = System.currentTimeMillis();
        }
        int cardEvent = eventParams.getCardEvent();
        // Runs for every click that passes the throttle, including codes with no matching case
        // below (such as 25 and 26), so a subclass can react to any event before its handler.
        onCardCmdStart(cardDataItemForPlayer, eventParams);
        // Codes without a case fall through the switch silently, so after onCardCmdStart nothing
        // else happens for them.
        switch (cardEvent) {
            case CardEventParamsForPlayer.cardEvent_toggle_like:
                toggleLike(cardDataItemForPlayer, eventParams.getICardItemView());
                break;
            case CardEventParamsForPlayer.cardEvent_pay_succ_play:
                paySuccPlay(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_jump_scheme:
                schemeJump(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_enter_group_home:
                enterGroupHome(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_look_more:
                lookMore(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_open_draft_box:
                enterDaftBox(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_news_details:
                enterNewsDetails(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_friend_details:
                enterFriendDetails(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_open_image_preview:
                enterNewsPicSetDetails(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_seekVideo:
                onSeekVideoProgress(eventParams.getArg1());
                break;
            case CardEventParamsForPlayer.cardEvent_click_follow:
                pendding2follow(eventParams.getArg1());
                break;
            case CardEventParamsForPlayer.cardEvent_squarePlay:
                squarePlay(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_back:
                back(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_input_comment:
                addComment(cardDataItemForPlayer, eventParams.getICardItemView());
                break;
            case CardEventParamsForPlayer.cardEvent_comment_copy:
                copyComment(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_toggle_follow:
                toggleFollow(cardDataItemForPlayer, eventParams.getICardItemView());
                break;
            case CardEventParamsForPlayer.cardEvent_more:
                more(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_share:
                share(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_comment_up_down:
                optComment(eventParams.getCommentBean(), eventParams.getArg1());
                break;
            case CardEventParamsForPlayer.cardEvent_show_comment:
                showComment(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_show_user:
                showUser(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_reply_comment:
                replyComment(cardDataItemForPlayer, eventParams.getICardItemView());
                break;
            case CardEventParamsForPlayer.cardEvent_opt_comment:
                optComment(cardDataItemForPlayer, eventParams.getICardItemView(), eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_play:
                play(cardDataItemForPlayer, eventParams);
                break;
            case CardEventParamsForPlayer.cardEvent_load_more_reply_comment:
                loadMoreChildComment(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_login:
                login(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_comment_report:
                reportComment(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_comment_delete:
                deleteComment(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_show_operation_window:
                // Only arg1 equal to arg1_commentClick (0x01) yields true. Any other value,
                // including the default 0, yields false.
                showOperationWindow(eventParams.getArg1() == CardEventParamsForPlayer.arg1_commentClick ? true : false);
                break;
            case CardEventParamsForPlayer.cardEvent_toggle_volume:
                toggleVolume();
                break;
            case CardEventParamsForPlayer.cardEvent_remove_item:
                removeCardItem(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_comment_footer_click:
                scrollToCommentDetailPage(cardDataItemForPlayer);
                break;
            case CardEventParamsForPlayer.cardEvent_footer_click:
                footerClick();
                break;
        }
    }

    /**
     * Receives eventParams' arg1 for the click_follow event. The base version ignores it.
     */
    public void pendding2follow(int status){

    }

    private boolean isSquareNewsCardType(int type) {
        return type == CardItemViewFactoryForPlayer.News_NoCover || type == CardItemViewFactoryForPlayer.News_BigCover || type == CardItemViewFactoryForPlayer.News_ThreeCovers
                || type == CardItemViewFactoryForPlayer.News_RightCover || type == CardItemViewFactoryForPlayer.News_RightCover_ThreeLines;
    }

    private boolean isSupportJumpUserHomeCardType(int type) {
        return type == 31 || type == 32 || type == 1
                || type == 3 || type == 16 || type == 20 || type == 21 || type == 22 || type == 23 || type == 24;
    }

    /**
     * Receives arg1 from the seekVideo event as the progress value. The base version does nothing.
     */
    public void onSeekVideoProgress(int progress) {
    }

    public void removeCardItem(CardDataItemForPlayer cardDataItemForPlayer) {

    }

    /**
     * Called for the comment up/down event with the event's comment bean and arg1 as the flag. It
     * is distinct from the three-argument optComment, which handles opt_comment.
     */
    protected void optComment(CommentBean commentBean, int upDownFlag) {

    }

    public void loadMoreChildComment(CardDataItemForPlayer cardDataItemForPlayer) {

    }

    protected void back(CardDataItemForPlayer cardDataItemForPlayer){

    }

    /**
     * Does nothing when the card has no media item. Otherwise it records a "details" event and
     * opens the scrollable friend details screen.
     */
    public void enterFriendDetails(CardDataItemForPlayer cardDataItemForPlayer,CardEventParamsForPlayer cardEventParams){
        if(cardDataItemForPlayer.getOseaMediaItem()!=null) {
            OseaVideoItem oseaMediaItem = cardDataItemForPlayer.getOseaMediaItem();
            StatisticsRecoder recoder = new StatisticsRecoder();
            // Missing pieces fall back rather than fail: the URL becomes "" without a play URL,
            // and the duration becomes the string "0" without basic info.
            recoder.p("time", TimeSync.getServerTime())
                    .p("video_id", oseaMediaItem.getVideoId())
                    .p("video_url", oseaMediaItem.getOseaVideoPlayUrl() == null ? "" : oseaMediaItem.getOseaVideoPlayUrl().getUrl())
                    .p("source", oseaMediaItem.getStatisticFromSource())
                    .p("video_duration", oseaMediaItem.getBasic() != null ? oseaMediaItem.getBasic().getDuration() : "0")
                    .p("mediaType", oseaMediaItem.getMediaType())
                    .stickTop(oseaMediaItem)
                    .p("type", oseaMediaItem.getMediaType())
                    .p("decoder", StatisticsCollectorForPlayer.getInstance().getDecoder())
                    .onEvent("details")
                    .record();

            // Only an Integer param is used as the show type, for example one set through
            // setCardType(5), which boxes 5 into param. Any other payload or null gives 0.
            int showType = cardEventParams.getParam() instanceof Integer?((Integer)cardEventParams.getParam()).intValue():0;

            // arg2 == 1 is passed on as a boolean, so any other arg2, including the default 0,
            // means false. The current GIF URL from GifAnimalController is passed along with the
            // item.
            OseaFriendDetailsActivity.startDetailsScrollable(mActivity, oseaMediaItem, showType,cardEventParams.getArg2() == 1, GifAnimalController.getCurrentPlayGifUrl());
        }
    }

    /**
     * Empty hooks from here on receive only the item (and sometimes the view or params). A
     * subclass must supply any behaviour, because the base dispatch does nothing for these events.
     */
    protected void copyComment(CardDataItemForPlayer cardDataItemForPlayer){

    }

    protected void onCardCmdStart(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer eventParams){

    }

    protected void squarePlay(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer eventParams) {

    }


    /**
     * 喜欢和取消喜欢
     */
    protected void toggleLike(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView cardItemView){

    }


    /**
     * 关注和取消关注
     */
    protected void toggleFollow(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView cardItemView){

    }


    /**
     * 展示评论列表
     */
    protected void showComment(CardDataItemForPlayer cardDataItemForPlayer) {

    }

    public void enterUgcPreview(CardDataItemForPlayer cardDataItemForPlayer) {

    }

    protected void optComment(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView cardItemView, CardEventParamsForPlayer eventParams) {

    }

    /**
     * 回复评论
     */
    protected void replyComment(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView cardItemView){

    }

    /**
     * 添加评论
     */
    protected void addComment(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView cardItemView){

    }

    /**
     * 播放视频
     */
    protected void play(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer eventParams){
    }


    /**
     * 调出login页面
     */
    protected void login(CardDataItemForPlayer cardDataItemForPlayer){
        // Always uses the same source tag and FOLLOW_TAB strategy, whatever card triggered the
        // login. The item argument is not read.
        UserImpl.getInstance().login(mActivity,"login_from_follow", LoginStrategy.FOLLOW_TAB);
    }


    /**
     * 举报评论
     */
    protected void reportComment(CardDataItemForPlayer cardDataItemForPlayer){

    }

    /**
     * 删除评论
     */
    protected void deleteComment(CardDataItemForPlayer cardDataItemForPlayer){

    }






    public void enterNewsDetails(CardDataItemForPlayer cardDataItemForPlayer,CardEventParamsForPlayer cardEventParams) {
        // Returns early without a media item. Otherwise it records the same "details" fields as
        // the friend details path before opening the news details screen.
        if (cardDataItemForPlayer.getOseaMediaItem() == null) return;
        OseaVideoItem oseaMediaItem=cardDataItemForPlayer.getOseaMediaItem();
        StatisticsRecoder recoder = new StatisticsRecoder();
        recoder.p("time", TimeSync.getServerTime())
                .p("video_id", oseaMediaItem.getVideoId())
                .p("video_url", oseaMediaItem.getOseaVideoPlayUrl() == null ? "" : oseaMediaItem.getOseaVideoPlayUrl().getUrl())
                .p("source", oseaMediaItem.getStatisticFromSource())
                .p("video_duration", oseaMediaItem.getBasic()!= null ? oseaMediaItem.getBasic().getDuration(): "0")
                .p("mediaType", oseaMediaItem.getMediaType())
                .stickTop(oseaMediaItem)
                .p("type", oseaMediaItem.getMediaType())
                .p("decoder",StatisticsCollectorForPlayer.getInstance().getDecoder())
                .onEvent("details")
                .record();
        // 来源为搜索时额外上报
        if (oseaMediaItem.getStatisticFromSource() == 30) {
            // This second event is separate from the "details" event above, so a click from that
            // source produces two records.
            StatisticsRecoder re = new StatisticsRecoder();
            re.p("result_click",1)
                    .onEvent("search_result_click")
                    .p("media_id",oseaMediaItem.getVideoId())
                    .record();
        }
        // The screen is started only after the statistics are recorded, so a failure while
        // recording would stop navigation.
        OseaNewsDetailsActivity.start(mActivity, oseaMediaItem);
    }

    public void enterNewsPicSetDetails(CardDataItemForPlayer cardDataItemForPlayer,CardEventParamsForPlayer cardEventParams) {
        if(cardDataItemForPlayer.getOseaMediaItem()==null){
            return;
        }
        // arg1 goes both to the access check and to the photo screen. When the check returns
        // false, nothing is recorded and no screen opens.
        if(OseaFriendsUtils.checkMediaCoverAccessPermission(mActivity ,cardDataItemForPlayer.getOseaMediaItem() ,cardEventParams.getArg1())) {
            OseaVideoItem oseaMediaItem = cardDataItemForPlayer.getOseaMediaItem();
            StatisticsRecoder recoder = new StatisticsRecoder();
            recoder.p("time", TimeSync.getServerTime())
                    .p("video_id", oseaMediaItem.getVideoId())
                    .p("video_url", oseaMediaItem.getOseaVideoPlayUrl() == null ? "" : oseaMediaItem.getOseaVideoPlayUrl().getUrl())
                    .p("source", oseaMediaItem.getStatisticFromSource())
                    .p("video_duration", oseaMediaItem.getBasic() != null ? oseaMediaItem.getBasic().getDuration() : "0")
                    .stickTop(oseaMediaItem)
                    .p("type", oseaMediaItem.getMediaType())
                    .p("mediaType", oseaMediaItem.getMediaType())
                    .p("decoder", StatisticsCollectorForPlayer.getInstance().getDecoder())
                    .onEvent("details")
                    .record();
            PhotoDetailActivity.startPhotoDetailAction(mActivity, cardEventParams.getArg1(), cardDataItemForPlayer.getOseaMediaItem());
        }
    }
    public void enterGroupHome(CardDataItemForPlayer cardDataItemForPlayer,CardEventParamsForPlayer cardEventParams) {
        // Passes the media item as is, even when null, along with arg1. This method does no null
        // check of its own.
        TopicHomeActivity.enterGroupHome(mActivity, cardDataItemForPlayer.getOseaMediaItem(), cardEventParams.getArg1());
    }

    protected void lookMore(CardDataItemForPlayer cardDataItemForPlayer,CardEventParamsForPlayer cardEventParams) {

    }

    /**
     * Converts the media item into a VideoModel (with the flag true) and starts playback through
     * PlayerExtrasBusiness. It does nothing when the card has no media item.
     */
    public void enterPlayDetails(CardDataItemForPlayer cardDataItemForPlayer,CardEventParamsForPlayer cardEventParams) {
        if (cardDataItemForPlayer.getOseaMediaItem() == null) return;
        OseaVideoItem oseaMediaItem = cardDataItemForPlayer.getOseaMediaItem();
        VideoModel videoModel = PlayerExtrasBusiness.convertData(true, oseaMediaItem);
        PlayerExtrasBusiness.play(mActivity, videoModel);
    }

    protected void enterDaftBox(CardDataItemForPlayer cardDataItemForPlayer,CardEventParamsForPlayer cardEventParams) {
        // Stays -1 when the item or its media is null, so the draft box is still shown with that
        // fallback source.
        int source = -1;
        if (cardDataItemForPlayer != null) {
            if (cardDataItemForPlayer.getOseaMediaItem() != null) {
                source = cardDataItemForPlayer.getOseaMediaItem().getStatisticFromSource();
            }
        }
        PlayerModuleCooperation.getInstance().showDraftBox(mActivity, source);
    }

    protected boolean isSupportPlay(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer cardEventParams) {
        // True only when params and the view exist and the view is an AbsPlayerCardItemView. A
        // null view or any other view type yields false.
        return cardEventParams != null && cardEventParams.getICardItemView() != null && cardEventParams.getICardItemView() instanceof AbsPlayerCardItemView;
    }

    protected void footerClick() {

    }

    private void schemeJump(CardDataItemForPlayer cardDataItemForPlayer) {
        if(cardDataItemForPlayer.getOseaMediaItem() != null && cardDataItemForPlayer.getOseaMediaItem().getBasic() != null
                && !TextUtils.isEmpty(cardDataItemForPlayer.getOseaMediaItem().getBasic().getDisplayUrl())){
            // Reached only when media, basic info and a non-empty display URL all exist. The URL
            // is passed with -1 as the extra argument.
            PlayerModuleCooperation.getInstance().schemeJumpInfo(mActivity, cardDataItemForPlayer.getOseaMediaItem().getBasic().getDisplayUrl(), -1);
        }
    }
    /**
     * 跳转用户页
     */
    protected void showUser(CardDataItemForPlayer cardDataItemForPlayer) {

        // All three ids stay null unless a branch below fills them. contentId is set only in the
        // media branch.
        String memberId = null;
        String videoId = null;
        String contentId = null;

        // The reply-comment card is checked first and reads its ids from the reply bean, so its
        // type never reaches the media or comment branches.
        if (cardDataItemForPlayer.getCardType()== CardItemViewFactoryForPlayer.CardTypePlayer_ReplyComment) {
            memberId = cardDataItemForPlayer.getReplyBean().getUserId();
            videoId = cardDataItemForPlayer.getReplyBean().getVideoId();
        } else if (isSupportJumpUserHomeCardType(cardDataItemForPlayer.getCardType()) || (isSquareNewsCardType(cardDataItemForPlayer.getCardType()) && cardDataItemForPlayer.getOseaMediaItem() != null)) {
            // The raw type list is accepted even without a media item, so each id here guards
            // against null media. Square news types reach this point only when media is present.
            memberId = cardDataItemForPlayer.getOseaMediaItem() == null || cardDataItemForPlayer.getOseaMediaItem().getUserBasic() == null? null : cardDataItemForPlayer.getOseaMediaItem().getUserBasic().getUserId();
            videoId = cardDataItemForPlayer.getOseaMediaItem() == null? null : cardDataItemForPlayer.getOseaMediaItem().getVideoId();
            contentId = cardDataItemForPlayer.getOseaMediaItem() == null? null : cardDataItemForPlayer.getOseaMediaItem().getContentId();
        } else if(cardDataItemForPlayer.getComment()!=null){
            // The fallback for any other card that carries a comment. It supplies member and video
            // ids but no content id.
            memberId = cardDataItemForPlayer.getComment().getUserId();
            videoId = cardDataItemForPlayer.getComment().getVideoId();
        }
       // Navigation happens only when a member id was found. A null or empty id leaves the click
       // without effect.
       if (!TextUtils.isEmpty(memberId)) {
            PlayerModuleCooperation.getInstance().showUserInfo(mActivity, memberId, videoId, contentId);
        }
    }


    protected void paySuccPlay(CardDataItemForPlayer cardDataItemForPlayer, CardEventParamsForPlayer eventParams) {

    }

    protected void toggleVolume() {

    }

    /**
     * 展示操作窗口
     */
    protected void showOperationWindow(boolean showFromCommentBtn) {

    }

    /**
     * 滚动到指定位置
     */
    public void scrollToCommentDetailPage(CardDataItemForPlayer cardDataItemForPlayer) {
    }

    /**
     * 分享
     */
    protected void share(CardDataItemForPlayer cardDataItemForPlayer) {

    }

    /**
     * 展示更多
     */
    protected void more(CardDataItemForPlayer cardDataItemForPlayer) {

    }

    /**
     * Instance state, so each listener throttles independently. It holds the wall-clock millis of
     * the last click accepted under the frequency limit.
     */
    private long lastClickTime;

}
