/*
 * Measures how long each list item stays on screen and reports that duration once the item leaves.
 * startCalculateClientShowImpl receives the items currently visible: items timed earlier but
 * missing from the new list are closed out, and new ones get a start timestamp in mClientShow.
 * stopCalculateClientShowImpl closes out everything still being timed. Both paths drop durations
 * under 500 ms or over a day, round the rest to whole seconds, and pass them to
 * cacheClientShowResult, which sends one statistics event per item tagged with the constructor's
 * source.
 */
package com.fentafen.commonbusiness.clientshow;

import androidx.collection.ArrayMap;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.RecommendVideoReasonBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.utils.logger.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * 用来计算客户端播放上报缓存排重
 */
public class ClientShowHelper {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClientShowReason {
    }

    public static final int ClientShow_reason_onResumePause = 1;
    public static final int ClientShow_reason_onHiddenChange = 2;
    public static final int ClientShow_reason_onSetUserVisibleHint = 3;
    public static final int ClientShow_reason_onScroll = 4;
    public static final int ClientShow_reason_onDataChange = 5;

    public static final String CLIENT_SHOW_COMMENT = "5";

    public static int navId = -1;
    protected static final String TAG = "ClientShowHelper";
    /**
     * Items currently being timed, each mapped to System.currentTimeMillis() from when it was
     * first seen; entries leave only when one of the two calculate methods closes them out.
     */
    private ArrayMap<OseaVideoItem, Long> mClientShow;
    /**
     * Copied unchanged into every report this helper sends.
     */
    private String source = "";
    private static final long MIN_DISPLAY_TIME = 500;
    private static final long MAX_DISPLAY_TIME = 24 * 3600 * 1000;

