/*
 * Static helpers that give each video's play URL an absolute valid time by adding its relative
 * timeout to the time returned by TimeSync.getServerTime. Both methods do the same work on a list
 * of OseaVideoItem and change the play URL objects in place.
 */
package com.fentafen.commonbusiness.model;

import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import com.android.volley.toolbox.TimeSync;

import java.util.List;

public class DataMother {
    /**
     * Sets each play url's valid time to its timeout added to the current timestamp.
     */
    public static void modifyPlayUrlTimeout(List<OseaVideoItem> videoList) {
        if (videoList == null || videoList.isEmpty())
            return;
        // Read once, so every item in the list gets the same base; for example, a time of 1000 and
        // a timeout of 300 give a valid time of 1300.
        long currentTimestamp = TimeSync.getServerTime();
        OseaVideoPlayUrl playUrl;
        for (OseaVideoItem item : videoList) {
            if (item == null)
                continue;

            if (item.getPlayurl() == null)

                continue;
            playUrl = item.getPlayurl();
            // A timeout of 0 or less leaves the existing valid time as it was.
            if (playUrl.getTimeout() > 0) {
                playUrl.setValidTime(playUrl.getTimeout() + currentTimestamp);
            }

        }
    }

    /**
     * Does the same stamping as modifyPlayUrlTimeout; null lists, null items and items without a
     * play URL are skipped.
     */
    public static void modifyPlayUrlTimeoutForVideo(List<OseaVideoItem> videos) {

        if (videos == null || videos.isEmpty())
            return;
        long currentTimestamp = TimeSync.getServerTime();
        for (OseaVideoItem video : videos) {
            if (video == null)
                continue;

            if (null == video.getPlayurl()) {
                continue;
            }

            OseaVideoPlayUrl playUrl = video.getPlayurl();
            if (playUrl.getTimeout() > 0) {
                playUrl.setValidTime(playUrl.getTimeout() + currentTimestamp);
            }
        }
    }

}
