package com.fentafen.app.maincard;

/**
 * A card's request to its listener, named by one of the CardEventParamsForMain event codes; the
 * position (arg1) tells which user or video of the card was tapped (-1 for the card's own user).
 */
public class CardAction extends CardEventParamsForMain {

    public CardAction(@CardEventDefForMain int cardEvent) {
        super(cardEvent);
    }

    public CardAction setPosition(int position) {
        setArg1(position);
        return this;
    }
}
