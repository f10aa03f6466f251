package com.fentafen.app.module.player;

import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.model.IVideoContainerBean;
import com.fentafen.commonbusiness.model.PerfectVideoBigger;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the cards of the app's lists into the player module's video cards (type 1), so a tapped
 * video plays with the list around it.
 */
public class PlayerModuleHelp {

    /**
     * A player card is kept as it is; any other card gives the video it holds; cards without a
     * video are left out.
     */
    public static List<CardDataItemForPlayer> convert(List<? extends CardDataItem> items, int pageDef) {
        List<CardDataItemForPlayer> result = new ArrayList<>();
        for (CardDataItem item : items) {
            if (item instanceof CardDataItemForPlayer) {
                result.add((CardDataItemForPlayer) item);
            } else if (item instanceof IVideoContainerBean) {
                OseaVideoItem video = ((IVideoContainerBean) item).getVideo();
                if (video != null) {
                    result.add(toPlayerCard(video, pageDef));
                }
            }
        }
        return result;
    }

    public static List<CardDataItemForPlayer> convert(CardDataItemForMain card, int pageDef) {
        return convert(Collections.singletonList(card), pageDef);
    }

    /**
     * With isGroup the video at groupPosition of each card's gossip video list is taken instead of
     * the card's own video.
     */
    public static List<CardDataItemForPlayer> convert(List<CardDataItemForMain> cards, int pageDef, boolean isGroup, int groupPosition) {
        if (!isGroup) {
            return convert(cards, pageDef);
        }
        List<CardDataItemForPlayer> result = new ArrayList<>();
        for (CardDataItemForMain card : cards) {
            if (card.getGossip() == null || card.getGossip().getMsgContent() == null) {
                continue;
            }
            List<PerfectVideoBigger> videos = card.getGossip().getMsgContent().getVideoList();
            if (videos != null && groupPosition >= 0 && groupPosition < videos.size() && videos.get(groupPosition).getVideo() != null) {
                result.add(toPlayerCard(videos.get(groupPosition).getVideo(), pageDef));
            }
        }
        return result;
    }

    private static CardDataItemForPlayer toPlayerCard(OseaVideoItem video, int pageDef) {
        video.setCurrentPage(pageDef);
        CardDataItemForPlayer card = new CardDataItemForPlayer(1);
        card.setOseaMediaItem(video);
        return card;
    }
}
