/*
 * Stamps a statistics from-source value onto video items: one item, the media item inside one
 * player card, or each card of a list. Null items, cards without a media item, and null or empty
 * lists are skipped.
 */
package com.fentafen.player.v1.deliver;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;

public class StatisticUtils {


    /**
     * 对传入的 OseaVideoItem 对象设置 fromSource 字段
     *
     */
    public static void setFromSource4VideoModel(OseaVideoItem itemModel, int fromSource) {
        if (itemModel != null) {
            itemModel.setStatisticFromSource(fromSource);
        }
    }

    public static void setFromSourceForCardItem(CardDataItemForPlayer cardDataItem, int fromSource) {
        if (cardDataItem != null && cardDataItem.getOseaMediaItem() != null) {
            setFromSource4VideoModel(cardDataItem.getOseaMediaItem(),fromSource);
        }

    }

    public static void setFromSourceForCardItem(List<CardDataItemForPlayer> cardDataItems, int fromSource) {
        if (cardDataItems == null || cardDataItems.isEmpty()) {
            return;
        }

        // Each card goes through the single-card overload, so null entries in the list are skipped
        // rather than failing.
        for (CardDataItemForPlayer cardDataItem : cardDataItems) {
            setFromSourceForCardItem(cardDataItem,fromSource);
        }
    }
}
