/*
 * Configures the shared native player UI base class for one kind of page. It returns page id 6,
 * turns on the loading UI and supplies its own layout resource. The three constructors pass
 * straight through to the base class, matching the standard View constructor signatures.
 */
package com.fentafen.player.lab.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.fentafen.player.R;
import com.fentafen.player.ui.AbsPlayerUiNativeImpl;

public class PlayerUiFriendsImpl extends AbsPlayerUiNativeImpl {

    public PlayerUiFriendsImpl(Context context) {
        super(context);
    }

    public PlayerUiFriendsImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUiFriendsImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getPageDef() {
        return 6;
    }

    @Override
    protected boolean enableLoadingUi() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.oseaplay_friends_player_play_ui_ly_simple;
    }

}
