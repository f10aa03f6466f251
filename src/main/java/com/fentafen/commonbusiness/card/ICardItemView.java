package com.fentafen.commonbusiness.card;

import android.view.View;

/**
 * A card's view: shows one data item and reports its clicks as card events.
 */
public interface ICardItemView<D extends CardDataItem, P extends CardEventParams> extends View.OnClickListener {
    void setCardEventListener(CardEventListener<D, P> cardEventListener);

    void bindCardData2CardView(D cardDataItem);

    Object commandForCardItem(int commandCode, Object... args);

    D getCardDataItem();

    View getView();

    void sendCardEvent(P cardEventParams);
}
