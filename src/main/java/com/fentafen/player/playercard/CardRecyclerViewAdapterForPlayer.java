/*
 * Extends the shared card adapter for player card items and keeps each item's stored position
 * equal to its index in cardDataItemList. Every add, replace and remove changes the list, then
 * calls relink to write each item's index back into it, then sends a RecyclerView change
 * notification. Layout animation is switched off for head inserts and full replacement, and
 * switched back on for tail appends to a non-empty list, but only when ctlPauseOnEmptyData is set.
 */
package com.fentafen.player.playercard;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.CardRecyclerViewAdapter;
import com.fentafen.commonbusiness.card.ICardItemViewFactory;
import com.fentafen.commonbusiness.model.RecommendAdStyle;
import com.fentafen.player.playercard.ad.CommonAdsManager;

import java.util.List;

public class CardRecyclerViewAdapterForPlayer extends CardRecyclerViewAdapter<CardDataItemForPlayer, CardEventParamsForPlayer> {

    public CardRecyclerViewAdapterForPlayer(Context context, CardEventListener<CardDataItemForPlayer, CardEventParamsForPlayer> eventListener, ICardItemViewFactory<CardDataItemForPlayer, CardEventParamsForPlayer> creator) {
        super(context, eventListener, creator);
    }


    @Override
    public void addCardItem(CardDataItemForPlayer cardDataItem) {
        addCardItem(cardDataItem, false);
    }

    /**
     * A null item is ignored. A head insert shifts every existing position, so it triggers a full
     * refresh. A tail append only needs notifyItemInserted at the new last index.
     */
    @Override
    public void addCardItem(CardDataItemForPlayer cardDataItem, boolean isHead) {
        if (cardDataItem != null) {
            if (isHead) {
                if (ctlPauseOnEmptyData) disableLayoutAni();
                cardDataItemList.add(0, cardDataItem);
            } else {
                if (!isEmpty() && ctlPauseOnEmptyData) enableLayoutAni();
                cardDataItemList.add(cardDataItem);
            }
            relink();
            if (isHead) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(cardDataItemList.size() - 1);
            }
        }
    }

    @Override
    public void addCardItem(List<CardDataItemForPlayer> cardDataItems) {
        addCardItem(cardDataItems, false);
    }

    /**
     * A null or empty list is ignored. On a tail append, if the list size equals the batch size,
     * the list was empty before, so a full refresh is sent. Otherwise, with 5 existing items and 3
     * added, the size is 8 and the call is notifyItemRangeInserted(8 - 3, 3), which is (5, 3).
     */
    @Override
    public void addCardItem(List<CardDataItemForPlayer> cardDataItems, boolean isHead) {
        if (cardDataItems != null && !cardDataItems.isEmpty()) {
            if (isHead) {
                if (ctlPauseOnEmptyData) disableLayoutAni();
                cardDataItemList.addAll(0, cardDataItems);
            } else {
                if (!isEmpty() && ctlPauseOnEmptyData) enableLayoutAni();
                cardDataItemList.addAll(cardDataItems);
            }
            relink();
            if (isHead) {
                notifyDataSetChanged();
            } else {
                if (cardDataItemList.size() == cardDataItems.size()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(cardDataItemList.size() - cardDataItems.size(), cardDataItems.size());
                }
            }
        }

    }

    /**
     * Always clears the list first, so a null or empty argument leaves the adapter empty. The full
     * refresh then runs either way.
     */
    @Override
    public void addCardItemAndRemoveOld(List<CardDataItemForPlayer> cardDataItems) {
        cardDataItemList.clear();
        if (cardDataItems != null && !cardDataItems.isEmpty())
            cardDataItemList.addAll(cardDataItems);
        relink();
        if (ctlPauseOnEmptyData) disableLayoutAni();
        notifyDataSetChanged();
    }

    /**
     * A linear scan that returns the first item whose media item's id equals videoId. It returns
     * null for an empty id or when nothing matches.
     */
    public CardDataItemForPlayer findSpecialCardItemByVideoId(String videoId) {
        if (cardDataItemList == null || TextUtils.isEmpty(videoId)) {
            return null;
        }
        for (CardDataItemForPlayer dataItem : cardDataItemList) {
            if (dataItem.getOseaMediaItem() != null && TextUtils.equals(videoId, dataItem.getOseaMediaItem().getMediaId())) {
                return dataItem;
            }
        }
        return null;
    }

    /**
     * CommonAdsManager edits cardDataItemList in place. This method itself calls neither relink
     * nor any notify method.
     */
    public void insertAdsCardItem(int position, List<RecommendAdStyle> recommendAdStyles) {
        CommonAdsManager.getInstance().insertAds(position, recommendAdStyles, cardDataItemList);
    }

    public void clearAdsCardItem() {
        CommonAdsManager.getInstance().clearAds(cardDataItemList);
    }


    /**
     * The index is read before the removal because the item can no longer be found afterwards. For
     * example, removing index 3 from 10 items leaves 9, and notifyItemRangeChanged(3, 6) rebinds
     * the rows that moved up. Removing the last item triggers a full refresh.
     */
    @Override
    public void removeCardItem(CardDataItemForPlayer cardDataItem) {
        if (cardDataItem != null) {
            int index = cardDataItemList.indexOf(cardDataItem);
            cardDataItemList.remove(cardDataItem);
            relink();
            if (cardDataItemList.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, Math.max(0, cardDataItemList.size() - index));
            }
        }
    }

    /**
     * Writes each item's position into the item, so it must run after every change to the list's
     * order or length.
     */
    private void relink() {
        if (cardDataItemList != null && !cardDataItemList.isEmpty()) {
            int size = cardDataItemList.size();
            for (int i = 0; i < size; i++) {
                CardDataItemForPlayer cardDataItem = cardDataItemList.get(i);
                cardDataItem.setIndexAtAdapter(i);
            }
        }
    }
}
