package com.fentafen.commonbusiness.card;

import android.content.Context;

/**
 * Makes the card view of each card type.
 */
public interface ICardItemViewFactory<D extends CardDataItem, P extends CardEventParams> {
    ICardItemView<D, P> createCardViewByCardItem(Context context, int cardType);

    int offerViewTypeCount();
}
