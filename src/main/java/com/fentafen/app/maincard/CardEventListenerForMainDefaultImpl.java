/*
 * Handles clicks from main-list cards. onItemClick drops any click closer than 300 ms to the last
 * handled one, then routes the event code from CardEventParamsForMain to one handler. Several
 * handlers act directly: they open a web page, a user's home page, a group home, a more-users list
 * or a reward page, or they show a share dialog. The rest have empty bodies for subclasses to
 * fill, because onItemClick itself is final. Each navigation starts from the activity given to the
 * constructor, and the only other state is the time of the last handled click.
 */
package com.fentafen.app.maincard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentafen.app.ui.FavMsgMoreUserListFragment;
import com.fentafen.app.ui.PGCHomeActivityV1;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.model.MessageAdminBean;
import com.fentafen.commonbusiness.model.MessageContent;
import com.fentafen.commonbusiness.model.MessageDetailBean;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.team.TopicHomeActivity;
import com.fentafen.player.webview.PvWebViewActivity;
import com.fentafen.utils.logger.DebugLog;

public class CardEventListenerForMainDefaultImpl implements CardEventListener<CardDataItemForMain, CardEventParamsForMain> {

    /**
     * Context for each navigation below. Only shareMsg also checks that it is non-null and not
     * finishing.
     */
    protected Activity mActivity;

    public CardEventListenerForMainDefaultImpl(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Time in ms of the last click that was handled. Clicks that are ignored do not update it.
     */
    private long lastClickTime;

    @Override
    public final void onItemClick(CardDataItemForMain dataItem, CardEventParamsForMain eventParams) {
        // Example: a click handled at t=1000 ms, then another at 1250 is dropped (250 < 300). One
        // at 1320 is handled, because it is measured against 1000, not 1250.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            if (DebugLog.isDebug()) {
                DebugLog.w("cardEvent", "ignore, because click too fast");
            }
            return;
        }

        lastClickTime = System.currentTimeMillis();

