package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.card.AbsCardItemView;

/**
 * Common base for main-list cards that fixes the data type to CardDataItemForMain and the event
 * type to CardEventParamsForMain. The constructors only forward.
 */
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
}
