/*
 * Renders a card for the card data's friend, rather than its user, showing the name, an @-prefixed
 * second line, the avatar and a follow-state label. Taps on the item container send CardAction 2,
 * and taps on the right area send CardAction 3. Both are ignored on a fast click, and the right
 * area is also ignored while this view is not visible. type2 20 or 21 hides the follow area.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelteno.view.CircleImageView;
import com.pelteno.view.view.ViewClickUtils;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.img.ImageLoader;

public class FriendUserCardViewImpl extends ICardItemViewForMain {
    private CircleImageView logoImage;
    private TextView titleText;
    private TextView subTitleText;
    private TextView subTitleText2;
    private TextView subTitleText3;
    private TextView addFollowText;
    private FrameLayout rightLayout;

    public FriendUserCardViewImpl(Context context) {
        super(context);
    }

    public FriendUserCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendUserCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.friend_user_card_item_view;
    }

    @Override
    protected void initChildViews() {
        logoImage = (CircleImageView) findViewById(R.id.user_logo_img);
        titleText = (TextView) findViewById(R.id.title_txt);
        subTitleText = (TextView) findViewById(R.id.sub_title_txt);
        subTitleText2 = (TextView) findViewById(R.id.sub_title_txt_2);
        subTitleText3 = (TextView) findViewById(R.id.sub_title_txt_3);
        addFollowText = (TextView) findViewById(R.id.add_follow_tx);
        rightLayout = (FrameLayout) findViewById(R.id.right_ly);
        findViewById(R.id.item_container).setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        if (view.getId() == R.id.item_container) {
            if (ViewClickUtils.ClickFilter.isFastClick()) {
                return;
            }
            attachPresenter(new CardAction(2));
        } else if (view.getId() == R.id.right_ly){
            if (ViewClickUtils.ClickFilter.isFastClick()) {
                return;
            }
            // 防止卡片已经消失但是部分区域还能进行点击
            if (getVisibility() != VISIBLE) return;
            attachPresenter(new CardAction(3));
        }
    }

    /**
     * Written on each bind and read back in bindData for the type2 32 check.
     */
    private CardDataItemForMain currentData;

    @Override
    protected void bindData(CardDataItemForMain layoutData) {
        currentData = layoutData;
        if (layoutData != null) {
            if (layoutData.getType2() == 20 || layoutData.getType2() == 21) {
                rightLayout.setVisibility(GONE);
            } else {
                rightLayout.setVisibility(VISIBLE);
            }

            UserBasic user = layoutData.getFriend();
            if (user != null) {
                // Both branches show the friend's user name. For type2 32 it is read directly;
                // otherwise getFriend is called again and returns the same non-null object.
                if (currentData.getType2() == 32) {
                    titleText.setText(user.getUserName());
                } else {
                    titleText.setText(layoutData.getFriend() != null ? layoutData.getFriend().getUserName() : "");
                }

                // The second line is the user name with an @ in front, so "sam" becomes "@sam". A
                // null name gives "@null" through string concatenation.
                String id = "@" + user.getUserName();

                subTitleText.setText(id);
                // Only the first subtitle row is shown; this bind always hides the second and
                // third.
                subTitleText.setVisibility(VISIBLE);
                subTitleText2.setVisibility(GONE);
                subTitleText3.setVisibility(GONE);

                addFollowText.setSelected(user.isFollow());
                if (user.isFollow()) {
                    addFollowText.setText(R.string.pv_index_followed);
                } else {
                    addFollowText.setText(R.string.main_tab_follow);
                }

                // Uses the user-icon placeholder, where FollowUserCardViewImpl uses the logo
                // placeholder.
                ImageLoader.getInstance().displayImage(getContext(), logoImage, user.getUserIcon(), ImageOptions.getUserIconPlaceholder());
            }
        }
    }
}
