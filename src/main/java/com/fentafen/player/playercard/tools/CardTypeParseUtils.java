/*
 * Maps an OseaVideoItem and the page it is shown on to a layout constant from
 * CardItemViewFactoryForPlayer. parseCardTypeForMedia is the only public entry point. A null item
 * gives UNKNOW_TYPE, and a deleted or region-limited item gives limit_card. Otherwise the media
 * type picks a branch, and some branches hand off to the news and friend-article helpers. The news
 * path looks at the card UI type, whether covers are available, and two fixed sets of page values.
 * Every method is static and keeps no state.
 */
package com.fentafen.player.playercard.tools;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.utils.StringUtils;

public class CardTypeParseUtils {

    /*
     * 无效类型
     */
    public static final int UNKNOW_TYPE = -1;

    /*
     * 检查文章封面是否可用
     */
    private static boolean checkArticleCoversAvailable(OseaVideoItem videoItem) {

        // Covers count as available only when the logo is non-empty and the item is neither
        // region-limited nor deleted.
        boolean isAvailable = true;
        if (StringUtils.isEmpty(videoItem.getLogo()) ||
                videoItem.getBasic().isRegionLimit() || videoItem.getBasic().isDeleted()) {
            isAvailable = false;
        }

        return isAvailable;
    }
    private static boolean fromMinePage(int page) {
        // Page values 9, 10, 11 and 1000 form one set; on these pages, news UI types 2 and 4 fall
        // back to the right-cover or no-cover choice.
        if ((page == 11) || (page == 10) || (page == 1000) || (page == 9)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean needConvertVideoType2RcoverVideoType(int page) {
        // Page values 30, 40, 41 and 43 form the set on which video and news items are shown as
        // right-cover news cards.
        if (page == 30 || (page == 41) || (page == 40) || (page == 43)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 解析朋友文章卡片类型
     */
    private static int parseCardTypeForFriendArticle(OseaVideoItem videoItem) {

        // With more than one cover, main-feed items always use three columns. Elsewhere, 2 or 4
        // covers give two columns and any other count above one gives three, so 4 covers off the
        // main feed gives two columns. One cover gives a single cover; zero or fewer gives no
        // cover.
        int covers = videoItem.getFriendsCovers();
        int cardType;

        if (covers > 1) {

            if (OseaFriendsUtils.isMainFeed(videoItem)) {

                cardType = CardItemViewFactoryForPlayer.Friends_3ColumnsCovers;

            } else if (covers == 2 || covers == 4) {

                cardType = CardItemViewFactoryForPlayer.Friends_2ColumnsCovers;

            } else {

                cardType = CardItemViewFactoryForPlayer.Friends_3ColumnsCovers;
            }

        } else if (covers == 1) {

            cardType = CardItemViewFactoryForPlayer.Friends_SingleCover;

        } else {

            cardType = CardItemViewFactoryForPlayer.Friends_NoCover;
        }

        return cardType;
    }


    /*
     * 解析卡片类型
     */
    public static int parseCardTypeForMedia(int page, OseaVideoItem videoItem) {

        // Stays UNKNOW_TYPE for a null item and for any media type the switch does not match.
        int cardType = UNKNOW_TYPE;

        if (videoItem == null) {

            return cardType;
        }

        // 已删除或地区受限
        if (videoItem.getBasic() != null && (videoItem.getBasic().isDeleted() || videoItem.getBasic().isRegionLimit())) {
            return CardItemViewFactoryForPlayer.limit_card;

        }

        // The deleted or region-limited check runs before this switch, so those items never reach
        // per-type parsing. An item with a null basic skips the check and comes through here.
        switch (videoItem.getMediaType()) {

            case 4:

                cardType = CardItemViewFactoryForPlayer.Friends_NoCover;
                 break;

            case 5:// 新闻
                cardType = parseCardTypeForNews(page, videoItem);

                // On that page set, any news result other than no-cover is forced to right cover,
                // so a big cover becomes right cover, while no-cover is kept.
                if (needConvertVideoType2RcoverVideoType(page)) {
                    if (cardType == CardItemViewFactoryForPlayer.News_NoCover) {
                        break;
                    } else {
                        cardType = CardItemViewFactoryForPlayer.News_RightCover;
                    }
                }
                break;

            case 3:// 朋友文章
                cardType = parseCardTypeForFriendArticle(videoItem);

                break;

            case 1:
                // The same page set turns a video item into a right-cover card without checking
                // whether covers are available.
                if (needConvertVideoType2RcoverVideoType(page)) {
                    cardType = CardItemViewFactoryForPlayer.News_RightCover;

                } else {
                    cardType = CardItemViewFactoryForPlayer.CardTypePlayer_Video;
                }

                break;

            case 6:
                if (OseaFriendsUtils.isLinkCoverType(videoItem)) {
                    cardType = CardItemViewFactoryForPlayer.Friends_Link_Cover;
                } else {
                    cardType = CardItemViewFactoryForPlayer.Friends_Link_text;
                }

                break;
            default:
                break;
        }

        return cardType;
    }

    /*
     * 解析新闻卡片类型
     */
    private static int parseCardTypeForNews(int page, OseaVideoItem videoItem) {

        int cardType = UNKNOW_TYPE;
        // The right-cover or no-cover choice made here stays the result for any UI type outside 1
        // to 4.
        cardType = parseCardTypeForRightThreeLine(page, videoItem);
        int imgFlag = videoItem.getCardUiType();
        switch (imgFlag) {
            case 1:
                cardType = parseCardTypeForRightThreeLine(page, videoItem);

                break;

            case 2:
                // On the mine page set, UI types 2 and 4 fall back to the right-cover or no-cover
                // choice instead of three covers or a big cover.
                if (fromMinePage(page)) {
                    cardType = parseCardTypeForRightThreeLine(page, videoItem);
                    break;
                }

                if (checkArticleCoversAvailable(videoItem)) {
                    cardType = CardItemViewFactoryForPlayer.News_ThreeCovers;
                } else {
                    cardType = CardItemViewFactoryForPlayer.News_NoCover;
                }

                break;
            case 3:
                // UI type 3 always gives no cover, whatever the logo or page.
                cardType = CardItemViewFactoryForPlayer.News_NoCover;

                break;
            case 4:
                if (fromMinePage(page)) {
                    cardType = parseCardTypeForRightThreeLine(page, videoItem);
                    break;
                }

                if (checkArticleCoversAvailable(videoItem)) {
                    cardType = CardItemViewFactoryForPlayer.News_BigCover;
                } else {
                    cardType = CardItemViewFactoryForPlayer.News_NoCover;
                }

                break;
        }

        return cardType;
    }


    /*
     * 解析右大图右三行卡片
     */
    private static int parseCardTypeForRightThreeLine(int page, OseaVideoItem videoItem) {

        // Right cover when covers are available, otherwise no cover.
        return checkArticleCoversAvailable(videoItem) ? CardItemViewFactoryForPlayer.News_RightCover : CardItemViewFactoryForPlayer.News_NoCover;
    }
}
