/*
 * A FrameLayout whose three constructors all call an empty init, so it currently adds no behaviour
 * to FrameLayout.
 */
package com.fentafen.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerWithDetailsView extends FrameLayout {

    public PlayerWithDetailsView(Context context) {
        super(context);
        init();
    }

    public PlayerWithDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerWithDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this exactly once.
     */
    private void init() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
