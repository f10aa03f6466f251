/*
 * Gives list-style names to inherited card calls: clearData, getDataList and addData each forward
 * to the adapter's own card-item methods.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;

import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.ICardItemViewFactory;

import java.util.List;

/**
 * Card list adapter of the old search screen: the same list adapter with the data calls that
 * screen uses.
 */
public class MainCardAdapter extends CardRecyclerViewAdapterForMain {

    public MainCardAdapter(Context context, CardEventListener<CardDataItemForMain, CardEventParamsForMain> eventListener, ICardItemViewFactory<CardDataItemForMain, CardEventParamsForMain> factory) {
        super(context, eventListener, factory);
    }

    public void clearData() {
        cleanCardItem();
    }

    public List<CardDataItemForMain> getDataList() {
        return getCardDataItemList();
    }

    /**
     * The cast is unchecked, so callers must pass only CardDataItemForMain elements. Any other
     * card type is not caught here; it fails with ClassCastException only when an element is later
     * read as CardDataItemForMain.
     */
    @SuppressWarnings("unchecked")
    public void addData(List<? extends CardDataItem> data) {
        addCardItem((List<CardDataItemForMain>) data);
    }
}
