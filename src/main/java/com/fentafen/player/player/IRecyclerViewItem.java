package com.fentafen.player.player;

/**
 * A list item that tells how much of it shows, for picking the card to play.
 */
public interface IRecyclerViewItem {

    int calculationItemDisplayPercent();

    int getDisplayHitHeigh();
}
