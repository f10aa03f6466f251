/*
 * Operations shared by CardAdapter and CardRecyclerViewAdapter for reading and changing their card
 * list, finding items by card type, and adding items at the front or back.
 */
package com.fentafen.commonbusiness.card;

import java.util.List;

/**
 * 卡片Adapter 接口
 */
public interface ICardAdapter<D extends CardDataItem> {


    List<D> getCardDataItemList();

    D getSpecialCard(int cardType);

    void addCardItem(D cardDataItem);

    void addCardItem(D cardDataItem, boolean isFront);

    void addCardItem(List<D> cardDataItems);

    void addCardItem(List<D> cardDataItems, boolean isfront);

    void removeSpecialCard(int cardType);

    void removeCardItem(D cardDataItem);

    void cleanCardItem();
}
