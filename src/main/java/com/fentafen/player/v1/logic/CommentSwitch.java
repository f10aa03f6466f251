package com.fentafen.player.v1.logic;

import android.app.Activity;

import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * The switch of the interactive parts of the player pages (comments, likes, follow, reports),
 * stored under "comment_switch" and on unless turned off; and the card-to-player hand-over those
 * pages use.
 */
public class CommentSwitch {

    private CommentSwitch() {
    }

    public static boolean isEnabled() {
        return SPTools.getInstance().getBoolean("comment_switch", true);
    }

    public static boolean canOperate() {
        return isEnabled();
    }

    public static boolean isInteractionEnabled() {
        return isEnabled();
    }

    public static boolean isCommentRefreshEnabled() {
        return isEnabled();
    }

    /**
     * The player model of a video item, or null without a video id.
     */
    public static VideoModel toVideoModel(boolean isFriend, OseaVideoItem item) {
        return PlayerExtrasBusiness.convertData(isFriend, item);
    }

    public static VideoModel buildVideoModel(boolean isFriend, OseaVideoItem item) {
        return PlayerExtrasBusiness.convertData(isFriend, item);
    }

    public static VideoModel buildPlayParams(boolean isFriend, OseaVideoItem item) {
        return PlayerExtrasBusiness.convertData(isFriend, item);
    }

    /**
     * Opens the full-screen player for the model.
     */
    public static void open(Activity activity, VideoModel videoModel) {
        PlayerExtrasBusiness.play(activity, videoModel);
    }
}
