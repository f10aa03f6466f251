package com.fentafen.player.player;

import android.view.View;

import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.player.R;

/**
 * The card-sized (floating) inline player: on unless "float_player_switch" is turned off.
 */
public class FloatPlayerSwitch {

    private FloatPlayerSwitch() {
    }

    public static boolean isEnabled() {
        return SPTools.getInstance().getBoolean("float_player_switch", true);
    }

    /**
     * The shaded background of the player's top bar, behind its title.
     */
    public static void setTopBackground(View topBar) {
        topBar.setBackgroundResource(R.drawable.player_top_bar_bg);
    }
}
