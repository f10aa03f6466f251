/*
 * Static helpers that classify player card items by their integer card type. They also scan an
 * adapter's card list for comment-type cards, either to find the first one's position or to check
 * whether any exists.
 */
package com.fentafen.player.player;

import com.fentafen.player.playercard.CardAdapterForPlayer;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;

public class OseaVideoListUtils {
    /**
     * Scans in list order and returns the index of the first comment-type card; for types [1, 7,
     * 2] the result is 1. It returns -1 for a null adapter or when no card matches.
     */
    public static int findFirstCommentPlace(CardAdapterForPlayer adapterForPlayer) {
        if (adapterForPlayer == null) {
            return -1;
        }
        List<CardDataItemForPlayer> list = adapterForPlayer.getCardDataItemList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CardDataItemForPlayer item = list.get(i);
            if (isCardComment(item.getCardType())) {
                return i;
            }
        }
        return -1;//not found
    }

    /**
     * Exactly the types 2, 5, 7, 8 and 14 count as comment cards; every other value returns false.
     */
    public static boolean isCardComment(int cardType) {
        switch (cardType) {
            case 2:
            case 14:
            case 7:
            case 8:
            case 5:
                return true;
        }
        return false;
    }

    /**
     * Returns true for a null adapter, a null or empty list, or a list with no comment-type card,
     * and false as soon as one comment card is met.
     */
    public static boolean isNobodyCommented(CardAdapterForPlayer adapterForPlayer) {
        if (adapterForPlayer == null) {
            return true;
        }
        List<CardDataItemForPlayer> list = adapterForPlayer.getCardDataItemList();
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (CardDataItemForPlayer item : list) {
            if (isCardComment(item.getCardType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Types 1 and 19 through 24 count as square cards, and so do the news types; for example 26 is
     * accepted through isSquareNewsCardType.
     */
    public static boolean isSquareCardType(int cardType) {
        return cardType == 1
                || cardType == 19
                || cardType == 20
                || cardType == 21
                || cardType == 22
                || cardType == 23
                || cardType == 24
                || isSquareNewsCardType(cardType);
    }

    /**
     * The news card types are the values 25 through 29.
     */
    public static boolean isSquareNewsCardType(int cardType) {
        return cardType == 25
                || cardType == 29
                || cardType == 28
                || cardType == 26
                || cardType == 27;
    }

}
