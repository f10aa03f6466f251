/*
 * Static helpers around the saved decode setting. create passes the stored "mediaDecodeTypeForMp4"
 * value, 2 when unset, to PlayerCoreLibApp to build the player. isUseFfmpegPlay returns true only
 * when the "ijk" library loaded and that setting is not 1.
 */
package com.fentafen.player.lab.player;

import android.content.Context;

import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.player.PlayerCoreLibApp;
import com.fentafen.player.impl.ILabPlayer;

/**
 * 播放器工厂
 */
public class MediaPlayerFactory {

    private static final String TAG = "MediaPlayerFactory";

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private MediaPlayerFactory() {
    }

    public static ILabPlayer create(Context context,
                                    boolean isCreateForCache,
                                    boolean isCreateForPlay) {
        ILabPlayer player;
        int decodeType = SPTools.getInstance().getInt("mediaDecodeTypeForMp4", 2);
        player = PlayerCoreLibApp.getInstance().createPlayerImpl(context, decodeType);
        return player;
    }

    public static boolean isUseFfmpegPlay() {
        NewSPTools.getInstance().getInt("play_setting_decode_type", 3);
        int decodeType = SPTools.getInstance().getInt("mediaDecodeTypeForMp4", 2);
        // With the default setting of 2 and the library loaded, the result is true.
        if ((PlayerCoreLibApp.isLibraryLoadOk("ijk")) && 1 != decodeType) {
            return true;
        } else {
            return false;
        }

    }
}
