/*
 * Extends the card list adapter with a hidden set of local video cards. setExpandableLocalData
 * stores them, and openMoreLocalVideo puts them in place of the first card of type 30 in the shown
 * list. The click listener can be read or replaced after construction, and cleanCardItem empties
 * the hidden set along with the shown cards.
 */
package com.fentafen.player.playercard;

import android.content.Context;

import com.fentafen.commonbusiness.card.CardAdapter;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemViewFactory;

import java.util.ArrayList;
import java.util.List;

public class CardAdapterForPlayer extends CardAdapter<CardDataItemForPlayer, CardEventParamsForPlayer> {


    /**
     * Filled by copying the list given to setExpandableLocalData; the field itself is never null.
     */
    private List<CardDataItemForPlayer> expandableLocalData = new ArrayList<>(16);

    public CardAdapterForPlayer(Context context, CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> clickEventListener, ICardItemViewFactory<CardDataItemForPlayer, CardEventParamsForPlayer> cardItemViewFactory) {
        super(context, clickEventListener, cardItemViewFactory);
    }

    public void cleanCardItem() {
        expandableLocalData.clear();
        super.cleanCardItem();
    }

    public CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> getCardItemClickEventListener() {
        return mCardItemClickEventListener;
    }

    public void openMoreLocalVideo() {
        if (expandableLocalData == null || expandableLocalData.isEmpty()) {
            return;
        }
        // Starts at -1 so that, after the loop breaks, it holds the index of the matching card.
        int count = -1;
        boolean isExistLocalButton = false;
        for (CardDataItemForPlayer cardDataItem : cardDataItemList) {
            count++;
            int cardType = cardDataItem.getCardType();
            if (cardType == 30) {
                isExistLocalButton = true;
                break;
            }
        }

        // With no type 30 card, the list is left unchanged.
        if (!isExistLocalButton) {
            return;
        }

        // Example: cards [A, B, X, C], where X has type 30, and stored cards [L1, L2] become [A,
        // B, L1, L2, C]. The stored list is kept, not cleared.
        try {
            cardDataItemList.remove(count);
            cardDataItemList.addAll(count, expandableLocalData);
            notifyDataSetChanged();
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            //ignore now
        }
    }

    public void setCardItemClickEventListener(CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> cardItemClickEventListener) {
        this.mCardItemClickEventListener = cardItemClickEventListener;
    }

    public void setExpandableLocalData(List<CardDataItemForPlayer> list) {
        expandableLocalData.clear();
        if ((list == null) || list.isEmpty()) {
            return;
        }
        expandableLocalData.addAll(list);
    }


}
