package com.fentafen.app.utils;

import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.SPTools;

/**
 * Decode type of the player (1 system, 2 soft, 3 hard). The settings page stores the user's choice
 * under "play_setting_decode_type"; the player factory reads "mediaDecodeTypeForMp4". When the home
 * screen closes the choice is handed over, so the next start plays with it.
 */
public class DecodeTypeConfiguration {

    private static DecodeTypeConfiguration sInstance;

    public static synchronized DecodeTypeConfiguration getInstance() {
        if (sInstance == null) {
            sInstance = new DecodeTypeConfiguration();
        }
        return sInstance;
    }

    public void onDestroy() {
        int type = NewSPTools.getInstance().getInt("play_setting_decode_type", -1);
        if (type != -1) {
            SPTools.getInstance().putInt("mediaDecodeTypeForMp4", type);
        }
        sInstance = null;
    }
}
