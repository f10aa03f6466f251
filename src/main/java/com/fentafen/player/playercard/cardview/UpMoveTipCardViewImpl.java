/*
 * Card that shows the player_module_card_up_move_tip layout on top of the
 * AbsFullSquarePlayCardViewItem base, and is marked deprecated.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;

import com.fentafen.player.R;

/**
 * 向上滑动提示卡片
 */
@Deprecated
public class UpMoveTipCardViewImpl extends AbsFullSquarePlayCardViewItem {


    public UpMoveTipCardViewImpl(Context context) {
        super(context);
    }

    public UpMoveTipCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpMoveTipCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_up_move_tip;
    }
    

    /**
     * Every command is ignored and answered with null, whatever its type or params.
     */
    @Override
    public Object commandForCardItem(int commandType, Object... params) {
        return null;
    }

}
