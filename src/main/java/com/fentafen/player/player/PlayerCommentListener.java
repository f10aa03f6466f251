/*
 * Callback interface whose implementers receive boolean flags for comment display and top-action
 * hiding.
 */
package com.fentafen.player.player;

public interface PlayerCommentListener {
    void onCommentFragmentShow(boolean fullScreen);
    void onHiddenTopAction(boolean hidden);
}
