/*
 * Carries an event code and the card view that raised it; AbsCardItemView.sendCardEvent fills in
 * the view just before passing the params to the listener.
 */
package com.fentafen.commonbusiness.card;

/**
 * item上的按钮事件相关参数，附带触发事件的itemView
 *
 * @param <V> 卡片的VIEW
 */
public class CardEventParams<V extends ICardItemView> {
    private int mCardEvent;
    private V mICardItemView;

    public CardEventParams(int cardEvent) {
        mCardEvent = cardEvent;
    }

    public int getCardEvent() {
        return mCardEvent;
    }

    public V getICardItemView() {
        return mICardItemView;
    }

    public void setICardItemView(V iCardItemView) {
        mICardItemView = iCardItemView;
    }
}
