/*
 * Shows the card data's user as an avatar and a name, and sends CardAction 2 on any tap on the
 * card.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelteno.view.CircleImageView;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.img.ImageLoader;

public class FavMsgMoreUserCardViewImpl extends ICardItemViewForMain {
    private CircleImageView userIcon;
    private TextView userNameText;

    public FavMsgMoreUserCardViewImpl(Context context) {
        super(context);
    }

    public FavMsgMoreUserCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavMsgMoreUserCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_fav_user_card_item_view;
    }

    @Override
    protected void initChildViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon_img);
        userNameText = (TextView) findViewById(R.id.user_name_txt);
        // Only the card itself is registered as clickable, and onItemClick does not check which
        // view was tapped.
        setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        attachPresenter(new CardAction(2));
    }

    @Override
    protected void bindData(CardDataItemForMain layoutData) {
        // A null user leaves both views untouched. A null icon skips loading, so the previous
        // image stays, while a null name shows as empty text.
        UserBasic user = layoutData.getUser();
        if (user != null) {
            if (user.getUserIcon() != null) {
                ImageLoader.getInstance().displayImage(getContext(), userIcon, user.getUserIcon(), ImageOptions.getUserIconPlaceholder());
            }
            userNameText.setText(user.getUserName() == null ? "" : user.getUserName());
        }
    }
}
