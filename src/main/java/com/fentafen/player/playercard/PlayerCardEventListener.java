package com.fentafen.player.playercard;

import android.app.Activity;

import com.fentafen.commonbusiness.card.ICardItemView;

/**
 * Card listener of the detail pages: the default dispatcher, with the card's follow button handed
 * to onFollowClicked.
 */
public class PlayerCardEventListener extends CardEventListenerForPlayerDefaultImpl {

    public PlayerCardEventListener(Activity activity) {
        super(activity);
    }

    @Override
    protected void toggleFollow(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView cardItemView) {
        onFollowClicked(cardDataItemForPlayer, cardItemView);
    }

    protected void onFollowClicked(CardDataItemForPlayer cardData, ICardItemView cardView) {
    }
}
