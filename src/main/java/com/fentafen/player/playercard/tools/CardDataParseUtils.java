/*
 * Turns a BaseVideoItemWrap response into one ordered list of CardDataItemForPlayer cards.
 * parseCardDataForOseaMediaItem maps recommend reasons by video id and takes one request time. It
 * then runs the pinned list (only when showTop is true) and the regular list through filterData,
 * which both append to the same output list. filterData stamps each supported item with channel,
 * page, source flag and the global track id. It picks the card type through the inherited
 * parseCardTypeForMedia, can attach stored read history, and rewrites the add time. When the flag
 * is 18, the global track id is cleared after both passes.
 */
package com.fentafen.player.playercard.tools;

import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.model.DataMother;
import com.fentafen.commonbusiness.model.RecommendVideoReasonBean;
import com.fentafen.commonbusiness.model.db.PageViewInfo;
import com.fentafen.commonbusiness.model.db.PageViewInfo_Table;
import com.fentafen.commonbusiness.model.v3.BaseVideoItemWrap;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDataParseUtils extends CardTypeParseUtils{

    /**
     * Adds one card per supported item to temp and changes each OseaVideoItem in place. Reasons
     * apply only when reasonMap is non-null and non-empty, and the pinned pass passes null.
     */
    public static void filterData(int extraCtrlFlag, int page, String channelId, List<CardDataItemForPlayer> temp, Map<String, RecommendVideoReasonBean> reasonMap, long dataRequestTime, List<OseaVideoItem> videoItemList, boolean isTop){
        if(videoItemList != null) {
            DataMother.modifyPlayUrlTimeout(videoItemList);
        }
        // Only items that pass the support check are counted, so skipped items leave no gap: [ok,
        // unsupported, ok] gives indexes 0 and 1. The count restarts at 0 on each call.
        int index = 0;
        for (OseaVideoItem oseaMediaOriginal : videoItemList) {
            if (oseaMediaOriginal.isUnSupportType()) {//当前是否是支持的唯独
                continue;
            }
            oseaMediaOriginal.setChannelId(channelId);
            oseaMediaOriginal.isStickTop = isTop;
            // Read from the global holder for each item; the caller may clear it only after both
            // passes have finished.
            oseaMediaOriginal._trackId = GlobalDeliverDataHolder.getInstance().trackId;
            CardDataItemForPlayer cardDataItem = new CardDataItemForPlayer(parseCardTypeForMedia(page, oseaMediaOriginal));
            cardDataItem.setExtraCtrlFlag(extraCtrlFlag);
            cardDataItem.setIsTop(isTop);
            // Runs one single-row lookup by video id per item, and the result is attached as
            // returned.
            if (GlobalVersionCtl.enableReadHistory) {
                PageViewInfo pageViewInfo = SQLite.select().from(PageViewInfo.class).where(PageViewInfo_Table.pid.is(oseaMediaOriginal.getVideoId())).querySingle();
                cardDataItem.setPageViewInfo(pageViewInfo);
            }
            oseaMediaOriginal.setCurrentPage(page);
            oseaMediaOriginal.setStatisticFromSource(extraCtrlFlag);
            try {
                // The string is treated as seconds and turned into milliseconds, so "1500000000"
                // becomes 1500000000000. If parsing or formatting throws, the original add time
                // stays as it was.
                long addTimeMillis = Long.parseLong(oseaMediaOriginal.getBasic().getAddTime()) * 1000;
                oseaMediaOriginal.getBasic().setAddTime(OseaDataUtils.getDataUtil2(Global.getGlobalContext(), dataRequestTime, addTimeMillis));
            } catch (Exception e) {
            }
            cardDataItem.setOseaMediaItem(oseaMediaOriginal);
            cardDataItem.setIndexAtAdapter(index);
            // The reason is set only when the map holds this video id; otherwise the item is left
            // unchanged.
            if (reasonMap != null && !reasonMap.isEmpty()) {
                if (reasonMap.containsKey(oseaMediaOriginal.getVideoId())) {
                    cardDataItem.getOseaMediaItem().setReason(reasonMap.get(oseaMediaOriginal.getVideoId()));
                }
            }

            temp.add(cardDataItem);
            index++;
        }
    }

    /**
     * Shortcut overload that uses an empty channel id and skips pinned items.
     */
    public static List<CardDataItemForPlayer> parseCardDataForOseaMediaItem(BaseVideoItemWrap data, int extraCtrlFlag, int page){
        return parseCardDataForOseaMediaItem(data, extraCtrlFlag, "", false, page);
    }

    /**
     * Returns null only for null data; otherwise it returns a new list, which may be empty.
     */
    public static List<CardDataItemForPlayer> parseCardDataForOseaMediaItem(BaseVideoItemWrap data, int extraCtrlFlag, String channelId, boolean showTop, int page) {
        if (null == data) {
            return null;
        }
        Map<String, RecommendVideoReasonBean> reasonMap = null;
        ArrayList<CardDataItemForPlayer> temp = new ArrayList<CardDataItemForPlayer>();
        if (data.getRecommendReasons() != null) {
            List<RecommendVideoReasonBean> recommendVideoReasonBeens = data.getRecommendReasons();
            // If two reasons share a video id, the later one replaces the earlier.
            reasonMap = new HashMap<>(recommendVideoReasonBeens.size());
            reasonMap.clear();
            for (RecommendVideoReasonBean reason : recommendVideoReasonBeens) {
                reasonMap.put(reason.getVideoId(), reason);
            }
        }
        // Taken once, so every card from this parse shows its time relative to the same moment.
        long dataRequestTime = System.currentTimeMillis();
        // Pinned items go first, so they sit at the front of the list, and they get no recommend
        // reasons.
        if(data.getTop() != null && showTop) {
            filterData(extraCtrlFlag, page, channelId, temp, null, dataRequestTime, data.getTop(), true);
        }
        if(data.getVideos() != null) {
            filterData(extraCtrlFlag, page, channelId, temp, reasonMap, dataRequestTime, data.getVideos(), false);
        }
        // Runs after both passes, so every item from this parse already holds the track id.
        if (18 == extraCtrlFlag) {
            GlobalDeliverDataHolder.getInstance().trackId = null;
        }
        return temp;
    }
}
