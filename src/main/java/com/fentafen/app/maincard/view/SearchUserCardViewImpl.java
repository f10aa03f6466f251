/*
 * Card for one user found by search, showing avatar, name, an identity line, summary and a follow
 * label. bindData fills these views from the item's user and identity, and stores the item in
 * currentData for later clicks. Taps on the item container and on the right layout both arrive in
 * onItemClick. That method drops fast repeat taps and sends the presenter a CardAction with a
 * different command for each area. It also sends tracking events for some type2 values of the
 * stored item.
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
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.commonbusiness.global.CountFormatter;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserIdentity;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.img.ImageLoader;

// 搜索妞人的结果视图
public class SearchUserCardViewImpl extends ICardItemViewForMain {
    private CircleImageView avatarImg;
    private TextView nameText;
    private TextView idText;
    private TextView summaryText;
    private TextView followText;
    private FrameLayout rightLayout;
    /**
     * Replaced on every bindData call, null included, and read by onItemClick for the type2
     * checks.
     */
    private CardDataItemForMain currentData;

    public SearchUserCardViewImpl(Context context) {
        super(context);
    }

    public SearchUserCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchUserCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.search_user_card_item_view;
    }

    @Override
    protected void initChildViews() {
        avatarImg = (CircleImageView) findViewById(R.id.user_logo_img);
        nameText = (TextView) findViewById(R.id.user_name_tx);
        idText = (TextView) findViewById(R.id.user_id_txt);
        summaryText = (TextView) findViewById(R.id.sub_title_txt);
        followText = (TextView) findViewById(R.id.add_follow_tx);
        rightLayout = (FrameLayout) findViewById(R.id.right_ly);
        // Only the container and the right layout get this listener, so onItemClick only has to
        // tell these two ids apart.
        findViewById(R.id.item_container).setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View v) {
        if (v.getId() == R.id.item_container) {
            if (ViewClickUtils.ClickFilter.isFastClick()) {
                return;
            }
            attachPresenter(new CardAction(2));
            // The presenter action is sent before these checks, so it goes out whatever type2 is.
            if (currentData != null && currentData.getType2() == 5) {
                EventTracker.track("follow_discover_access_user_homepage");
            }

            if (currentData != null && currentData.getType2() == 30) {
                // The user_id parameter is read from getCardDataItem() rather than currentData,
                // and it falls back to an empty string when there is no user.
                new StatisticsBuilder().setAction("result_click", 3)
                        .setEventName("search_result_click")
                        .addParam("user_id", getCardDataItem().getUser() == null ? "" : getCardDataItem().getUser().getUserId())
                        .send();
            }

        } else if (v.getId() == R.id.right_ly) {
            if (ViewClickUtils.ClickFilter.isFastClick()) {
                return;
            }
            // The action with command 3 is sent only while this card itself is visible.
            if (getVisibility() == VISIBLE) {
                attachPresenter(new CardAction(3));
            }
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        currentData = data;

        if (currentData != null) {
            // The right layout is shown again on every non-null bind.
            rightLayout.setVisibility(View.VISIBLE);

            UserBasic user = currentData.getUser();
            if (user != null) {
                nameText.setText(user.getUserName());
                // bindUserText may rewrite the name set on the line before, and its boolean result
                // picks how the ID line is built.
                boolean hasChange = CountFormatter.bindUserText(nameText, user, null);
                UserIdentity identity = currentData.getIdentity();
                String identityName = identity == null ? "" : identity.getIdName();

                // When the name was left unchanged and isSearchOseaId is true, the ID line is
                // built by bindUserText with the identity name wrapped in <<< >>>; otherwise it
                // uses search_user_identity. With a null identity, both forms get an empty name.
                if (!hasChange && user.isSearchOseaId()) {
                    CountFormatter.bindUserText(idText, user, "ID：<<<" + identityName + ">>>");
                } else {
                    idText.setText(getResources().getString(R.string.search_user_identity, identityName));
                }
                // An empty summary hides the view, but the default sign text is still set on it.
                summaryText.setVisibility(TextUtils.isEmpty(user.getSummary()) ? GONE : VISIBLE);
                summaryText.setText(TextUtils.isEmpty(user.getSummary()) ? getResources().getString(R.string.user_sign_default_info) : user.getSummary());

                // The follow label is hidden on the signed-in user's own entry; equals is called
                // on the manager's user id, so that id must not be null here.
                if (UserManager.getInstance().getUserId().equals(user.getUserId())) {
                    followText.setVisibility(View.GONE);
                } else {
                    followText.setVisibility(View.VISIBLE);
                }
                // The selected state and the label both follow isFollow, switching between
                // pv_index_followed and main_tab_follow.
                followText.setSelected(user.isFollow());
                if (user.isFollow()) {
                    followText.setText(R.string.pv_index_followed);
                } else {
                    followText.setText(R.string.main_tab_follow);
                }

                // The avatar is loaded with the shared user-avatar image options.
                ImageLoader.getInstance().display(getContext(), avatarImg, user.getUserIcon(), ImageOptions.getUserAvatarOptions());

            }
        }
    }
}
