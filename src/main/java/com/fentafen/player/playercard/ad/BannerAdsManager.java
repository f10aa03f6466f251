/*
 * Gives one shared instance that builds ad beans from an ad-type string and gives them a shared
 * event handler. getAdBean("admob") returns a bean with style 2, its own hash code as id and the
 * default handler; "facebook" and any other string return null. adType must not be null, since
 * switching on a null String throws NullPointerException.
 */
package com.fentafen.player.playercard.ad;

import com.fentafen.player.playercard.ad.model.BaseAdBean;

public class BannerAdsManager {
    private String TAG = "CommonAdTag";

    private static class SingleHolder {
        public static BannerAdsManager sInstance = new BannerAdsManager();
    }

    /**
     * SingleHolder creates the instance on first access; the synchronized double check only builds
     * another if the public field was set to null.
     */
    public static BannerAdsManager getInstance() {
        if (SingleHolder.sInstance == null) {
            synchronized (BannerAdsManager.class) {
                if (SingleHolder.sInstance == null) {
                    SingleHolder.sInstance = new BannerAdsManager();
                }
            }
        }
        return SingleHolder.sInstance;
    }

    public ICommonAdEvent mCommonAdListener;

    public void init() {
    }

    public synchronized void loadAds() {
    }



    public BaseAdBean getAdBean(String adType) {
        BaseAdBean baseAdBean = null;
        switch (adType) {
            case "admob":
                ICommonAdEvent listener = getDefaultAdListener();
                baseAdBean = new BaseAdBean();
                baseAdBean.setAdStyle(2);
                baseAdBean.setAdType("admob");
                // The id is the bean's hash code as decimal text, for example "12345678".
                baseAdBean.setAdId(baseAdBean.hashCode() + "");
                baseAdBean.setAdEventHandler(listener);
                break;
            case "facebook":

                break;
        }
        return baseAdBean;
    }

    public ICommonAdEvent getDefaultAdListener() {
        // Created on first use and then reused, so every admob bean shares one handler.
        if (mCommonAdListener == null) {
            mCommonAdListener = new CommonAdEventImpl();
        }
        return mCommonAdListener;
    }
}
