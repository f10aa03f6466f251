/*
 * Card view base that decides whether the bound item may be accessed by asking OseaFriendsUtils,
 * passing the host Activity, the item's media and its top flag.
 */
package com.fentafen.player.playercard.cardview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.v1.utils.OseaFriendsUtils;

/**
 * 添加权限控制
 */
public abstract class PermissionCardItemViewForPlayer extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {

    public PermissionCardItemViewForPlayer(Context context) {
        super(context);
    }

    public PermissionCardItemViewForPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionCardItemViewForPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false when no data is bound. Otherwise the context must be an Activity, and a null
     * media item is passed on as it is.
     */
    protected boolean checkCardItemAccessPermission(View view) {
        if (mCardDataItem == null) {
            return false;
        }
        OseaVideoItem videoItem = mCardDataItem.getOseaMediaItem();
        return OseaFriendsUtils.checkCardItemAccessPermission((Activity) getContext(),videoItem,mCardDataItem.isTop());
    }
}
