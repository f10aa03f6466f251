package com.fentafen.player.playercard;

import com.fentafen.commonbusiness.card.CardEventParams;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;

/**
 * A card click sent to the list's event listener: the event code, the card view that sent it and
 * its arguments (int and boolean argument, position, open type, card type, payload). The
 * player cards' CardEventParamsForPlayer is one.
 */
public class CardEvent extends CardEventParams<ICardItemViewForPlayer> {
    private int intArg;
    private boolean boolArg;
    private int position;
    private int openType;
    private int cardType;
    private Object payload;

    public CardEvent(int eventType) {
        super(eventType);
    }

    public int getEventType() {
        return getCardEvent();
    }

    public ICardItemViewForPlayer getCardItemView() {
        return getICardItemView();
    }

    public ICardItemViewForPlayer getPlayerView() {
        return getICardItemView();
    }

    public void setCardView(ICardItemViewForPlayer cardView) {
        setICardItemView(cardView);
    }

    public int getIntArg() {
        return intArg;
    }

    public void setIntArg(int intArg) {
        this.intArg = intArg;
    }

    public boolean getBoolArg() {
        return boolArg;
    }

    public void setBoolArg(boolean boolArg) {
        this.boolArg = boolArg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public Object getPayload() {
        return payload;
    }

    public void setData(Object payload) {
        this.payload = payload;
    }
}
