/*
 * A header row shown above second-level comments. It keeps the parent card's binding unchanged,
 * supplies its own layout and sends comment taps to the detail notification.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;

import com.fentafen.player.R;

/**
 * 二级评论的头部
 */
public class PlayerChildCommentHeadItem extends PlayerCommentCardViewImpl {

    public PlayerChildCommentHeadItem(Context context) {
        super(context);
    }

    public PlayerChildCommentHeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerChildCommentHeadItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        // This swaps only the inflated layout, so the inherited binding runs against the header's
        // views.
        return R.layout.player_module_child_comment_header_ui;
    }

    @Override
    protected void onCommentClick() {
        notifyDetail();
    }
}