    public ClientShowHelper(String source) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", "source = " + source);
        }

        this.source = source;
        mClientShow = new ArrayMap<>();
    }

    /**
     * A null or empty list returns before any close-out, so tracked items keep their start times
     * until a non-empty list or stopCalculateClientShowImpl arrives.
     */
    public void startCalculateClientShowImpl(List<OseaVideoItem> list) {
        if (list == null || list.isEmpty()) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow", "startCalculateClientShowImpl data is empty");
            }
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", "startCalculateClientShowImpl count = " + list.size());
        }
        ArrayMap<OseaVideoItem, Long> cacheClientShow = new ArrayMap<>();
        // Entries are dropped through the iterator's remove so mClientShow can shrink while it is
        // being walked without a ConcurrentModificationException.
        for (Iterator<Map.Entry<OseaVideoItem, Long>> it = mClientShow.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<OseaVideoItem, Long> entry = it.next();
            boolean find = false;
            for (OseaVideoItem item : list) {
                // Matching here is by reference, so an equal but distinct item object counts as
                // having left the screen.
                if (item == entry.getKey()) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                long time = System.currentTimeMillis() - entry.getValue();

                // 时长很短的忽略不记
                if (time < MIN_DISPLAY_TIME) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "clientShow", "startCalculateClientShowImpl ignore because time too short");
                    }
                    it.remove();
                    continue;
                }

                // 超过一天显示时间也忽略不记
                if (time > MAX_DISPLAY_TIME) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "clientShow", "startCalculateClientShowImpl ignore because time too short");
                    }
                    it.remove();
                    continue;
                }

                // Rounds half up to whole seconds: 1499 ms gives 1, 1500 ms gives 2, and the 500
                // ms minimum gives 1, so no reported duration is 0.
                long tempTime = time / 1000;
                long remainderMs = time % 1000;
                if (remainderMs >= 500) {
                    tempTime++;
                }
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "clientShow", "startCalculateClientShowImpl displayTimeMs = " + time + " ,% = " + remainderMs + " ,time =" + tempTime);
                }
                cacheClientShow.put(entry.getKey(), tempTime);

                // Removed only after its duration is queued, so one appearance is reported at most
                // once.
                it.remove();
            }
        }

        // Runs after the close-out loop, so items still visible keep their original start time and
        // only newly appearing ones are stamped now.
        for (OseaVideoItem item : list) {
            if (!mClientShow.containsKey(item)) {
                mClientShow.put(item, System.currentTimeMillis());
            }
        }


        // 在缓存队列里找出超过一定时长的item并进行上报
        cacheClientShowResult(cacheClientShow);
    }

    /**
     * Closes out every tracked item with the same limits and rounding as
     * startCalculateClientShowImpl; afterwards mClientShow is empty.
     */
    public void stopCalculateClientShowImpl() {
        if (mClientShow.isEmpty()) {
            return;
        }
        ArrayMap<OseaVideoItem, Long> cacheClientShow = new ArrayMap<>();
        for (Iterator<Map.Entry<OseaVideoItem, Long>> it = mClientShow.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<OseaVideoItem, Long> entry = it.next();
            long time = System.currentTimeMillis() - entry.getValue();

            // 时长很短的忽略不记
            if (time < MIN_DISPLAY_TIME) {
                it.remove();
                continue;
            }

            // 超过一天显示时间也忽略不记
            if (time > MAX_DISPLAY_TIME) {
                it.remove();
                continue;
            }

            long tempTime = time / 1000;
            long remainderMs = time % 1000;
            if (remainderMs >= 500) {
                tempTime++;
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "stopCalculateClientShowImpl displayTimeMs = " + time + " ,% = " + remainderMs + " ,time =" + tempTime);
            }
            cacheClientShow.put(entry.getKey(), tempTime);

            it.remove();
        }

        // 在缓存队列里找出超过一定时长的item并进行上报
        cacheClientShowResult(cacheClientShow);
    }

    private void cacheClientShowResult(ArrayMap<OseaVideoItem, Long> cache) {
        if (cache == null || cache.isEmpty()) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow", "cacheClientShowResult no cache");
            }
            return;
        }

        RecommendVideoReasonBean reason = null;
        String videoId = "";
        String contentId = "";
        String impressionId = "";
        String mediaItemType = "";
        int cardUiType = 0;
        int friendsCovers = 0;
        boolean isStickTop = false;
        int privateType = 0;
        String topicId = "";
        String ownerId = "";
        int natId = -1;
        // The report fields live outside the loop and are overwritten per entry; for a null key
        // the else branch blanks the id, type, topic, owner, stick-top and nav values before
        // sending.
        for (Map.Entry<OseaVideoItem, Long> entry : cache.entrySet()) {
            OseaVideoItem item = entry.getKey();
            long time = entry.getValue();
            privateType = 0;
            if (item != null) {
                reason = item.getReason();
                videoId = item.getVideoId();
                contentId = item.getContentId();
                impressionId = item.getImpressionId();
                mediaItemType = item.getMediaItemType();
                cardUiType = item.getCardUiType();
                friendsCovers = item.getFriendsCovers();
                // Marks the item itself as reported before the statistics call is made.
                item.setClientShowDeliver(true);
                isStickTop = item.isStickTop;
                topicId = item.getTopicId();
                ownerId = item.getUserId();
                if (item.getBasic() != null) {
                    privateType = item.getBasic().getPrivateType();
                }
                // The nav id comes from the item's own belongNavId, not from the static navId
                // field.
                natId = item.belongNavId;
                if (DebugLog.isDebug() && item.getBasic() != null) {
                    DebugLog.d(TAG, "clientShow", "deliver cacheClientShow title = "
                            + item.getBasic().getTitle());
                }
            } else {
                impressionId = "";
                videoId = "";
                contentId = "";
                mediaItemType = "";
                topicId = "";
                ownerId = "";
                isStickTop = false;
                natId = -1;
            }
            // Recommendation type and score stay empty strings when no reason is set.
            String recReason = "";
            String recScore = "";
            if (reason != null) {
                recReason = reason.getRecType();
                recScore = reason.getRecScore();
            }

            Statistics.sendRecommendClientShow(impressionId
                    , videoId
                    , contentId
                    , mediaItemType
                    , friendsCovers
                    , cardUiType
                    , source
                    , recReason
                    , recScore
                    , time
                    , isStickTop
                    , natId
                    , topicId
                    , privateType
                    , ownerId);

        }
    }
}
