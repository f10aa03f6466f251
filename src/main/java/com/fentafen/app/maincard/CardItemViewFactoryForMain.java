/*
 * Builds the view object for each card type on the main lists. Callers pass a CardType constant
 * and get a new view implementation built with the given Context. One shared factory is created
 * lazily by getFactory. Each call creates a new view, and nothing is cached per type. Two types
 * share one implementation. A type without a case, including any int outside the constants, makes
 * createCardViewByCardItem throw IllegalArgumentException instead of returning null.
 */
package com.fentafen.app.maincard;

import android.content.Context;

import androidx.annotation.IntDef;

import com.fentafen.app.maincard.view.FavMsgCardViewImpl;
import com.fentafen.app.maincard.view.FavMsgMoreUserCardViewImpl;
import com.fentafen.app.maincard.view.FavNullCardViewImpl;
import com.fentafen.app.maincard.view.FollowMsgCardViewImpl;
import com.fentafen.app.maincard.view.FollowUserCardViewImpl;
import com.fentafen.app.maincard.view.FriendUserCardViewImpl;
import com.fentafen.app.maincard.view.FriendUserHeaderCardViewImpl;
import com.fentafen.app.maincard.view.GossipForCommentCardViewImpl;
import com.fentafen.app.maincard.view.GossipForOneVideoCardViewImpl;
import com.fentafen.app.maincard.view.GossipForPublishVideoCardViewImpl;
import com.fentafen.app.maincard.view.GossipForUserCardViewImpl;
import com.fentafen.app.maincard.view.GossipForVideoCardViewImpl;
import com.fentafen.app.maincard.view.GroupCenterCategoryCardViewImpl;
import com.fentafen.app.maincard.view.ICardItemViewForMain;
import com.fentafen.app.maincard.view.IndexVideoDefaultCardViewImpl;
import com.fentafen.app.maincard.view.MineGroupCardViewImpl;
import com.fentafen.app.maincard.view.NewsForCommentCardViewImpl;
import com.fentafen.app.maincard.view.NewsForSystemCardViewImpl;
import com.fentafen.app.maincard.view.RecommendGroupCardViewImpl;
import com.fentafen.app.maincard.view.SearchUserCardViewImpl;
import com.fentafen.app.maincard.view.UserVideoCardViewImpl;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.card.ICardItemViewFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardItemViewFactoryForMain implements ICardItemViewFactory<CardDataItemForMain, CardEventParamsForMain> {

    /**
     * Lists all 22 constants below, including CardType_Draft. The annotation therefore accepts
     * Draft even though the switch has no case for it. Source retention limits this check to build
     * time.
     */
    @IntDef(value = {CardType_VideoItem_Index, CardType_VideoItem_USER, CardType_FavoriteItem_USER, CardType_News_Comment, CardType_Follow_User,
            CardType_FavMsgItem, CardType_SystemMsgItem, CardType_FollowMsgItem,
            CardType_Draft, CardType_Gossip_forVideo, CardType_Gossip_forOneVideo, CardType_Gossip_forPublishVideo,
            CardType_Gossip_forComment, CardType_Gossip_forUser, CardType_FavMsgMoreUserItem, CardType_Null_For_HOME_Item, CardType_Search_User, CardType_Friend_forUser, CardType_Friend_Header_forUser, CardType_MINE_GROUP, CardType_RECOMMEND_GROUP, CardType_GROUP_CENTER_CATEGORY})
    @Retention(RetentionPolicy.SOURCE)
    @interface CardTypeDefForMain {

    }

    /**
     * CardEventListenerForMainDefaultImpl compares these values with
     * CardDataItemForMain.getCardType(), for example 7 in onJumpWeb and the gossip and friend
     * types in showUserInfo. Renumbering one changes which clicks those handlers act on.
     */
    public static final int CardType_VideoItem_Index = 1;
    public static final int CardType_VideoItem_USER = 2;
    public static final int CardType_Follow_User = 3;
    public static final int CardType_FavoriteItem_USER = 4;
    public static final int CardType_News_Comment = 5;
    public static final int CardType_FavMsgItem = 6;
    public static final int CardType_SystemMsgItem = 7;
    public static final int CardType_FollowMsgItem = 8;
    public static final int CardType_FavMsgMoreUserItem = 9;
    public static final int CardType_Null_For_HOME_Item = 10;
    public static final int CardType_Search_User = 11;
    public static final int CardType_Gossip_forVideo = 12;
    public static final int CardType_Gossip_forOneVideo = 13;
    public static final int CardType_Gossip_forPublishVideo = 14;
    public static final int CardType_Gossip_forComment = 15;
    public static final int CardType_Gossip_forUser = 16;
    public static final int CardType_Friend_forUser = 17;
    public static final int CardType_Friend_Header_forUser = 18;
    public static final int CardType_Draft = 19;//草稿布局
    public static final int CardType_MINE_GROUP = 20;
    public static final int CardType_RECOMMEND_GROUP = 21;
    public static final int CardType_GROUP_CENTER_CATEGORY = 22;


    /**
     * Created on the first getFactory call and then kept in this static field.
     */
    private static CardItemViewFactoryForMain mCardItemViewFactoryForMain;

    public static CardItemViewFactoryForMain getFactory() {
        if (mCardItemViewFactoryForMain == null) {
            mCardItemViewFactoryForMain = new CardItemViewFactoryForMain();
        }
        return mCardItemViewFactoryForMain;
    }

    /**
     * Returns a fresh view on each call, typed as the main-card view interface. The context goes
     * straight to the view's constructor.
     */
    @Override
    public ICardItemView<CardDataItemForMain, CardEventParamsForMain> createCardViewByCardItem(Context context, @CardTypeDefForMain int cardType) {
        // Stays null for any type without a case, so the check below can reject all of them in one
        // place.
        ICardItemViewForMain c = null;
        switch (cardType) {
            case CardType_VideoItem_Index:
                c = new IndexVideoDefaultCardViewImpl(context);
                break;
            // Both user video list types use the same view implementation.
            case CardType_VideoItem_USER:
            case CardType_FavoriteItem_USER:
                c = new UserVideoCardViewImpl(context);
                break;
            case CardType_FavMsgItem:
                c = new FavMsgCardViewImpl(context);
                break;
            case CardType_Follow_User:
                c = new FollowUserCardViewImpl(context);
                break;
            case CardType_News_Comment:
                c = new NewsForCommentCardViewImpl(context);
                break;
            case CardType_SystemMsgItem:
                c = new NewsForSystemCardViewImpl(context);
                break;
            case CardType_FollowMsgItem:
                c = new FollowMsgCardViewImpl(context);
                break;
            case CardType_FavMsgMoreUserItem:
                c = new FavMsgMoreUserCardViewImpl(context);
                break;
            case CardType_Null_For_HOME_Item:
                c = new FavNullCardViewImpl(context);
                break;
            case CardType_Search_User:
                c = new SearchUserCardViewImpl(context);
                break;
            case CardType_Gossip_forVideo:
                c = new GossipForVideoCardViewImpl(context);
                break;
            case CardType_Gossip_forOneVideo:
                c = new GossipForOneVideoCardViewImpl(context);
                break;
            case CardType_Gossip_forPublishVideo:
                c = new GossipForPublishVideoCardViewImpl(context);
                break;
            case CardType_Gossip_forComment:
                c = new GossipForCommentCardViewImpl(context);
                break;
            case CardType_Gossip_forUser:
                c = new GossipForUserCardViewImpl(context);
                break;
            case CardType_Friend_forUser:
                c = new FriendUserCardViewImpl(context);
                break;
            case CardType_Friend_Header_forUser:
                c = new FriendUserHeaderCardViewImpl(context);
                break;
            case CardType_MINE_GROUP:
                c = new MineGroupCardViewImpl(context);
                break;
            case CardType_RECOMMEND_GROUP:
                c = new RecommendGroupCardViewImpl(context);
                break;
            case CardType_GROUP_CENTER_CATEGORY:
                c = new GroupCenterCategoryCardViewImpl(context);
                break;
            // CardType_Draft lands here too, since it has no case of its own.
            default:
                break;
        }
        // Example: a cardType of 19 (Draft) or 99 leaves c null and throws with that number in the
        // message, so a caller never receives null.
        if (c == null) {
            throw new IllegalArgumentException("CardType <" + cardType + "> is not implement !!!");
        }
        return c;
    }

    /**
     * The count is a literal and is not computed from the constants or the switch above.
     */
    @Override
    public int offerViewTypeCount() {
        return 20;
    }

}
