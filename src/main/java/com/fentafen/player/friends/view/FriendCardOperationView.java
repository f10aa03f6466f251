package com.fentafen.player.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;

/**
 * The operation bar under a post card: likes (red once the user liked the post) and comments, with
 * a division line above when the card asks for one. A tap on the bar is the card's own click; one on
 * the comment count goes to the card as the comment view's.
 */
public class FriendCardOperationView extends LinearLayout {

    private final View divisionLine;
    private final TextView likeText;
    private final TextView commentText;

    public FriendCardOperationView(Context context) {
        this(context, null);
    }

    public FriendCardOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        divisionLine = new View(context);
        divisionLine.setBackgroundColor(getResources().getColor(R.color.color_999999));
        addView(divisionLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad);
        likeText = newCount(context);
        commentText = newCount(context);
        commentText.setId(R.id.friend_comment_tx);
        row.addView(likeText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(commentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newCount(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void bindFriendOperationInfo(OseaVideoItem item, boolean divisionLine, FriendViewClickListener listener) {
        this.divisionLine.setVisibility(divisionLine ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        // the card tells a tap on the comment count (which opens the comments) by its id
        if (listener instanceof OnClickListener) {
            commentText.setOnClickListener((OnClickListener) listener);
        }
        refresh(item);
    }

    public void refresh(OseaVideoItem item) {
        updateUpDown(item);
        updateComment(item);
    }

    /** The like count, and its colour by whether the user liked the post. */
    public void updateUpDown(OseaVideoItem item) {
        boolean liked = item != null && item.getRelation() != null && item.getRelation().isFavorite();
        likeText.setText(String.valueOf(item != null && item.getStat() != null ? item.getStat().getFavoriteNum() : 0));
        likeText.setTextColor(getResources().getColor(liked ? R.color.red : R.color.color_999999));
    }

    public void updateComment(OseaVideoItem item) {
        commentText.setText(String.valueOf(item != null && item.getStat() != null ? item.getStat().getCommentNum() : 0));
        commentText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    public void hideOperation() {
        setVisibility(GONE);
    }

    /** Back to zero counts, not liked. */
    public void resetDefault() {
        updateUpDown(null);
        updateComment(null);
    }
}
