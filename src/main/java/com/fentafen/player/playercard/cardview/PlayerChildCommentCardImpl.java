/*
 * A child-comment card in the player's comment list. It reuses the parent comment card's data
 * binding and supplies its own layout. After the base binding runs, it adjusts the avatar's
 * margins from the item's control flag. A comment tap opens the detail view, and a status tap
 * dispatches action 13.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.utils.system.UIUtils;

public class PlayerChildCommentCardImpl extends PlayerCommentCardViewImpl {

    public PlayerChildCommentCardImpl(Context context) {
        super(context);
    }

    public PlayerChildCommentCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerChildCommentCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        // Runs first so the base binding fills userImage and mCardDataItem before the margin here is
        // adjusted.
        super.displayDataOnView(data);

        if(userImage != null){
            // The cast assumes the avatar's parent is a RelativeLayout; any other parent type
            // makes the cast throw a ClassCastException.
            RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) userImage.getLayoutParams();

            if(mCardDataItem != null && layoutParams!=null){
                // Only a flag of exactly 2048 gives a 0 dp left margin, so a combined value such
                // as 2049 still gets 15 dp. The top margin is always 10 dp, and both values are
                // converted to pixels for the current screen density.
                int imageMargin = mCardDataItem.getExtraCtrlFlag() == 2048 ? 0 : 15;
                layoutParams.setMargins(UIUtils.dp2px(getContext(), imageMargin), UIUtils.dp2px(getContext(), 10), 0, 0);
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_child_comment;
    }

    @Override
    protected void onCommentClick() {
        notifyDetail();
    }

    @Override
    protected void onStatusClick() {
        // Status taps send action code 13 through the shared dispatch path.
        dispatchAction(13);
    }
}
