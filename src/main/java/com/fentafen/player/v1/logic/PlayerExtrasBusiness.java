/*
 * Static helpers for the player. They pick a pre-cache mode from stored switches, turn an
 * OseaVideoItem into a VideoModel, start and finish the player activity, and check network and TS
 * support. They also share a local video file and remember the last play position of one content
 * id. Shared state lives in static fields: the single-entry position map, and the two resume-home
 * flags that exitActivity reads and clears. Several methods return fixed values, so their callers
 * always take the same branch.
 */
package com.fentafen.player.v1.logic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.toolbox.TimeSync;
import com.pelteno.view.transition.TransitionCompat;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.precache.IPreCacheProvider;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.MediaHeel;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.player.PlayerCoreLibApp;
import com.fentafen.player.R;
import com.fentafen.player.lab.player.MediaPlayerFactory;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.lab.simpleplayer.PlayerActivityV2;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.utils.PlayerCoreSPTools;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PlayerExtrasBusiness {

    /**
     * Holds at most one entry, because saveRecordLastPlayTime clears it before each put; only the
     * most recently saved content id keeps a position.
     */
    private static HashMap<String, Integer> recordLastPlayTime = new HashMap<>();

    /**
     * The four results allowPreCache can return; PreCache_c is chosen only when the native
     * pre-cache path and its config both allow it.
     */
    public static final int PreCache_none = 0;
    public static final int PreCache_part = 1;
    public static final int PreCache_full = 2;
    public static final int PreCache_c = 3;

    public static boolean allowDanMu() {
        return true;
    }

    /**
     * Always returns 0 whatever model is passed.
     */
    public static int allowDownload(VideoModel videoModel) {
        return 0;
    }

    /**
     * Delegates to the VideoModel overload for the current model, and falls back to 0 when the
     * data center or its current model is null.
     */
    public static int allowDownload(PlayDataCenter playDataCenter) {
        if (playDataCenter != null && playDataCenter.getCurrentPlayVideoModel() != null) {
            return allowDownload(playDataCenter.getCurrentPlayVideoModel());
        } else {
            return 0;
        }
    }


    /**
     * osea_mp4_switch  服务器端下发的预缓存开关
     * play_setting_pre_cache_mp4  用户手动控制的开关
     * osea_mp4_switch_type   0 标识关闭  1标识使用服务器开关  其他值只看用户开关
     */
    public static int allowPreCache() {
        // Native pre-cache is checked first: if the player library uses it and both config
        // switches allow it, PreCache_c is returned before osea_mp4_switch_type is ever read.
        if (PlayerCoreLibApp.useNativePreCache() && allowPreCacheFromConfig()) {
            return PreCache_c;
        }

        // A missing key defaults to 2, which lands in the default branch, so only the user switch
        // decides.
        int osea_mp4_switch_type = NewSPTools.getInstance().getInt("osea_mp4_switch_type", 2);
        switch (osea_mp4_switch_type) {
            // Type 0 breaks out of the switch and reaches the final return of PreCache_none.
            case 0:
                break;
            case 1:
                boolean server_osea_mp4_switch = NewSPTools.getInstance().getBoolean("osea_mp4_switch", true);
                boolean local_mp4_switch = NewSPTools.getInstance().getBoolean("play_setting_pre_cache_mp4", true);
                // A missing provider counts as disallowing the new mode rather than failing.
                IPreCacheProvider cacheProvider = (IPreCacheProvider) ComponentManager.getInstance().getProvider("component.osea.preCache");
                boolean pre_cache_switch = cacheProvider != null && cacheProvider.allowPreCache();
                // Part mode needs all four conditions: server switch, user switch, provider
                // consent and ffmpeg playback. E.g. server true, user true, provider false skips
                // part mode and returns PreCache_full.
                boolean newModeCache = server_osea_mp4_switch && local_mp4_switch && pre_cache_switch && MediaPlayerFactory.isUseFfmpegPlay();
                if (newModeCache) {
                    return PreCache_part;
                }
                if (server_osea_mp4_switch && local_mp4_switch) {
                    return PreCache_full;
                }
                // E.g. server true and user false ends here with PreCache_none.
                return PreCache_none;

            default:
                // The user switch defaults to true, so a user who never touched the setting gets
                // PreCache_full.
                if (NewSPTools.getInstance().getBoolean("play_setting_pre_cache_mp4", true)) {
                    return PreCache_full;
                }
                return PreCache_none;
        }

        return PreCache_none;
    }


    /**
     * 新版的预缓存功能的逻辑
     */
    private static boolean allowPreCacheFromConfig() {

        // Reads osea_mp4_switch from PlayerCoreSPTools, a different store from the NewSPTools one
        // read in allowPreCache's type-1 branch.
        boolean allowPreCache = PlayerCoreSPTools.getInstance().getBoolean("osea_mp4_switch", true);
        // The user switch is read only when the server switch is on. Both default to true, so
        // empty stores allow pre-cache.
        if (allowPreCache) {
            allowPreCache = NewSPTools.getInstance().getBoolean("play_setting_pre_cache_mp4", true);
        }
        return allowPreCache;

    }


    public static boolean autoFixedVideoContentSize() {
        return false;
    }

    /**
     * Returns null when the item is null or has an empty video id; isFriend picks FriendVideo or
     * OnlineVideo as the model type.
     */
    public static VideoModel convertData(boolean isFriend, OseaVideoItem oseaVideoItem) {
        if (oseaVideoItem == null || TextUtils.isEmpty(oseaVideoItem.getVideoId())) {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "fail to convert data, some flied is empty");
            }
            return null;
        }

        UserBasic userInfo = oseaVideoItem.getUserBasic();
        VideoModel media = new VideoModel(isFriend ? VideoType.FriendVideo : VideoType.OnlineVideo);
        //播放地址信息
        OseaVideoPlayUrl playUrlInfo = oseaVideoItem.getPlayurl();
        if (playUrlInfo != null) {
            media.setVideoWidth(playUrlInfo.getWidth());
            media.setVideoHeight(playUrlInfo.getHeight());
            media.setVideoSize(playUrlInfo.getFileSize());

            // The play URLs are copied only when validTime is 0 or later than the server time from
            // TimeSync. E.g. validTime 1000 against a server time of 1200 leaves the path unset,
            // while width, height and size were still copied above.
            if (playUrlInfo.getValidTime() == 0 || playUrlInfo.getValidTime() > TimeSync.getServerTime()) {
                media.setVideoPath(playUrlInfo.getUrl());
                //播放地址2
                media.setVideoPathBackup(playUrlInfo.getUrl2());
                media.setVideoUrlValidTime(playUrlInfo.getValidTime());
            }
        }
        media.setVideoUserId(oseaVideoItem.getUserId());
        media.setVideoId(oseaVideoItem.getVideoId());
        media.setContentId(oseaVideoItem.getContentId());
        media.setImpressionId(oseaVideoItem.getImpressionId());
        media.setReason(oseaVideoItem.getReason());
        MediaHeel mediaHeel = oseaVideoItem.getMediaHeel();
        if (mediaHeel != null) {
            media.setMusicId(mediaHeel.getHeelId());
        }
        OseaMediaBasic basic = oseaVideoItem.getBasic();
        if (basic != null) {
            //时长
            media.setDuration(basic.getDuration());
            //视频名称
            media.setVideoName(basic.getTitle());
        }
        OseaMediaCover detailCover = oseaVideoItem.getDetailCover();
        if (detailCover != null) {
            //封面url
            media.setVideoImg(detailCover.getUrl());
            media.setVideoImgWidth(detailCover.getWidth());
            media.setVideoImgHeight(detailCover.getHeight());
        }

        // The cover URL from detailCover is overwritten by the big list logo whenever that is
        // non-empty. Width and height stay those of detailCover. The second argument is true for
        // items OseaFriendsUtils does not count as UGC.
        String detailCoverLogo = oseaVideoItem.getListLogoBig(true, !OseaFriendsUtils.isUgcVideo(oseaVideoItem));
        if (!TextUtils.isEmpty(detailCoverLogo)) {
            media.setVideoImg(detailCoverLogo);
        }

        //上传用户名称
        media.setUserName(userInfo != null ? userInfo.getUserName() : "");
        media.setStatisticFromSource(oseaVideoItem.getStatisticFromSource());
        media.setPushMsgTaskId(oseaVideoItem.getPushMsgTaskId());
        media.setPushMsgId(oseaVideoItem.getPushMsgId());
        // The source item is kept on the model alongside the copied fields.
        media.setOseaMediaItem(oseaVideoItem);
        return media;
    }

    public static boolean enterPlayerDetailsForDownloadVideoPlay() {
        return false;
    }

    /**
     * The main activity is shown only when the activity is a PlayerActivityV2 and both static
     * flags are set. The in-play flag is cleared on any PlayerActivityV2 exit while it is set,
     * even if the other flag is false, so a single exit consumes it.
     */
    public static void exitActivity(Activity activity, boolean isWithAnimation) {
        boolean isFromPlay = false;
        if (shouldCallResumeHomeActivityInPlayActivty && activity instanceof PlayerActivityV2) {
            shouldCallResumeHomeActivityInPlayActivty = false;
            isFromPlay = true;
        }

        if (shouldCallResumeHomeActivity && isFromPlay) {
            shouldCallResumeHomeActivity = false;
            PlayerModuleCooperation.getInstance().showMainActivity(activity);
        }

        if (isWithAnimation) {
            TransitionCompat.finishAfterTransition(activity);
        } else {
            activity.finish();
        }

    }

    /**
     * Returns 0 for an empty id or any id other than the last one saved.
     */
    public static int getRecordLastPlayTime(String contentId) {
        if (!TextUtils.isEmpty(contentId) && recordLastPlayTime.containsKey(contentId)) {
            return recordLastPlayTime.get(contentId);
        }

        return 0;
    }

    private static List<ResolveInfo> getShareApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("video/*");
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> mApps = pManager.queryIntentActivities(intent, 0);
        return mApps;
    }

    public static boolean isNetWorkAvaliable() {
        return isNetWorkAvaliable(true);
    }

    /**
     * Only NetworkStatus.OFF counts as unavailable; any other status returns true. Passing false
     * checks silently, while the no-argument overload shows the toast.
     */
    public static boolean isNetWorkAvaliable(boolean showToast) {
        if (NetWorkTypeUtils.getNetworkStatus(Global.getGlobalContext()) == NetWorkTypeUtils.NetworkStatus.OFF) {//无网提示
            if (showToast) {
                PromptTools.getPromptImpl().showToast(Global.getGlobalContext(), Global.getGlobalContext().getString(R.string.net_tip_no_connect));
            }
            return false;
        }

        return true;
    }

    /**
     * 获取保存的标记是否支持ts播放的结果
     */
    public static boolean isSupportTs() {
        // Always false below Jelly Bean. A stored -1 under checkPhoneIsSupportTs gives false;
        // otherwise the result is true while the try count is at most 3, e.g. 3 gives true and 4
        // gives false. Missing keys default to 0, which gives true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (SPTools.getInstance().getInt("checkPhoneIsSupportTs", 0) == -1) {
                return false;
            } else {
                return SPTools.getInstance().getInt("checkPhoneIsSupportTsTryTime", 0) <= 3;
            }
        }
        return false;
    }

    /**
     * The model travels under the "playParams" extra. FLAG_ACTIVITY_NO_ANIMATION suppresses the
     * default transition, and overridePendingTransition, called right after startActivity, slides
     * the player in from the right with no exit animation.
     */
    public static void play(Activity activity, VideoModel videoModel) {
        Intent intent = new Intent(activity, PlayerActivityV2.class);
        intent.putExtra("playParams", videoModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.oseaview_slide_right_in, 0);
    }

    /**
     * An empty id is ignored and leaves the map untouched. Otherwise saving id B drops the
     * position stored for id A.
     */
    public static void saveRecordLastPlayTime(String contentId, int lastPositionMs) {
        if (!TextUtils.isEmpty(contentId)) {
            recordLastPlayTime.clear();
            recordLastPlayTime.put(contentId, lastPositionMs);
        }
    }

    /**
     * Opens the system chooser for a local video file. It returns without doing anything on a null
     * context, an empty path or a file that does not exist. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it.
     */
    public static void share(Context context, String videoPath) {
        if (context == null || TextUtils.isEmpty(videoPath)) return;

        try {
            File file = new File(videoPath);
            if (!file.exists()) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_choice)));

        } catch (Exception e) {

        }
    }

    /**
     * Sends the file straight to the given package and class; all of context, path, pkg and cls
     * must be present, and the file must exist, or nothing happens.
     */
    public static void share(Context context, String videoPath, String pkg, String cls) {
        if (context == null || TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls))
            return;

        File file;
        try {
            file = new File(videoPath);
            if (!file.exists()) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(pkg, cls));
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 指定应用无法打开时改用系统选择器
            share(context, videoPath);
        }
    }

    /**
     * 是否呼叫原本 PlayerActivityV2 的2_UI
     */
    public static boolean usePlayerActivityDetailsPage() {
        // True only when FlavorsManager reports isVest4ForeignMarket.
        if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否以下滑切换视频的方式呼叫 PlayerView
     */
    public static boolean usePlayerViewPlay() {
        return true;
    }


    /**
     * Public and mutable; exitActivity clears it only after it has shown the main activity.
     */
    public static boolean shouldCallResumeHomeActivity = false;

    /**
     * exitActivity clears it on the first PlayerActivityV2 exit while it is set.
     */
    public static boolean shouldCallResumeHomeActivityInPlayActivty = false;

    /**
     * Named values for exitActivity's isWithAnimation: true finishes through TransitionCompat,
     * false calls finish directly.
     */
    public static boolean EXIT_WITH_ANIM = true;

    public static boolean EXIT_WITHOUT_ANIM = false;
}
