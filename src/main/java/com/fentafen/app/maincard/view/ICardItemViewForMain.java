/*
 * Base class for main-screen card views that routes the three AbsCardItemView callbacks to
 * optional hooks, each empty by default: initUi goes to initChildViews, displayDataOnView to
 * bindData, and onViewClick to onItemClick. A subclass that overrides the callbacks directly
 * bypasses both the hooks and the cardData field.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.card.AbsCardItemView;

public abstract class ICardItemViewForMain extends AbsCardItemView<CardDataItemForMain, CardEventParamsForMain> {

    public ICardItemViewForMain(Context context) {
        super(context);
    }

    public ICardItemViewForMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICardItemViewForMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Card data of the last binding, for cards written against the initChildViews / bindData /
     * onItemClick hooks below.
     */
    protected CardDataItemForMain cardData;

    @Override
    protected void initUi() {
        initChildViews();
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain cardDataItem) {
        // The item is stored before bindData runs, so the hook and any later click handling can
        // read the current item.
        cardData = cardDataItem;
        bindData(cardDataItem);
    }

    @Override
    public void onViewClick(View v) {
        onItemClick(v);
    }

    protected void initChildViews() {
    }

    protected void bindData(CardDataItemForMain layoutData) {
    }

    public void onItemClick(View view) {
    }

    /**
     * Only forwards the event to sendCardEvent.
     */
    protected void attachPresenter(CardEventParamsForMain cardEventParams) {
        sendCardEvent(cardEventParams);
    }
}
