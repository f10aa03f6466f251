package com.fentafen.player.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;

/**
 * Opens the enlarged player of a feed card.
 */
public class FloatPlayerLauncher {

    private FloatPlayerLauncher() {
    }

    public static void launch(Activity activity, OseaVideoItem videoItem, View anchorView, Bundle extras) {
        PlayerActionDispatcher.getInstance().openPlayer(activity, videoItem, null);
    }
}
