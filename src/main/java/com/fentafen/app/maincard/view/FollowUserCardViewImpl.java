/*
 * Renders a user card with avatar, name, an optional summary and a follow-state label, bound from
 * the card data's user. Taps on the item container send CardAction 2, and taps on the right-hand
 * area send CardAction 3. Each tap is dropped when ViewClickUtils reports a fast click. bindData
 * keeps the bound item in currentData, which onItemClick reads to track a homepage event when
 * type2 is 5.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelteno.view.CircleImageView;
import com.pelteno.view.view.ViewClickUtils;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.img.ImageLoader;

public class FollowUserCardViewImpl extends ICardItemViewForMain {
    private CircleImageView logoImage;
    private TextView titleText;
    private TextView subTitleText;
    private TextView addFollowText;
    private FrameLayout rightLayout;

    public FollowUserCardViewImpl(Context context) {
        super(context);
    }

    public FollowUserCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowUserCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.follow_user_card_item_view;
    }

    @Override
    protected void initChildViews() {
        logoImage = (CircleImageView) findViewById(R.id.user_logo_img);
        titleText = (TextView) findViewById(R.id.title_txt);
        subTitleText = (TextView) findViewById(R.id.sub_title_txt);
        addFollowText = (TextView) findViewById(R.id.add_follow_tx);
        rightLayout = (FrameLayout) findViewById(R.id.right_ly);
        // The container inside the layout, not this view, gets the listener, so onItemClick only
        // ever sees the container or the right area.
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
            // Tracked after the action is handed over, and only for type2 5. Before any bind,
            // currentData is null and nothing is tracked.
            if (currentData != null && currentData.getType2() == 5) {
                EventTracker.trackSimpleEvent("follow_discover_access_user_homepage");
            }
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
     * Set on each bind and read by onItemClick; null until bindData first runs.
     */
    private CardDataItemForMain currentData;

    @Override
    protected void bindData(CardDataItemForMain layoutData) {
        currentData = layoutData;
        if (layoutData != null) {
            // A type2 of 20 or 21 hides the follow area, and every other value shows it, so each
            // bind sets the visibility explicitly.
            if (layoutData.getType2() == 20 || layoutData.getType2() == 21) {
                rightLayout.setVisibility(GONE);
            } else {
                rightLayout.setVisibility(VISIBLE);
            }

            UserBasic user = layoutData.getUser();
            if (user != null) {
                titleText.setText(user.getUserName());
                subTitleText.setVisibility(TextUtils.isEmpty(user.getSummary()) ? GONE : VISIBLE);
                subTitleText.setText(user.getSummary());
                // The follow label's selected state and its text both come from isFollow, so they
                // switch together.
                addFollowText.setSelected(user.isFollow());
                if (user.isFollow()) {
                    addFollowText.setText(R.string.pv_index_followed);
                } else {
                    addFollowText.setText(R.string.main_tab_follow);
                }

                ImageLoader.getInstance().displayImage(getContext(), logoImage, user.getUserIcon(), ImageOptions.getUserLogoPlaceholder());
            }
        }
    }
}
