/*
 * Supplies the shared covers card with a column count of three through getColumnNum. Its three
 * constructors are the standard Android view constructors and pass their arguments through
 * unchanged.
 */
package com.fentafen.player.playercard.friends;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A friends card with its covers in a grid of 3 columns.
 */
public class Friends3ColumnsCoversCardViewImpl extends FriendsBaseCoversCardViewImpl {

    /**
     * Used when the view is created in code rather than inflated from a layout.
     */
    public Friends3ColumnsCoversCardViewImpl(Context context) {
        super(context);
    }

    public Friends3ColumnsCoversCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Friends3ColumnsCoversCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getColumnNum() {
        return 3;
    }
}
