package com.fentafen.player.playercard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.friends.view.FriendCardOperationView;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;

/**
 * The parts every friends card shares: the author row, the time and name texts and the operation
 * bar. It binds them from the card's item, keeps them current on the card commands and turns their
 * taps into card events.
 */
public class FriendsCardComponents {
    public FriendCardOperationView operationView;
    public SubscribeFriendCombinationView subscribeView;
    public View actionArea;
    public TextView timeText;
    public View topDivider;
    public TextView userNameText;
    public ImageView playActionImg;
    public TextView tvVip;

    private final ICardItemViewForPlayer cardView;
    private CardDataItemForPlayer cardDataItem;
    private CardBindListener listener;

    public FriendsCardComponents(CardDataItemForPlayer cardDataItem, ICardItemViewForPlayer cardView) {
        this.cardDataItem = cardDataItem;
        this.cardView = cardView;
        operationView = cardView.findViewById(R.id.card_operation_view);
        subscribeView = cardView.findViewById(R.id.card_subscribe_view);
        actionArea = cardView.findViewById(R.id.card_action_area);
        timeText = cardView.findViewById(R.id.card_add_time_tx);
        topDivider = cardView.findViewById(R.id.card_top_divider);
        userNameText = cardView.findViewById(R.id.card_user_name_tx);
        playActionImg = cardView.findViewById(R.id.friend_ui_preview_play_img);
        tvVip = cardView.findViewById(R.id.tv_vip_video_icon);
    }

    /**
     * Shows the item's time and author name and binds the author row and the operation bar.
     */
    public void bindData(CardDataItemForPlayer cardDataItem, CardBindListener listener) {
        this.cardDataItem = cardDataItem;
        this.listener = listener;
        OseaVideoItem item = cardDataItem.getCurrentVideoItem();
        if (item == null) {
            return;
        }
        OseaMediaBasic basic = item.getBasic();
        if (timeText != null && basic != null) {
            timeText.setText(basic.getAddTime());
        }
        UserBasic user = item.getUserBasic();
        if (userNameText != null && user != null) {
            userNameText.setText(user.getUserName());
        }
        if (subscribeView != null) {
            subscribeView.bindFriendUserInfo(item, listener);
        }
        if (operationView != null) {
            operationView.bindFriendOperationInfo(item, cardDataItem.isDivisionLine(), listener);
        }
    }

    /**
     * 2: follow or favourite changed, 16: group membership changed, 17: bought. Each binds the
     * author row and the operation bar again; nothing is returned.
     */
    public Object handleCardEvent(int action, Object... args) {
        if ((action == 2 || action == 16 || action == 17) && cardDataItem != null && listener != null) {
            bindData(cardDataItem, listener);
        }
        return null;
    }

    /**
     * Taps on the author's name or action area open the author; false for any other view.
     */
    public boolean handleClick(View v) {
        if (v != null && (v == userNameText || v == actionArea)) {
            CommonCardBusnessHelper.sendCardEvent(cardView, CardEventParamsForPlayer.cardEvent_show_user);
            return true;
        }
        return false;
    }

    /**
     * The author row's taps, as on the news cards.
     */
    public void onClickType(int type) {
        CommonCardBusnessHelper.onClickType(cardView, type);
    }
}
