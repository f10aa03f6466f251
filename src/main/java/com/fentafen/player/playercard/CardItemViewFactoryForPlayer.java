/*
 * Maps integer card-type codes to newly built card views for the player's RecyclerView lists. The
 * entry point, createCardViewByCardItem, asks five static helpers in turn: news, video/comment,
 * friends, helper UI and ads. Each helper is a switch that builds a new view for the codes it
 * knows and returns null for any other code. The first non-null result is returned, and a code
 * that no helper knows raises an IllegalArgumentException. The class keeps no per-instance state,
 * and getFactory hands out one shared instance.
 */
package com.fentafen.player.playercard;

import android.content.Context;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.card.ICardItemViewFactory;
import com.fentafen.player.playercard.ad.BannerAdMobViewImpl;
import com.fentafen.player.playercard.ad.NativeFacebookViewImpl;
import com.fentafen.player.playercard.cardview.CardMusicItemView;
import com.fentafen.player.playercard.cardview.CategorySplitCardViewImpl;
import com.fentafen.player.playercard.cardview.CommentCardFootItem;
import com.fentafen.player.playercard.cardview.DraftCardViewImpl;
import com.fentafen.player.playercard.cardview.FriendsPlayCardViewImpl;
import com.fentafen.player.playercard.cardview.PlayerCardBlockLineItem;
import com.fentafen.player.playercard.cardview.PlayerCardBlockLineItemNoPadding;
import com.fentafen.player.playercard.cardview.PlayerCardFootItem;
import com.fentafen.player.playercard.cardview.PlayerCardHeadItem;
import com.fentafen.player.playercard.cardview.PlayerCardNavTextView;
import com.fentafen.player.playercard.cardview.PlayerChildCommentCardImpl;
import com.fentafen.player.playercard.cardview.PlayerChildCommentHeadItem;
import com.fentafen.player.playercard.cardview.PlayerCommentCardViewImpl;
import com.fentafen.player.playercard.cardview.PlayerCommentGodCardViewImpl;
import com.fentafen.player.playercard.cardview.PlayerRecommendVideoCardImpl;
import com.fentafen.player.playercard.cardview.PlayerReplyCommentCardImpl;
import com.fentafen.player.playercard.cardview.ReplyCommentSplitCardViewImpl;
import com.fentafen.player.playercard.cardview.UpMoveTipCardViewImpl;
import com.fentafen.player.playercard.friends.Friends2ColumnsCoversCardViewImpl;
import com.fentafen.player.playercard.friends.Friends3ColumnsCoversCardViewImpl;
import com.fentafen.player.playercard.friends.FriendsBaseCardViewImpl;
import com.fentafen.player.playercard.friends.FriendsLinkCoverCardViewImpl;
import com.fentafen.player.playercard.friends.FriendsLinkTextCardViewImpl;
import com.fentafen.player.playercard.friends.FriendsLongVideoCardViewImpl;
import com.fentafen.player.playercard.friends.FriendsSingleCoverCardViewImpl;
import com.fentafen.player.playercard.friends.FriendsTextCardViewImpl;
import com.fentafen.player.playercard.news.NewsBaseCardViewImpl;
import com.fentafen.player.playercard.news.NewsBigCoverCardViewImpl;
import com.fentafen.player.playercard.news.NewsRightCoverCardViewImpl;
import com.fentafen.player.playercard.news.NewsRightCoverThreeLineCardViewImpl;
import com.fentafen.player.playercard.news.NewsTextCardViewImpl;
import com.fentafen.player.playercard.news.NewsThreeCoversCardViewImpl;
import com.fentafen.player.v1.player.OseaUiPlayerDetailCheckMoreView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardItemViewFactoryForPlayer implements ICardItemViewFactory<CardDataItemForPlayer, CardEventParamsForPlayer> {
    /**
     * Card-type codes are declared out of numeric order, so limit_card is 32 and sits after 33.
     * Each value must stay distinct across all helpers. createCardViewByCardItem stops at the
     * first helper that recognizes a code, so a number reused in two helpers would only ever
     * produce the earlier helper's view.
     */
    public static final int CardTypePlayer_Video = 1;               // view
    public static final int CardTypePlayer_Comment = 2;             // view
    public static final int CardTypePlayer_FootTip = 3;             // view
    public static final int CardTypePlayer_HeadTip = 4;             // view
    public static final int CardTypePlayer_ReplyComment = 5;        // view
    public static final int CardTypePlayer_FootTipForMoreCommentDetail = 6; // view
    public static final int CardTypePlayer_ChildComment = 7;        // view
    public static final int CardTypePlayer_ChildCommentHead = 8;    // view
    public static final int CardTypePlayer_RecommendVideo = 9;      // view
    public static final int CardTypePlayer_Split = 10;              // view
    public static final int CardTypePlayer_UpMoveTip = 11; // view
    public static final int CardTypePlayer_ReplyCommentSplit = 12; // view
    public static final int CardTypePlayer_Music = 13; // view
    public static final int CardTypePlayer_GodComment = 14; // view
    public static final int CardTypePlayer_BlockLine = 15; // view
    public static final int CardTypePlayer_Friends_Play = 16; // view
    public static final int CardTypePlayer_down_index = 30; // view
    /**
     * Code 31 has no case in any helper, so createCardViewByCardItem(ctx, 31) reaches the final
     * throw.
     */
    public static final int CardTypePlayer_Video_old = 31;
    public static final int CardTypePlayer_BlockLine_No_Padding = 33; // view
    public static final int limit_card = 32;//区域限制

    public static final int CardType_AdCard_Native = 17; // view
    public static final int CardType_AdCard_Banner = 18; // view
    public static final int Friends_NoCover = 19; // view
    public static final int Friends_SingleCover = 20; // view
    public static final int Friends_2ColumnsCovers = 21; // view
    public static final int Friends_3ColumnsCovers = 22; // view
    public static final int Friends_Link_text = 23; // view
    public static final int Friends_Link_Cover = 24; // view

    public static final int News_NoCover = 25; // view
    public static final int News_RightCover = 26; // view
    public static final int News_RightCover_ThreeLines = 27; // view
    public static final int News_ThreeCovers = 28; // view
    public static final int News_BigCover = 29; // view

    /**
     * Codes 34 through 51 have no case in any helper in this factory. Passing any of them to
     * createCardViewByCardItem throws IllegalArgumentException, even though isValidType accepts
     * them.
     */
    public static final int CardType_VideoItem_Index = 34;
    public static final int CardType_VideoItem_USER = 35;
    public static final int CardType_Follow_User = 36;
    public static final int CardType_FavoriteItem_USER = 37;
    public static final int CardType_News_Comment = 38;
    public static final int CardType_FavMsgItem = 39;
    public static final int CardType_SystemMsgItem = 40;
    public static final int CardType_FollowMsgItem = 41;
    public static final int CardType_FavMsgMoreUserItem = 42;
    public static final int CardType_Null_For_HOME_Item = 43;
    public static final int CardType_Search_User = 44;
    public static final int CardType_Gossip_forVideo = 45;
    public static final int CardType_Gossip_forOneVideo = 46;
    public static final int CardType_Gossip_forPublishVideo = 47;
    public static final int CardType_Gossip_forComment = 48;
    public static final int CardType_Gossip_forUser = 49;
    public static final int CardType_Friend_forUser = 50;
    public static final int CardType_Friend_Header_forUser = 51;

    public static final int CardType_Draft = 52; // view
    public static final int CardTypePlayer_title_nav = 53; // view
    /**
     * Holds the shared instance, which is created on the first getFactory call and reused after
     * that.
     */
    private static CardItemViewFactoryForPlayer mCardViewFactory;

    /**
     * Checks the field for null, builds the instance only then, and otherwise returns the same
     * object on every call.
     */
    public static CardItemViewFactoryForPlayer getFactory() {
        if (mCardViewFactory == null) {
            mCardViewFactory = new CardItemViewFactoryForPlayer();
        }
        return mCardViewFactory;
    }

    /**
     * Only checks the sign and not whether a view exists for the code. For example, 31 and 40 pass
     * here, but both fail in createCardViewByCardItem, while 0 and negative codes are rejected.
     */
    public static boolean isValidType(int cardType) {
        return cardType > 0;
    }

    /**
     * Returns a fixed 100, which is above the largest declared code (53). Any new code must stay
     * below this count if it is to keep fitting the number of view types reported.
     */
    @Override
    public int offerViewTypeCount() {
        return 100;
    }

    @Override
    public ICardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> createCardViewByCardItem(Context context, int cardType) {

        ICardItemView cardItemView = createNewsCardViewByCardItem(context, cardType);
        if (cardItemView != null) {
            return cardItemView;
        }
        cardItemView = createVideoCardView(context, cardType);
        if (cardItemView != null) {
            return cardItemView;
        }
        cardItemView = createFriendsCardViewByCardItem(context, cardType);
        if (cardItemView != null) {
            return cardItemView;
        }
        cardItemView = createHelpUiView(context, cardType);
        if (cardItemView != null) {
            return cardItemView;
        }
        cardItemView = createAdCardView(context, cardType);
        if (cardItemView != null) {
            return cardItemView;
        }
        // The code reaches this point only after all five helpers have returned null, so an
        // unsupported code ends in the exception.
        if (cardItemView == null) {
            throw new IllegalArgumentException("CardType <" + cardType + "> is not implement !!!");
        } else {
            return cardItemView;
        }
    }

    /**
     * Covers the player's video, comment, header/footer, draft, music, friends-play, "down index"
     * and limit cards. CardTypePlayer_Video is mapped here to FriendsLongVideoCardViewImpl, even
     * though that class comes from the friends package. Codes not listed leave view null.
     */
    private static ICardItemView createVideoCardView(Context context, @CardTypeDefForPlayer int cardType) {
        AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> view = null;
        switch (cardType) {
            case CardTypePlayer_RecommendVideo:
                view = new PlayerRecommendVideoCardImpl(context);
                break;
            case CardTypePlayer_Video:
                view = new FriendsLongVideoCardViewImpl(context);
                break;
            case CardTypePlayer_Comment:
                view = new PlayerCommentCardViewImpl(context);
                break;
            case CardTypePlayer_HeadTip:
                view = new PlayerCardHeadItem(context);
                break;
            case CardTypePlayer_ReplyComment:
                view = new PlayerReplyCommentCardImpl(context);
                break;
            case CardTypePlayer_FootTipForMoreCommentDetail:
                view = new CommentCardFootItem(context);
                break;
            case CardTypePlayer_ChildComment:
                view = new PlayerChildCommentCardImpl(context);
                break;
            case CardTypePlayer_ChildCommentHead:
                view = new PlayerChildCommentHeadItem(context);
                break;
            case CardType_Draft:
                view = new DraftCardViewImpl(context);
                break;
            case CardTypePlayer_ReplyCommentSplit:
                view = new ReplyCommentSplitCardViewImpl(context);
                break;
            case CardTypePlayer_Music:
                view = new CardMusicItemView(context);
                break;
            case CardTypePlayer_GodComment:
                view = new PlayerCommentGodCardViewImpl(context);
                break;
            case CardTypePlayer_Friends_Play:
                view = new FriendsPlayCardViewImpl(context);
                break;
            case CardTypePlayer_down_index:
                view = new OseaUiPlayerDetailCheckMoreView(context);
                break;
            case limit_card:
                view = new CardReginOrShowLimitImpl(context);
                break;
        }
        return view;
    }


    /**
     * Builds one of two ad views: code 18 gives the banner implementation and code 17 the native
     * one. Every other code returns null.
     */
    private static ICardItemView createAdCardView(Context context, @CardTypeDefForPlayer int cardType) {
        ICardItemView impl = null;
        switch (cardType) {
            case CardType_AdCard_Banner:
                impl = new BannerAdMobViewImpl(context);
                break;
            case CardType_AdCard_Native:
                impl = new NativeFacebookViewImpl(context);
                break;
        }
        return impl;
    }

    /**
     * Builds spacing, tip, footer, block-line and title-nav views. It is public, so it can be
     * called directly as well as through createCardViewByCardItem.
     */
    public static ICardItemView createHelpUiView(Context context, @CardTypeDefForPlayer int cardType) {
        ICardItemView impl = null;
        switch (cardType) {
            case CardTypePlayer_Split:
                impl = new CategorySplitCardViewImpl(context);
                break;
            case CardTypePlayer_UpMoveTip:
                impl = new UpMoveTipCardViewImpl(context);
                break;
            case CardTypePlayer_FootTip:
                impl = new PlayerCardFootItem(context);
                break;
            case CardTypePlayer_BlockLine:
                impl = new PlayerCardBlockLineItem(context);
                break;
            case CardTypePlayer_BlockLine_No_Padding:
                impl = new PlayerCardBlockLineItemNoPadding(context);
                break;
            case CardTypePlayer_title_nav:
                impl = new PlayerCardNavTextView(context);
                break;
        }
        // Clears the background drawable only for views built here, which leaves these separators
        // and tips without a background. The null check matters because a code not matched here
        // must still return null so the caller can try the ad helper.
        if (impl != null) {
            impl.getView().setBackground(null);
        }
        return impl;
    }

    /**
     * A marker on the cardType parameters that is kept only in source. It declares no members and
     * nothing here reads it, so it limits nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CardTypeDefForPlayer {
    }

    /**
     * The local variable is typed NewsBaseCardViewImpl, so every case must build a subclass of it.
     * Codes 25 to 29 map to the five news layouts, and anything else returns null.
     */
    public static ICardItemView createNewsCardViewByCardItem(Context context, @CardTypeDefForPlayer int cardType) {
        NewsBaseCardViewImpl impl = null;
        switch (cardType) {
            case News_NoCover:
                impl = new NewsTextCardViewImpl(context);
                break;
            case News_RightCover:
                impl = new NewsRightCoverCardViewImpl(context);
                break;
            case News_RightCover_ThreeLines:
                impl = new NewsRightCoverThreeLineCardViewImpl(context);
                break;
            case News_ThreeCovers:
                impl = new NewsThreeCoversCardViewImpl(context);
                break;
            case News_BigCover:
                impl = new NewsBigCoverCardViewImpl(context);
                break;
        }
        return impl;
    }

    /**
     * The local variable is typed FriendsBaseCardViewImpl, so each case must build a subclass of
     * it. Codes 19 to 24 map to the friends layouts, and anything else returns null.
     */
    public static ICardItemView createFriendsCardViewByCardItem(Context context, @CardTypeDefForPlayer int cardType) {
        FriendsBaseCardViewImpl impl = null;
        switch (cardType) {
            case Friends_NoCover:
                impl = new FriendsTextCardViewImpl(context);
                break;
            case Friends_SingleCover:
                impl = new FriendsSingleCoverCardViewImpl(context);
                break;
            case Friends_2ColumnsCovers:
                impl = new Friends2ColumnsCoversCardViewImpl(context);
                break;
            case Friends_3ColumnsCovers:
                impl = new Friends3ColumnsCoversCardViewImpl(context);
                break;
            case Friends_Link_text:
                impl = new FriendsLinkTextCardViewImpl(context);
                break;
            case Friends_Link_Cover:
                impl = new FriendsLinkCoverCardViewImpl(context);
                break;
        }
        return impl;
    }

}
