/*
 * Starts FriendsPlayerActivitySimple for one video and passes the anchor view's on-screen
 * rectangle so the new page can animate out of it. The item goes into the intent first, then the
 * caller's extras, then the animation keys, and the system transition is switched off.
 */
package com.fentafen.player.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.lab.simpleplayer.FriendsAnimationComplex;
import com.fentafen.player.lab.simpleplayer.FriendsPlayerActivitySimple;

/**
 * Opens the enlarged player of a feed card, growing from the card's player area.
 */
public class FloatPlayerLauncher {

    private FloatPlayerLauncher() {
    }

    public static void launch(Activity activity, OseaVideoItem videoItem, View anchorView, Bundle extras) {
        Intent intent = new Intent(activity, FriendsPlayerActivitySimple.class);
        intent.putExtra("params_mediaitem", videoItem);
        // The extras are added after the item but before the animation keys, so an extras entry
        // can replace the item but never the animation values.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // the page plays once its opening animation ends (from the anchor's place, else from a point)
        intent.putExtra(FriendsAnimationComplex.FriendsAnimation_withAnimation, true);
        // Without an anchor only the animation flag is sent, with no rectangle.
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            intent.putExtra(FriendsAnimationComplex.FriendsAnimation_locationX, location[0]);
            intent.putExtra(FriendsAnimationComplex.FriendsAnimation_locationY, location[1]);
            intent.putExtra(FriendsAnimationComplex.FriendsAnimation_width, anchorView.getWidth());
            intent.putExtra(FriendsAnimationComplex.FriendsAnimation_height, anchorView.getHeight());
        }
        activity.startActivity(intent);
        // Zero transitions turn off the system's window animation, so the page's own opening
        // animation is the only one.
        activity.overridePendingTransition(0, 0);
    }
}
