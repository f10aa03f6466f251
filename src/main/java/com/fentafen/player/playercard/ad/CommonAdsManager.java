package com.fentafen.player.playercard.ad;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fentafen.commonbusiness.eventbus.AdCardDeleteEvent;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.RecommendAdStyle;
import com.fentafen.net.utils.GsonWrapper;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.ad.model.BaseAdBean;
import com.fentafen.utils.logger.DebugLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommonAdsManager {
    private String TAG = "CommonAdTag";

    /**
     * True only when Play services report SUCCESS. Any other status, such as missing or outdated,
     * gives false.
     */
    public static boolean hasGmsService() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Global.getGlobalContext()) == ConnectionResult.SUCCESS;
    }

    private static class SingleHolder {
        public static CommonAdsManager sInstance = new CommonAdsManager();
    }


    /**
     * MobileAds is initialised only for the flavor where ads are enabled. Otherwise the manager
     * exists but does nothing.
     */
    public CommonAdsManager() {
        if (!isAdvEnable()) {
            return;
        }
        MobileAds.initialize(Global.getGlobalContext(), "null");
        BannerAdsManager.getInstance().init();
    }

    public static CommonAdsManager getInstance() {
        if (SingleHolder.sInstance == null) {
            synchronized (CommonAdsManager.class) {
                if (SingleHolder.sInstance == null) {
                    SingleHolder.sInstance = new CommonAdsManager();
                }
            }
        }
        return SingleHolder.sInstance;
    }

    public synchronized void loadAds() {
        if (!isAdvEnable()) {
            return;
        }
        // The stored switch defaults to true, so ads load unless it has been turned off.
        boolean isShowAdv = NewSPTools.getInstance().getBoolean("osea.ad.open", true);
        if (!isShowAdv) {
            return;
        }
        BannerAdsManager.getInstance().loadAds();
    }

    public void removeAds(final BaseAdBean baseAdBean) {
        if (baseAdBean == null) {
            return;
        }
        EventBus.getDefault().post(new AdCardDeleteEvent(baseAdBean.getAdId()));
    }

    /**
     * Only style 2 (banner) builds a bean. Every other style returns null and no card is inserted.
     */
    public BaseAdBean getAdBean(int adStyle, String adType) {
        switch (adStyle) {
            case 2:
                return BannerAdsManager.getInstance().getAdBean(adType);
        }
        return null;
    }

    private boolean isAdvEnable() {
        return FlavorsManager.getInstance().isOsea();
    }

    public void clearAds(List<CardDataItemForPlayer> list) {
        // Removing through the iterator avoids a ConcurrentModificationException. Every card that
        // carries an ad bean is dropped.
        Iterator<CardDataItemForPlayer> i = list.iterator();
        while (i.hasNext()) {
            CardDataItemForPlayer item = i.next();
            if (item.getBaseAdBean() != null) {
                i.remove();
            }
        }
    }

    /**
     * Inserts ad cards into data in place and returns the same list. It returns null when ads are
     * disabled or either list is null.
     */
    public List<CardDataItemForPlayer> insertAds(final int currentIndex, final List<RecommendAdStyle> adsPostionList, final List<CardDataItemForPlayer> data) {
        if (!isAdvEnable()) {
            return null;
        }
        if (adsPostionList == null || data == null) {
            return null;
        }
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "data.size()=" + data.size() + " start=" + currentIndex);
            DebugLog.e(TAG, GsonWrapper.buildGson().toJson(adsPostionList));
        }
        // Every card gets a divider first. Cards just before a banner lose theirs below.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setDivisionLine(true);
        }
        // Sorts the caller's list in place and rewrites each adPos from currentIndex on, so
        // passing the same list again shifts the positions again.
        Collections.sort(adsPostionList);
        int index = 0;
        // Each entry is shifted by the number of ads inserted before it, because each insertion
        // pushes later items down by one. With currentIndex 0, positions 2, 5 and 9 become 2, 6
        // and 11.
        for (int i = currentIndex; i < adsPostionList.size(); i++) {
            adsPostionList.get(i).getAdStyle().setAdPos(adsPostionList.get(i).getAdStyle().getAdPos() + index);
            index++;
        }
        for (int i = 0; i < adsPostionList.size(); i++) {
            RecommendAdStyle recommendAdStyle = adsPostionList.get(i);
            int cardType = -1;
            if (recommendAdStyle.getAdStyle().getAdStyle() == 1) {
                cardType = CardItemViewFactoryForPlayer.CardType_AdCard_Native;
            }
            if (recommendAdStyle.getAdStyle().getAdStyle() == 2) {
                cardType = CardItemViewFactoryForPlayer.CardType_AdCard_Banner;
            }
            // An unknown style stops the loop, so no later entries in the sorted list are
            // inserted.
            if (cardType == -1) {
                break;
            }
            int inserPos = recommendAdStyle.getAdStyle().getAdPos() + currentIndex;
            // A position past the end of the list appends the ad instead.
            if (inserPos < data.size()) {
                BaseAdBean baseAdBean = getAdBean(recommendAdStyle.getAdStyle().getAdStyle(), recommendAdStyle.getAdStyle().getAdType());
                if (baseAdBean != null) {
                    CardDataItemForPlayer adItem = new CardDataItemForPlayer(cardType);
                    adItem.setBaseAdBean(baseAdBean);
                    data.add(inserPos, adItem);
                }
            } else {
                BaseAdBean baseAdBean = getAdBean(recommendAdStyle.getAdStyle().getAdStyle(), recommendAdStyle.getAdStyle().getAdType());
                if (baseAdBean != null) {
                    CardDataItemForPlayer adItem = new CardDataItemForPlayer(cardType);
                    adItem.setBaseAdBean(baseAdBean);
                    data.add(adItem);
                }
            }
            if (recommendAdStyle.getAdStyle().getAdStyle() == 2) {
                // 这里是横条广告前一个展示的
                inserPos -= 1;
                if (inserPos >= 0) {
                    data.get(inserPos).setDivisionLine(false);
                }
            }
        }
        return data;
    }
}
