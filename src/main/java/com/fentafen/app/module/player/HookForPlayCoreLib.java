package com.fentafen.app.module.player;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.player.cp.IExtraPlayerCP;

/**
 * The app's side of the player core: when the player gives up hard decoding by itself, soft
 * decoding (type 2) is stored as the setting, so the next player is created with it.
 */
public class HookForPlayCoreLib implements IExtraPlayerCP {

    @Override
    public void onAutoChangeHardCodecToSoft() {
        SPTools.getInstance().putInt("mediaDecodeTypeForMp4", 2);
        NewSPTools.getInstance().putInt("play_setting_decode_type", 2);
        Statistics.onEventDeliverForAll("auto_change_hard_codec_to_soft");
    }
}
