/*
 * Tab entry read from the JSON keys tabType, tabTitle and tabSource. The tabType string doubles as
 * the tab id, the page size starts at 30 and can be changed with setPageDef, and any object can be
 * attached as extra data. Page state is created lazily in two ways: getPageStateData builds a
 * state and clears it, while savePage builds one if needed and copies another state's user id and
 * dirty flag into it.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 拉取频道数据所需要的元素
 * 以及拉取下来的数据
 */
public class CommmonStrTypeNavDataWrap implements BaseTitleNav {

    private static final long serialVersionUID = 2681857519059733343L;

    @Expose
    @SerializedName("tabType")
    public String requestType;

    @Expose
    @SerializedName("tabTitle")
    public String title;

    @Expose
    @SerializedName("tabSource")
    public int tabSource;

    private PageStateData pageStateData;

    //分页加载的pageSize
    private int pageDef = 30;

    private Object extra;

    public CommmonStrTypeNavDataWrap() {
    }

    public Object getEtra() {
        return extra;
    }


    /**
     * Null when tabType was absent from the JSON.
     */
    public String getId() {
        return requestType;
    }


    public String getMultiContentPage() {
        return null;
    }

    public int getPagDef() {
        return pageDef;
    }

    public PageStateData getPageStateData() {
        // A new PageStateData starts dirty with reason CHANGE_PAGE_FIRST_INIT, so resetting it
        // makes a tab first reached through this getter read as clean.
        if (pageStateData == null) {
            pageStateData = new PageStateData();
            pageStateData.resetDirtyFlag();
        }
        return pageStateData;
    }

    public String getTitle() {
        return title;
    }

    /**
     * copy moves only the user id and dirty flag, so a state created here keeps its initial reason
     * CHANGE_PAGE_FIRST_INIT (0x10) even after the copy.
     */
    public void savePage(PageStateData homeDataState) {
        if (pageStateData == null) {
            pageStateData = new PageStateData();
        }
        pageStateData.copy(homeDataState);
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setPageDef(int pageDef) {
        this.pageDef = pageDef;
    }

    @Override
    public String toString() {
        return "HomeNavDataWrap{" +
                " requestType =" + requestType +
                ", title='" + title + '\'' +
                '}';
    }
}
