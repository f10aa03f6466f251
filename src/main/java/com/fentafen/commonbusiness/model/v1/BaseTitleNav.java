/*
 * Serializable tab contract: id, title, page size, extra data, multi content page, and the
 * PageStateData saved for the tab.
 */
package com.fentafen.commonbusiness.model.v1;

import java.io.Serializable;

public interface BaseTitleNav extends Serializable{
    String getId();
    int getPagDef();
    String getTitle();

    /**
     * 返回该TaB绑定的扩展数据
     * @return
     */
    Object getEtra();

    PageStateData getPageStateData();

    void savePage(PageStateData homeDataState);

    String getMultiContentPage();
}
