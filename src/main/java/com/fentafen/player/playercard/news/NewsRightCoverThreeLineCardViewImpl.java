/*
 * Reuses the right-cover card's display logic with a three-line layout. After inflation it binds
 * the friend info area from that layout into the inherited subscribeFriendCombinationView field.
 */
package com.fentafen.player.playercard.news;

import android.content.Context;
import android.util.AttributeSet;

import com.fentafen.player.R;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;

public class NewsRightCoverThreeLineCardViewImpl extends NewsRightCoverCardViewImpl {
    protected static final String TAG = "NewsRightCoverCardViewImpl";

    public NewsRightCoverThreeLineCardViewImpl(Context context) {
        super(context);
    }

    public NewsRightCoverThreeLineCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsRightCoverThreeLineCardViewImpl(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        // Only the layout differs from the parent. The ids looked up in the parent's initUi must
        // therefore also exist in this layout, or the casts there get null views.
        return R.layout.player_news_right_cover_three_line_card_view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the base inflate handling, so the lookup sees the fully inflated three-line
        // layout.
        subscribeFriendCombinationView = (SubscribeFriendCombinationView)findViewById(R.id.friend_user_info_area);
    }
}
