/*
 * Shows a friends card in text form. It keeps the base card's three constructors and behaviour and
 * overrides only the inflated layout and the title's line cap.
 */
package com.fentafen.player.playercard.friends;

import android.content.Context;
import android.util.AttributeSet;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;

public class FriendsTextCardViewImpl extends FriendsBaseCardViewImpl{

    public FriendsTextCardViewImpl(Context context) {
        super(context);
    }

    public FriendsTextCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsTextCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTitleMaxLines(OseaVideoItem data) {
        // The data argument is ignored, so every item, null included, gets the same six-line title
        // limit.
        return 6;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_friend_text_card_view;
    }

}
