/*
 * Binds the shared card list adapter to this app's card data type and event type. Screens get
 * their item views from the given factory and their card events through the given listener, both
 * typed for the main card model.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;

import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.card.CardEventListener;
import com.fentafen.commonbusiness.card.CardRecyclerViewAdapter;
import com.fentafen.commonbusiness.card.ICardItemViewFactory;

/**
 * Card list adapter of the app's own lists (messages, users, groups).
 */
public class CardRecyclerViewAdapterForMain extends CardRecyclerViewAdapter<CardDataItemForMain, CardEventParamsForMain> {

    public CardRecyclerViewAdapterForMain(Context context, CardEventListener<CardDataItemForMain, CardEventParamsForMain> eventListener, ICardItemViewFactory<CardDataItemForMain, CardEventParamsForMain> factory) {
        super(context, eventListener, factory);
    }
}
