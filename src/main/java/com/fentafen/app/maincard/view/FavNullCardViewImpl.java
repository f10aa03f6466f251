/*
 * Inflates msg_fav_null_card_item_view as a card that binds no child views, shows no card data and
 * reacts to no clicks, because all three hooks are empty.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;

public class FavNullCardViewImpl extends ICardItemViewForMain {
    public FavNullCardViewImpl(Context context) {
        super(context);
    }

    public FavNullCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavNullCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_fav_null_card_item_view;
    }

    @Override
    protected void initChildViews() {

    }

    @Override
    public void onItemClick(View view) {

    }

    /**
     * Card data is ignored, so this card looks the same for every item.
     */
    @Override
    protected void bindData(CardDataItemForMain layoutData) {

    }
}
