package com.fentafen.player.player;

/**
 * A player fragment that plays a feed's cards: inline (embed) or enlarged (float).
 */
public interface FloatPlayerFragment extends OuterSquarePlayCooperation {
}
