/*
 * Contract a view implements so its presenter can read the page identifier and the context.
 */
package com.fentafen.commonbusiness.base.basemvps;

import android.content.Context;

public interface BaseMvpView {
    /**
     * 获取页面唯一标识
     */
    int getPageDef();

    /**
     * @return 获取当前V中的context
     */
    Context getContext();
}
