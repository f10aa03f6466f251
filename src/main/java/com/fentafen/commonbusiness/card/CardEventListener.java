/*
 * Callback that receives a card's bound data item together with the event parameters its view
 * sends.
 */
package com.fentafen.commonbusiness.card;

/**
 * item上的按钮事件触发的接口
 */
public interface CardEventListener<D extends CardDataItem, P extends CardEventParams> {

    void onItemClick(D cardDataItem, P cardEventParams);
}
