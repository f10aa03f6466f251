package com.fentafen.player.player;

import android.animation.Animator;

/**
 * A list item that tells how much of it shows, for picking the card to play.
 */
public interface IRecyclerViewItem {

    int calculationItemDisplayPercent();

    int getDisplayHitHeigh();

    Animator animationForAlpha(int show);

    void setCoverAlpha(float alpha, int show, boolean headOrFoot);
}
