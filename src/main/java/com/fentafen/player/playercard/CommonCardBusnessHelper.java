package com.fentafen.player.playercard;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.pelteno.view.view.LabelsView;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.friends.view.FriendCardOperationView;
import com.fentafen.player.friends.view.FriendViewClickListener;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.friends.view.TopicCombinationView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;

/**
 * The parts the news cards and the limited card share: it finds the author row, time row,
 * operation bar and topic views in the card, keeps them up to date on the card commands, and turns
 * their clicks into card events.
 */
public class CommonCardBusnessHelper {
    public TextView mAddTimeTx;
    public View timeSquareContainer;
    public TextView mUserNameTx;
    public FriendCardOperationView mOpView;
    public SubscribeFriendCombinationView sbCombinationView;
    public TextView mDeleteTipTx;
    public ImageView mDeleteImg;
    public Space bottomSpace;
    public Space topSpace;
    public View dislikeImg;
    public TopicCombinationView mTopicCombinationView;
    public LabelsView mLabelsView;
    public ImageView playActionImg;

    private final ICardItemViewForPlayer cardView;
    private CardDataItemForPlayer cardDataItem;
    private FriendViewClickListener clickListener;

    public CommonCardBusnessHelper(CardDataItemForPlayer cardDataItem, ICardItemViewForPlayer cardView) {
        this.cardDataItem = cardDataItem;
        this.cardView = cardView;
        mAddTimeTx = cardView.findViewById(R.id.card_add_time_tx);
        timeSquareContainer = cardView.findViewById(R.id.card_time_container);
        mUserNameTx = cardView.findViewById(R.id.card_user_name_tx);
        mOpView = cardView.findViewById(R.id.card_operation_view);
        sbCombinationView = cardView.findViewById(R.id.card_subscribe_view);
        mDeleteTipTx = cardView.findViewById(R.id.news_title_delete_tx);
        mDeleteImg = cardView.findViewById(R.id.news_title_delete_img);
        bottomSpace = cardView.findViewById(R.id.card_bottom_space);
        topSpace = cardView.findViewById(R.id.card_top_space);
        dislikeImg = cardView.findViewById(R.id.card_dislike_img);
        mTopicCombinationView = cardView.findViewById(R.id.friend_topic_info_area);
        mLabelsView = cardView.findViewById(R.id.friend_topic_labels_view);
        playActionImg = cardView.findViewById(R.id.card_play_action_img);
        if (dislikeImg != null) {
            dislikeImg.setOnClickListener(cardView);
        }
        if (mUserNameTx != null) {
            mUserNameTx.setOnClickListener(cardView);
        }
    }

    /**
     * Takes the card's new data and shows its add time; the card binds the rest itself.
     */
    public void bindData(CardDataItemForPlayer cardDataItem, FriendViewClickListener clickListener) {
        this.cardDataItem = cardDataItem;
        this.clickListener = clickListener;
        OseaVideoItem item = cardDataItem.getOseaMediaItem();
        OseaMediaBasic basic = item == null ? null : item.getBasic();
        if (mAddTimeTx != null && basic != null) {
            mAddTimeTx.setText(basic.getAddTime());
        }
    }

    /**
     * 2: follow or favourite changed, 16: group membership changed, 17: bought. Each redraws the
     * author row and the operation bar from the current item.
     */
    public Object commandForCardItem(int cmd, Object... args) {
        if (cmd != 2 && cmd != 16 && cmd != 17) {
            return null;
        }
        OseaVideoItem item = cardDataItem == null ? null : cardDataItem.getOseaMediaItem();
        if (item == null || clickListener == null) {
            return null;
        }
        if (sbCombinationView != null) {
            sbCombinationView.bindFriendUserInfo(item, clickListener);
        }
        if (mOpView != null) {
            mOpView.bindFriendOperationInfo(item, cardDataItem.isDivisionLine(), clickListener);
        }
        return null;
    }

    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * Handles a click on the shared views; false when the view is none of them.
     */
    public boolean handleClick(View v) {
        if (v == null) {
            return false;
        }
        if (dislikeImg != null && v == dislikeImg) {
            sendCardEvent(cardView, CardEventParamsForPlayer.cardEvent_more);
            return true;
        }
        if (mUserNameTx != null && v == mUserNameTx) {
            sendCardEvent(cardView, CardEventParamsForPlayer.cardEvent_show_user);
            return true;
        }
        return false;
    }

    public void onClickType(int type) {
        onClickType(cardView, type);
    }

    /**
     * The author row's taps: 1 follow, 2 avatar or name, 3 not interested, 7 the menu of one's own
     * post.
     */
    static void onClickType(ICardItemViewForPlayer cardView, int type) {
        switch (type) {
            case 1:
                sendCardEvent(cardView, CardEventParamsForPlayer.cardEvent_toggle_follow);
                break;
            case 2:
                sendCardEvent(cardView, CardEventParamsForPlayer.cardEvent_show_user);
                break;
            case 3:
                sendCardEvent(cardView, CardEventParamsForPlayer.cardEvent_remove_item);
                break;
            case 7:
                sendCardEvent(cardView, CardEventParamsForPlayer.cardEvent_more);
                break;
            default:
                break;
        }
    }

    static void sendCardEvent(ICardItemViewForPlayer cardView, int cardEvent) {
        CardEventParamsForPlayer params = new CardEventParamsForPlayer(cardEvent);
        params.setICardItemView(cardView);
        cardView.sendCardEvent(params);
    }
}
