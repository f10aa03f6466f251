package com.fentafen.player.playercard;

import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.player.FloatPlayerSwitch;
import com.fentafen.player.v1.utils.OseaFriendsUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The look of the feed cards: the card style ("card_new_style", on unless turned off), which
 * pages are a group's own tabs (their cards leave out the group info), lock state, video shape.
 */
public class CardStyleUtil {
    private static final Set<Integer> sNavTabSources = new HashSet<>();
    private static final Set<Integer> sTopicPages = new HashSet<>();

    private CardStyleUtil() {
    }

    /**
     * Notes a tab source of the home navigation.
     */
    public static void register(int tabSource) {
        sNavTabSources.add(tabSource);
    }

    /**
     * A group page's tab: its page def is its tab source.
     */
    public static int toPageDef(int tabSource) {
        sTopicPages.add(tabSource);
        OseaFriendsUtils.addGroupHomeTabSource(tabSource);
        return tabSource;
    }

    public static boolean isTopicPage(int page) {
        return sTopicPages.contains(page) && !sNavTabSources.contains(page);
    }

    public static boolean isNewStyle() {
        return SPTools.getInstance().getBoolean("card_new_style", true);
    }

    public static boolean isRewardEnabled() {
        return GlobalVersionCtl.enableRewardConfig();
    }

    public static boolean isShortTitleStyle(OseaVideoItem item) {
        return isNewStyle();
    }

    public static boolean isOperationStyle(int uiFromSource) {
        return isNewStyle();
    }

    /**
     * Cards outside a group's own page show the group the item belongs to.
     */
    public static boolean shouldShowTopicInfo(int page, String channelId) {
        return !isTopicPage(page);
    }

    public static boolean shouldShowTopicCombination(int page, String channelId) {
        return shouldShowTopicInfo(page, channelId);
    }

    public static boolean supportsTopics(int page) {
        return !isTopicPage(page);
    }

    /**
     * The lines the text takes at the view's width.
     */
    public static int getLineCount(TextView textView, CharSequence text) {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0 || text == null) {
            return 0;
        }
        return StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .build()
                .getLineCount();
    }

    /**
     * True when the viewer may see the item (free, own, or VIP/group member).
     */
    public static boolean isUnlocked(OseaVideoItem item) {
        return item != null && item.isMediaVisible();
    }

    /**
     * Asks for what unlocks the item: sign-in, VIP or joining its group.
     */
    public static void unlock(Activity activity, OseaVideoItem item) {
        OseaFriendsUtils.checkCardItemAccessPermission(activity, item, false);
    }

    public static boolean isOwnVideo(OseaVideoItem item) {
        return item != null && item.isMineMedia();
    }

    /**
     * A portrait or near-square (UGC) video: its feed card sizes the video box to the video, so it
     * plays inside that box (the embed player), not in the float player's 16:9 box.
     */
    public static boolean isVerticalVideo(OseaVideoItem item) {
        return item != null && item.isUgcVideo();
    }

    /**
     * A card plays in the floating player when that player is on and the item has a play address.
     */
    public static boolean supportsFloatPlay(OseaVideoItem item) {
        return FloatPlayerSwitch.isEnabled() && item != null && item.getPlayurl() != null;
    }

    /**
     * Playing the item is reported to the pages that follow it only when the viewer may see it.
     */
    public static boolean shouldSyncShare(OseaVideoItem item) {
        return isUnlocked(item);
    }
}
