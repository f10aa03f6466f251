/*
 * Decides which list cards count as shown to the user and passes their videos to the
 * ClientShowHelper base class for exposure counting. Three flags (visible to user, hidden, in
 * background) and the host's FilterStrategy decide when a count may start. A count walks the
 * visible positions, keeps cards that are on screen by at least half their height, are not the
 * playing view and pass the type filter. Each kept card's video that has not been delivered yet is
 * tagged with the current nav id. Stopping only needs the strategy's switch and a non-empty list,
 * so hiding, pausing or going invisible halts counting right away.
 */
package com.fentafen.player.clientshow;

import android.view.View;

import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.clientshow.ClientShowHelper;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.SystemProperty;

import java.util.ArrayList;
import java.util.List;

public class ClientShowHelperForPlayer  extends  ClientShowHelper{

    /**
     * Starts true, so a helper that never receives setUserVisiblity still counts.
     */
    private boolean mIsVisibleToUser = true;
    private boolean mIsHidden;

    private boolean isInBackground;

    /**
     * Supplied by the host list; it gives visible positions, child views, the view now playing and
     * the card-type filter.
     */
    private FilterStrategy mFilter;

    public ClientShowHelperForPlayer(int source, FilterStrategy filter) {
        super(String.valueOf(source));
        mFilter = filter;
    }



    /**
     * Returns views in position order from first to last visible; positions whose child is missing
     * are skipped.
     */
    private List<ICardItemView<CardDataItemForPlayer,CardEventParamsForPlayer>> findCurrentDisplayItemForClientShow(){
        List<ICardItemView<CardDataItemForPlayer, CardEventParamsForPlayer>> result=new ArrayList<>();
        View playAnchor= mFilter.getCurrentPlaySquare();
        int first=mFilter.findFirstVisibleItemPos();
        int last=mFilter.findLastVisibleItemPos();
        int location[]=new int[2];
        int height=0;
        // Area covered at the top of the screen: the default top bar height plus the status bar.
        int topHeight = Constants.getDefaultTopHeight(Global.getGlobalContext())// actionBar
                + SystemProperty.getStatusBarHeight(Global.getGlobalContext());
        int bottomHeight = Constants.getDefaultBottomHeight(Global.getGlobalContext());
        for(int i=first;i<=last;i++){
            View v= mFilter.findChildAtPos(i);
            if(v!=null){
                height=v.getHeight();
                // A card counts when its top edge lies in [topHeight - h/2, screenHeight - h/2 -
                // bottomHeight): with h 400, top 200, bottom 150 and screen 2000 the range is [0,
                // 1650), so a card at y -10 or 1650 is left out.
                int min_y=-height/2 + topHeight;
                int max_y=Constants.getScreenHeight()
                        -(height/2)
                        -bottomHeight;
                // The view currently playing is never counted here.
                if(v!=playAnchor){
                    v.getLocationOnScreen(location);
                    if(v instanceof ICardItemViewForPlayer){
                        ICardItemViewForPlayer item=(ICardItemViewForPlayer)v;
                        if(location[1] >= min_y
                                && location[1] < max_y){
                            // Cards with no data item are dropped, and the strategy's onfilter
                            // decides by card type.
                            if(item.getCardDataItem()!=null
                                    && mFilter.onfilter(item.getCardDataItem().getCardType())) {
                                if (DebugLog.isDebug()
                                        && item.getCardDataItem().getOseaMediaItem() != null
                                        && item.getCardDataItem().getOseaMediaItem().getBasic() != null) {
                                    DebugLog.i("ClientShowHelper", "clientShow", "startCalculateClientShow title = " + item.getCardDataItem().getOseaMediaItem().getBasic().getTitle());
                                }
                                result.add(item);
                            }

                        }
                    }
                }

            }
        }

        return  result;
    }


