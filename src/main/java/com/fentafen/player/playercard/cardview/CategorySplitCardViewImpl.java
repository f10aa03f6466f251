/*
 * Divider card that shows a category name taken from the data item's comment content string; the
 * CMD_UPDATE_COMMENT_CONTENT command can replace that text later.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

/**
 * 类别分割卡片
 */
public class CategorySplitCardViewImpl extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {
    protected TextView mCategoryNameTx;

    public CategorySplitCardViewImpl(Context context) {
        super(context);
    }

    public CategorySplitCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategorySplitCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Object commandForCardItem(int command, Object... param) {
        switch (command) {
            case CardCommandDef.CMD_UPDATE_COMMENT_CONTENT:
                // Ignored unless the first parameter is a CharSequence and a data item is bound;
                // the text goes into the data item as well as the view, so a later rebind shows
                // the new name.
                if (param != null && param.length > 0 && param[0] instanceof CharSequence && mCardDataItem != null) {
                    CharSequence content = (CharSequence) param[0];
                    mCardDataItem.setCommentContentString(content);
                    mCategoryNameTx.setText(content);
                }
                return null;
        }
        // Every other command is ignored, and every command returns null.
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_split;
    }

    @Override
    protected void initUi() {
        mCategoryNameTx = (TextView) findViewById(R.id.player_card_category_split_name);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer itemData) {
        mCategoryNameTx.setText(itemData.getCommentContentString());
    }

    /**
     * Taps on the divider do nothing.
     */
    @Override
    public void onViewClick(View v) {

    }
}
