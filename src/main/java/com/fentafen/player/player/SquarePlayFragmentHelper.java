/*
 * Decides which card in a feed RecyclerView should auto-play, then either starts it or stops the
 * current playback. checkAutoPlay is the entry point. It first gates on the saved play switch and
 * the network state. It then picks a candidate card, either by media id for a push or as the
 * attached child nearest a point slightly above the middle of the list, and may shift to the card
 * above. Finally it compares that card with what the OuterSquarePlayCooperation reports as
 * playing. The forWho value fixed at construction changes the card-type and on-feed rules for
 * topic lists.
 */
package com.fentafen.player.player;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.Logic;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.player.R;
import com.fentafen.player.lab.facade.ShareVideoLogicManager;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.cardview.AbsPlayerCardItemView;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.player.v1.ab.AbCtrlCenter;
import com.fentafen.player.v1.base.PlayerViewStatusCtrl;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SquarePlayFragmentHelper {

    private static final String TAG = "SquarePlayFragmentHelper";

    public static final int MSG_CheckAutoPlay = 768;
    public static final int Time_CheckAutoPlay = 100;

    public static final int AutoPlay_Extra_default = 0;
    /**
     * 优先 centre 的上一个卡片
     */
    public static final int AutoPlay_Extra_preferFirst = 1;
    /**
     * 上一个已经自动播放了，忽略
     */
    public static final int AutoPlay_Extra_preferIgnoreIfAlreadyPlay = 2;
    /**
     * 外部推送 自动播放
     */
    public static final int AutoPlay_Extra_pushAutoPlay = 3;

    public static final int AutoPlay_Extra_VERTICAL_VIDEO_AUTO_PLAY = 4;

    @IntDef({AutoPlay_Extra_default, AutoPlay_Extra_preferFirst, AutoPlay_Extra_VERTICAL_VIDEO_AUTO_PLAY, AutoPlay_Extra_preferIgnoreIfAlreadyPlay, AutoPlay_Extra_pushAutoPlay})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoPlayExtraDef {
    }

    /**
     * 和关注  topic 来用
     */
    public static final int For_Follow = 1;
    public static final int For_Default = 2;
    public static final int For_Topic = 3;

    @IntDef({For_Follow, For_Topic, For_Default})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoPlayForWhoDef {
    }

    /**
     * Only For_Topic is compared in this class. It relaxes the on-feed requirement and, in vest
     * friend style, limits play to card type 1.
     */
    private final int forWho;


    public SquarePlayFragmentHelper(int forWho) {
        this.forWho = forWho;
    }

    /**
     * Scans the attached children of a LinearLayoutManager for a card whose media item id equals
     * videoId. It returns null for an empty id, a null list, another layout manager type, or no
     * match.
     */
    public static View findCardItemViewByMediaId(RecyclerView mRecyclerView, String videoId) {
        if (TextUtils.isEmpty(videoId) || mRecyclerView == null) {
            return null;
        }
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            int start = lm.findFirstVisibleItemPosition();
            int end = lm.findLastVisibleItemPosition();
            // The child index runs from 0 up to last minus first visible position, inclusive. For
            // example, first 2 and last 5 check children 0 to 3. When nothing is visible both
            // positions are -1, so only child 0 is tried, and a null child fails the instanceof
            // test.
            int totalChild = end - start;
            for (int i = 0; i <= totalChild; i++) {
                View childViewInSub = lm.getChildAt(i);
                if (childViewInSub instanceof ICardItemViewForPlayer) {
                    CardDataItemForPlayer cardDataItem = ((ICardItemViewForPlayer) childViewInSub).getCardDataItem();
                    if (cardDataItem == null || cardDataItem.getOseaMediaItem() == null) {
                        continue;
                    }
                    String mediaId = cardDataItem.getOseaMediaItem().getMediaId();
                    if (TextUtils.equals(mediaId, videoId)) {
                        return childViewInSub;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no children are attached. Otherwise a pending remote-change index takes
     * precedence, and failing that, the child whose decorated center is nearest the target point
     * is chosen.
     */
    private static View findCenterView(final RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        // A non-negative value from consumeRemoteChangePlayIndex selects the view at that index
        // plus one; for example, 3 looks up adapter position 4. It is used only if that view is
        // attached and is a player card; otherwise the distance search runs.
        int cachePos = ShareVideoLogicManager.getInstance().consumeRemoteChangePlayIndex();
        if (cachePos >= 0) {
            View childAt = layoutManager.findViewByPosition(cachePos + 1);
            if (childAt instanceof AbsPlayerCardItemView) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkAutoPlay use cache position !");
                }
                return childAt;
            }
        }
        View closestChild = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            // For example, startAfterPadding 100 and totalSpace 1600 give 900. Without
            // clip-to-padding it is half of getEnd().
            center = orientationHelper.getStartAfterPadding() + orientationHelper.getTotalSpace() / 2;
        } else {
            center = orientationHelper.getEnd() / 2;
        }
        // Starting at the maximum lets the first child become the closest at once. Ties keep the
        // earlier child, because only a strictly smaller distance replaces it.
        int absClosest = Integer.MAX_VALUE;
        // 加个距离
        int centerX = (int) (center - Global.getGlobalContext().getResources().getDimension(R.dimen.dp_40));
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = orientationHelper.getDecoratedStart(child)
                    + (orientationHelper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - centerX);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    public void checkAutoPlay(OuterSquarePlayCooperation outerSquarePlayFragment, OrientationHelper orientationHelper, RecyclerView mRecyclerView,
                              @AutoPlayExtraDef int autoPlayExtra, String videoId4AutoPlay) {
        // All three of the cooperation object, the orientation helper and the list must be
        // non-null; otherwise nothing is played or stopped.
        if (outerSquarePlayFragment == null || orientationHelper == null || mRecyclerView == null) {
            return;
        }
        // The saved play switch, which defaults to true, is honoured for every extra except
        // vertical-video and push requests. Those two run even when the switch is off.
        if (autoPlayExtra != AutoPlay_Extra_VERTICAL_VIDEO_AUTO_PLAY && autoPlayExtra != AutoPlay_Extra_pushAutoPlay && !SPTools.getInstance().getBoolean("osea.video.is.play", true)) {
            return;
        }

        // When ignore is true the Wi-Fi requirement is skipped. That is always the case outside
        // vest friend style. Inside it, ignore is true when cellular play was allowed or the
        // cellular dialog has not yet been shown.
        boolean ignore = false;
        if (AbCtrlCenter.isVestFriendVideoStyle()) {
            if (Logic.isUseAllowedPlayOnCellularNetwork || !Logic.hasShowPlayOnCellularNetworkDialog) {
                ignore = true;
            }
        } else {
            ignore = true;
        }

        NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext());
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "checkAutoPlay ignoreNet = " + ignore + "; extra = " + autoPlayExtra + " ,pushVideoId = " + videoId4AutoPlay);
        }
        if (networkStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
            return;
        }
        // 如果是仅wifi网络不播放视频  并且当前是直接走wifi网络 播放视频
        if (!ignore && networkStatus != NetWorkTypeUtils.NetworkStatus.WIFI) {
            return;
        }
        View childView = null;
        // A push with a media id looks up that exact card. A push without an id falls back to the
        // centre search, like every other extra.
        if (autoPlayExtra == AutoPlay_Extra_pushAutoPlay && !TextUtils.isEmpty(videoId4AutoPlay)) {
            childView = findCardItemViewByMediaId(mRecyclerView, videoId4AutoPlay);
        } else {
            childView = findCenterView(mRecyclerView.getLayoutManager(), orientationHelper);
        }
        AbsPlayerCardItemView itemView = null;
        // preferFirst moves to the card one adapter position above the centre pick, but only if
        // that view is attached and is a player card. At position 0, or when the view above is
        // missing, the centre pick stays.
        if (autoPlayExtra == AutoPlay_Extra_preferFirst && childView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int pos = layoutManager.getPosition(childView);
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay p = " + pos);
            }
            View topView;
            if (pos > 0) {
                topView = layoutManager.findViewByPosition(pos - 1);
            } else {
                topView = null;
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay find center top item = " + topView);
            }
            if (topView instanceof AbsPlayerCardItemView) {
                childView = topView;
            }
        }
        final boolean currentHasPlay = outerSquarePlayFragment.isDataInPlayStatus();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "checkAutoPlay currentHasPlay = " + currentHasPlay + "；item = " + childView);
        }
        // preferIgnoreIfAlreadyPlay leaves any running playback untouched, even when it is on a
        // different card from the one just picked.
        if (autoPlayExtra == AutoPlay_Extra_preferIgnoreIfAlreadyPlay && currentHasPlay) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay already play so ignore auto play");
            }
            return;
        }
        // This becomes true only for a player card whose media item is visible per
        // OseaFriendsUtils or has a positive preview time. Beyond that, vest friend style accepts
        // any such card outside topic lists and card type 1 inside them, while other styles
        // require card type 1 or a push request. itemView is therefore non-null whenever this is
        // true.
        boolean needJudgeCardType = false;
        if (childView instanceof AbsPlayerCardItemView) {
            itemView = (AbsPlayerCardItemView) childView;
            if (itemView.getCardDataItem().getOseaMediaItem() != null && (OseaFriendsUtils.isMediaVisible(itemView.getCardDataItem().getOseaMediaItem()) || itemView.getCardDataItem().getOseaMediaItem().getVideoPreviewTime() > 0)) {
                if (AbCtrlCenter.isVestFriendVideoStyle()) {
                    if (forWho == For_Topic) {
                        // 话题
                        needJudgeCardType = itemView.getCardDataItem().getCardType() == 1;
                    } else {
                        needJudgeCardType = true;
                    }
                } else {
                    needJudgeCardType = itemView.getCardDataItem().getCardType() == 1 || autoPlayExtra == AutoPlay_Extra_pushAutoPlay;
                }
            }
        }
        // A card counts as already playing only if it is the same view instance as the playing one
        // and the playing id equals that card's media id. A view now bound to another media item
        // therefore does not count.
        boolean isSameCardItemViewPlay = false;
        boolean playInFeed = true;
        if (currentHasPlay) {
            AbsPlayerCardItemView curItemView = outerSquarePlayFragment.getPlayerCardItemView();
            if (curItemView != null && curItemView == itemView) {
                String curVideoId = "";
                if (curItemView.getCardDataItem().getOseaMediaItem() != null) {
                    curVideoId = curItemView.getCardDataItem().getOseaMediaItem().getMediaId();
                }
                if (TextUtils.equals(outerSquarePlayFragment.getCurrentPlayVideoId(), curVideoId)) {
                    isSameCardItemViewPlay = true;
                }
            }
            // playInFeed stays true unless, outside vest friend style, a playing card exists and
            // its card type is not 1. It is read only in the stop branch below.
            if (AbCtrlCenter.isVestFriendVideoStyle() || curItemView == null || curItemView.getCardDataItem().getCardType() == 1) {
                playInFeed = true;
            } else {
                playInFeed = false;
            }
        }
        if (needJudgeCardType) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay isSameCardItemViewPlay = " + isSameCardItemViewPlay + ";" + (isSameCardItemViewPlay ? " so ignore " : " so execute play"));
            }
            // Play starts only when this card is not already playing. It then also needs a push
            // request, a topic list, or PlayerViewStatusCtrl reporting that the user is on the
            // feed list; otherwise only a debug warning is logged.
            if (!isSameCardItemViewPlay) {
                if (autoPlayExtra == AutoPlay_Extra_pushAutoPlay) {
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "push inner feed，auto play in feed");
                    }
                    itemView.command(500);
                } else if (PlayerViewStatusCtrl.getInstance().isUserOnFeedList() || forWho == For_Topic) {
                    itemView.command(500);
                } else if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "not play in feed, so ignore it > start play");
                }
            }
        } else if (currentHasPlay) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay stop view out of screen");
            }
            boolean userInFeed = forWho == For_Topic || PlayerViewStatusCtrl.getInstance().isUserOnFeedList();
            if (AbCtrlCenter.isVestFriendVideoStyle() ? userInFeed : playInFeed) {
                outerSquarePlayFragment.stopPlay(1);
            } else if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "not play in feed, so ignore it > stop play");
            }
        } else if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "checkAutoPlay ignore stop because not play");
        }
    }

}