    /**
     * Returns null, not an empty list, when nothing is displayed, and that null is what the base
     * class then receives.
     */
    private List<OseaVideoItem> queryCurrentDisplayItem(List<ICardItemView<CardDataItemForPlayer, CardEventParamsForPlayer>> displayItems) {
        if (displayItems == null || displayItems.isEmpty()) {
            return null;
        }
        List<OseaVideoItem> result = new ArrayList<>(displayItems.size());
        for (ICardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> cardItem : displayItems) {
            OseaVideoItem mostPerfectItem = cardItem.getCardDataItem().getRealPerfectVideo();
            if (mostPerfectItem != null) {
                if (DebugLog.isDebug() && mostPerfectItem.getBasic() != null) {
                    DebugLog.i("ClientShowHelper", "queryCurrentDisplayItem title = " + mostPerfectItem.getBasic().getTitle() + " 已经曝光："+mostPerfectItem.isClientShowDeliver());
                }
                // Videos already marked as delivered are skipped; the rest get the current nav id
                // set on the item itself before they are passed on.
                if (!mostPerfectItem.isClientShowDeliver()) {
                    mostPerfectItem.belongNavId = GlobalDeliverDataHolder.getInstance().navId;
                    result.add(mostPerfectItem);
                }
            }
        }
        return result;
    }



    private void startCalculateClientShow(){
        // Counts only when the strategy wants exposure, the page is neither hidden nor in the
        // background, the user can see it and the list has children.
        if(mFilter.isNeedClientShow() && !mIsHidden && !isInBackground && mIsVisibleToUser && mFilter.getChildCount()>0) {
            if (DebugLog.isDebug()) {
                DebugLog.w("ClientShowHelper", "clientShow", "startCalculateClientShow");
            }
            startCalculateClientShowImplForPlayer(findCurrentDisplayItemForClientShow());
        }else{
            if (DebugLog.isDebug()) {
                DebugLog.w("ClientShowHelper", "clientShow", "startCalculateClientShow ignore");
            }
        }
    }

    private void stopCalculateClientShow(){
        // Ignores the visibility flags so a stop always goes through when the list has children.
        if(mFilter.isNeedClientShow()  && mFilter.getChildCount()>0) {
            if (DebugLog.isDebug()) {
                DebugLog.w("ClientShowHelper", "clientShow", "stopCalculateClientShow");
            }
            stopCalculateClientShowImpl();
        }else{
            if (DebugLog.isDebug()) {
                DebugLog.w("ClientShowHelper", "clientShow", "stopCalculateClientShow ignore");
            }
        }
    }


    public void onHidenChange(boolean hidden) {
        mIsHidden = hidden;
        if (mIsHidden) {
            stopCalculateClientShow();
        }else{
            startCalculateClientShow();
        }
    }

    /**
     * Stops only if counting could have been running; when hidden or invisible it was already
     * stopped.
     */
    public void onLifePasue() {
        isInBackground = true;

        if(mIsVisibleToUser && !mIsHidden) {
            stopCalculateClientShow();
        }
    }

    public void onLifeResume() {
        isInBackground=false;
        startCalculateClientShow();
    }

    public void onLoadDataSucess() {
        startCalculateClientShow();
    }

    public void onScrollStateTriger() {
        startCalculateClientShow();
    }


    public void setUserVisiblity(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            startCalculateClientShow();
        } else {
            // 不可见的时候不做计算
            stopCalculateClientShow();
        }
    }


    /**
     * Public entry that turns the given card views into undelivered videos and starts the
     * base-class count on them.
     */
    public void startCalculateClientShowImplForPlayer(List<ICardItemView<CardDataItemForPlayer, CardEventParamsForPlayer>> cardItem){
        super.startCalculateClientShowImpl(queryCurrentDisplayItem(cardItem));

    }


    /**
     * The loop in findCurrentDisplayItemForClientShow runs from findFirstVisibleItemPos to
     * findLastVisibleItemPos inclusive and passes each position to findChildAtPos; onfilter
     * returning true keeps a card type.
     */
    public   interface  FilterStrategy{

        boolean isNeedClientShow();

        int getChildCount();

        int findLastVisibleItemPos();

        int findFirstVisibleItemPos();

        View findChildAtPos(int countIndex);

        View getCurrentPlaySquare();

        boolean onfilter(int code);

    }
}
