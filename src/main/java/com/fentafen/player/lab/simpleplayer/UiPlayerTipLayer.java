/*
 * Player tip overlay view that supplies its popup layout resource to the base tip layer and
 * otherwise keeps the base behaviour; setPlayStyle only forwards to the base implementation.
 */
package com.fentafen.player.lab.simpleplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.ui.AbsUiPlayerTipLayer;

public class UiPlayerTipLayer extends AbsUiPlayerTipLayer {

    public UiPlayerTipLayer(Context context) {
        super(context);
    }

    public UiPlayerTipLayer(Context ctc, AttributeSet attrs) {
        super(ctc, attrs);
    }

    public UiPlayerTipLayer(Context ctc, AttributeSet attrs, int defStyle) {
        super(ctc, attrs, defStyle);
    }


    @Override
    protected int getLayoutRes() {
        // The base layer inflates this resource, so changing it changes the tip's whole look.
        return R.layout.player_ui_popupwindow_tip;
    }

    @Override
    public void setPlayStyle(PlayStyle playStyle, int pageDef) {
        super.setPlayStyle(playStyle, pageDef);
    }

}