        switch (eventParams.getCardEvent()) {
            // cardEvent_Play and cardEvent_To_Play reach different play overloads. The first
            // passes the card's item view and the second the whole params object.
            case CardEventParamsForMain.cardEvent_Play:
                play(dataItem, eventParams.getICardItemView());
                break;
            case CardEventParamsForMain.cardEvent_jump_web:
                onJumpWeb(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_ShowUser:
                showUserInfo(dataItem, eventParams);
                break;
            case CardEventParamsForMain.cardEvent_FollowUser:
                clickFollow(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_Delete_comment:
                deleteCommentInMyVideo(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_reward_jump:
                onRewardClickJump(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_To_Play:
                play(dataItem, eventParams);
                break;
            case CardEventParamsForMain.cardEvent_To_Show_MSG_More_User:
                clickMsgMoreUser(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_jump_group_home:
                onJumpGroupHome(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_Delete_system:
                deleteSystemInMyVideo(dataItem);
                break;
            case CardEventParamsForMain. cardEvent_Reply_comment:
                replayCommentInMyVideo(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_jump_sina:
                onJumpSina();
                break;
            case CardEventParamsForMain.cardEvent_jump_contact:
                onJumpContact();
                break;
            case CardEventParamsForMain.cardEvent_comment_copy:
                onCopyComment(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_comment_report:
                onShowCommentReport(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_show_operation_window:
                // An arg1 of 1 becomes the isMine flag. Any other value, including the default 0,
                // passes false.
                onShowCommentOpt(eventParams.getArg1()==1);
                break;
            case CardEventParamsForMain.cardEvent_share_msg:
                shareMsg(dataItem);
                break;
            case CardEventParamsForMain.cardEvent_jump_wx:
                onJumpWX();
                break;
            case CardEventParamsForMain.cardEvent_jump_qq:
                onJumpQQ();
                break;
            // Unknown event codes do nothing, though the click has already reset the 300 ms window
            // above.
            default:
        }
    }

    private void shareMsg(CardDataItemForMain dataItem){
        // Every link from item to video must be present and the activity still alive, or no dialog
        // is shown. The sharer name falls back to an empty string when there is no user info or no
        // basic info.
        if(dataItem != null && dataItem.getMgsDetail() != null && dataItem.getMgsDetail().getMsgContent() != null && dataItem.getMgsDetail().getMsgContent().getVideo() != null) {
            if(mActivity != null && !mActivity.isFinishing()){
                ShareBean shareBean = ShareBean.translateFromVideo(3, dataItem.getMgsDetail().getMsgContent().getVideo(), PvUserInfo.getInstance().getInfo() != null && PvUserInfo.getInstance().getInfo().getUserBasic() != null ? PvUserInfo.getInstance().getInfo().getUserBasic().getUserName() : "",  23);
                UserImpl.getInstance().showShareDialog(mActivity, shareBean);
            }
        }
    }

    protected void onJumpWeb(CardDataItemForMain dataItem) {
        // Only card type 7, the value of CardType_SystemMsgItem, opens a page. A null anywhere in
        // the chain is caught and the click does nothing. dataItem itself must be non-null.
        if(dataItem.getCardType() == 7){
            try {
                String uri = dataItem.getMgsDetail().getMsgContent().getVerifyVideoAction().getJumpUrl();
                if(!TextUtils.isEmpty(uri)){
                    UiNavDispatchProxy.shared().openWebView(mActivity, uri, "", false);
                }
            } catch (NullPointerException e){
            }
        }
    }

    protected void onShowCommentReport(CardDataItemForMain dataItem) {
        //overrite
    }

    protected void clickFollow(CardDataItemForMain dataItem) {
        //overrite
    }

    protected void deleteCommentInMyVideo(CardDataItemForMain dataItem) {
        //overrite
    }

    protected void replayCommentInMyVideo(CardDataItemForMain dataItem) {
        //overrite
    }

    protected void play(CardDataItemForMain dataItem, CardEventParamsForMain eventParams) {
        //overrite
    }

    protected void play(CardDataItemForMain dataItem, ICardItemView view) {
        //Override
    }

    /**
     * Picks whose home page to open. For the six gossip and friend card types, an arg1 of -1 means
     * the gossip detail's own user. Any other arg1 picks by type: the indexed entry of the user
     * list, the comment's user, the first video's user, or the friend user. Gossip_forVideo and
     * Gossip_forPublishVideo get no user from an index other than -1. Any lookup failure leaves
     * the user null, and the card's own getUser() is used instead.
     */
    protected void showUserInfo(CardDataItemForMain dataItem, CardEventParamsForMain eventParams) {
        UserBasic userBasic = null;
        if (dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Gossip_forPublishVideo || dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Gossip_forVideo || dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Gossip_forOneVideo || dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Gossip_forComment || dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Friend_forUser ||dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Gossip_forUser) {
            int index = eventParams.getArg1();
            if (-1 == index) {
                try {
                    userBasic = dataItem.getGossipDetail().getUserInfo();
                } catch (Exception e) {
                }
            } else {
                if (dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Gossip_forUser) {
                    try {
                        // Example: with two users in the list and arg1 = 2, get throws. The catch
                        // leaves userBasic null, so the card's getUser() is opened instead.
                        userBasic = dataItem.getGossipDetail().getMsgContent().getUserList().get(index);
                    } catch (Exception e) {
                    }
                } else if (dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Gossip_forComment) {
                    try {
                        userBasic = dataItem.getGossipDetail().getMsgContent().getCmtUserInfo();
                    } catch (Exception e) {
                    }
                } else if (dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Gossip_forOneVideo) {
                    try {
                        userBasic = dataItem.getGossipDetail().getMsgContent().getVideoList().get(0).getUserInfo();
                    } catch (Exception e) {
                    }
                } else if (dataItem.getCardType() == CardItemViewFactoryForMain.CardType_Friend_forUser) {
                    try {
                        userBasic = dataItem.getFriendUser();
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (null == userBasic) {
            userBasic = dataItem.getUser();
        }
        // Without a media item, both ids are empty strings rather than null.
        final String vid = dataItem.getOseaMediaItem() == null ? "" : dataItem.getOseaMediaItem().getVideoId();
        final String contentId = dataItem.getOseaMediaItem() == null ? "" : dataItem.getOseaMediaItem().getContentId();
        // Nothing opens unless a user with a non-empty id was found. The last argument is 5 for
        // message category 2 and 1 otherwise.
        if (null != userBasic && !TextUtils.isEmpty(userBasic.getUserId())) {
            if (dataItem.getMgsDetail() != null && dataItem.getMgsDetail().getMsgCategory() == 2) {
                PGCHomeActivityV1.openPGCHomeUi(mActivity, userBasic.getUserId(), vid, contentId, 5);
            } else {
                PGCHomeActivityV1.openPGCHomeUi(mActivity, userBasic.getUserId(), vid, contentId, 1);
            }
        }
    }

    protected void deleteSystemInMyVideo(CardDataItemForMain dataItem) {
        //overrite
    }


    protected void onJumpSina() {
    }

    protected void onJumpContact() {
    }

    protected void onCopyComment(CardDataItemForMain currentCardData) {
        //overrite
    }

    protected void onShowCommentOpt(boolean isMine) {
        //overrite
    }

    protected void onJumpWX() {
    }

    protected void onJumpQQ() {
    }

    protected void onJumpGroupHome(CardDataItemForMain dataItem) {
        // Opens the group home only when the media item, its basic info and a non-empty media id
        // all exist.
        if(dataItem != null && dataItem.getOseaMediaItem() != null && dataItem.getOseaMediaItem().getBasic() != null && !TextUtils.isEmpty(dataItem.getOseaMediaItem().getBasic().getMediaId())){
            TopicHomeActivity.enterGroupHome(mActivity, dataItem.getOseaMediaItem().getBasic().getMediaId(), 65);
        }
    }

    protected void clickMsgMoreUser(CardDataItemForMain dataItem) {
        MessageDetailBean msgDetail = dataItem.getMgsDetail();
        if (msgDetail == null) {
            return;
        }
        if (TextUtils.isEmpty(msgDetail.getMsgId())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("msgId", msgDetail.getMsgId());
        // userCount is added only when message content exists. The instanceof test is also false
        // for null, so a missing count is simply absent from the bundle.
        if(msgDetail.getMsgContent() != null && msgDetail.getMsgContent() instanceof MessageContent){
            bundle.putInt("userCount", msgDetail.getMsgContent().getUserCount());
        }
        UiNavDispatchProxy.shared().open(mActivity, 15, FavMsgMoreUserListFragment.class, bundle);
    }

    /**
     * Opens the admin jump URL for a result with request code 40. A missing level or an empty URL
     * leaves the click without effect. The card item itself must be non-null.
     */
    protected void onRewardClickJump(CardDataItemForMain currentCardData) {
        MessageDetailBean bean = currentCardData.getMgsDetail();
        if (bean != null) {
            MessageContent content = bean.getMsgContent();
            if (content != null) {
                MessageAdminBean adminBean = content.getAdmin();
                if (adminBean != null) {
                    String url = adminBean.getJumpUrl();
                    if (!TextUtils.isEmpty(url)) {
                        PvWebViewActivity.startForResult(mActivity, url, 40);
                    }
                }
            }
        }
    }
}
