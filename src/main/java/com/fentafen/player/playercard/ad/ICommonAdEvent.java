/*
 * Callbacks through which ad views report clicks and exposures for an ad bean; CommonAdEventImpl
 * implements them.
 */
package com.fentafen.player.playercard.ad;

import com.fentafen.player.playercard.ad.model.BaseAdBean;

public interface ICommonAdEvent {

    //点击事件
    void onClickEvent(BaseAdBean baseAdBean);

    //开始展示事件
    void onExposureEvent(BaseAdBean baseAdBean);

    //开始展示事件
    void onExposureNativeEvent(BaseAdBean baseAdBean);
}
