/*
 * Callback contract for generic event reports, a local-path query and play-status changes.
 */
package com.fentafen.player.playimpl;

import androidx.annotation.Keep;

@Keep
public interface ExtraCallBack {
    void onEvent(int what, int arg1, int arg2, Object extra);

    String queryLocalPath();

    void onPlayStatusChange(int playStatus);
}
