/*
 * Rebuilds cards for the player. Each input card's media item goes onto a new card whose type is
 * parsed for the given page; no other field of the input card is carried over.
 */
package com.fentafen.player.utils;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardTypeParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cards of a list into the cards of the swipe player, each typed for the given page.
 */
public class PlayerItemHelper {

    private PlayerItemHelper() {
    }

    public static List<CardDataItemForPlayer> convert(List<CardDataItemForPlayer> cards, int page) {
        List<CardDataItemForPlayer> out = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (cards == null) {
            return out;
        }
        for (CardDataItemForPlayer card : cards) {
            OseaVideoItem item = card.getOseaMediaItem();
            // Cards without a media item are dropped, so the output can be shorter: 5 cards with 2
            // lacking media give 3.
            if (item == null) {
                continue;
            }
            CardDataItemForPlayer playerCard = new CardDataItemForPlayer(CardTypeParseUtils.parseCardTypeForMedia(page, item));
            playerCard.setOseaMediaItem(item);
            out.add(playerCard);
        }
        return out;
    }
}
