/*
 * Turns ad click and exposure callbacks into Statistics events. Each method ignores a null bean,
 * maps ad type "facebook" to source 1 and "admob" to source 2, and drops any other type. It then
 * sends the source, the ad style, the fixed string "18" and the ad id for facebook beans or an
 * empty string otherwise.
 */
package com.fentafen.player.playercard.ad;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.player.playercard.ad.model.BaseAdBean;

public class CommonAdEventImpl implements ICommonAdEvent {
    @Override
    public void onClickEvent(BaseAdBean baseAdBean) {
        if (baseAdBean == null) {
            return;
        }
        // -1 marks an unknown type so the event is dropped below.
        int source = -1;
        if ("facebook".equals(baseAdBean.getAdType())) {
            source = 1;
        }
        if ("admob".equals(baseAdBean.getAdType())) {
            source = 2;
        }
        if (source == -1) {
            return;
        }
        // Only facebook beans send their id; admob beans send an empty string.
        Statistics.sendAdsClickEvent(source, baseAdBean.getAdStyle(), "18", "facebook".equals(baseAdBean.getAdType()) ? baseAdBean.getAdId() : "");
    }

    @Override
    public void onExposureEvent(BaseAdBean baseAdBean) {
        if (baseAdBean == null) {
            return;
        }
        int source = -1;
        if ("facebook".equals(baseAdBean.getAdType())) {
            source = 1;
        }
        if ("admob".equals(baseAdBean.getAdType())) {
            source = 2;
        }
        if (source == -1) {
            return;
        }
        Statistics.sendAdsShowEvent(source, baseAdBean.getAdStyle(), "18", "facebook".equals(baseAdBean.getAdType()) ? baseAdBean.getAdId() : "");
    }

    @Override
    public void onExposureNativeEvent(BaseAdBean baseAdBean) {
        if (baseAdBean == null) {
            return;
        }
        int source = -1;
        if ("facebook".equals(baseAdBean.getAdType())) {
            source = 1;
        }
        if ("admob".equals(baseAdBean.getAdType())) {
            source = 2;
        }
        if (source == -1) {
            return;
        }
        Statistics.sendAdsNativeShowEvent(source, baseAdBean.getAdStyle(), "18", "facebook".equals(baseAdBean.getAdType()) ? baseAdBean.getAdId() : "");
    }
}
