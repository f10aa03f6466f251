/*
 * Home tab built from a numeric navId and a title, both also mapped from JSON. The id seen through
 * BaseTitleNav is navId as a decimal string, the page size is fixed at 18, and there is no extra
 * data. The multi content page string is stored as given. Page state is created on first access
 * and left in its initial dirty state with reason CHANGE_PAGE_FIRST_INIT, so a newly seen tab
 * reads as needing data; savePage copies the user id and dirty flag into it.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeNavDataWrap implements BaseTitleNav {

    private static final long serialVersionUID = 2681857519059733343L;

    @Expose
    @SerializedName("navId")
    public int navId;

    @Expose
    @SerializedName("title")
    public String title;

    private PageStateData pageStateData;

    public HomeNavDataWrap(int navId, String title) {
        this.navId = navId;
        this.title = title;
    }

    public Object getEtra() {
        return null;
    }

    /**
     * For example, navId 7 gives "7"; the id is never null, even for a default navId of 0.
     */
    public String getId() {
        return String.valueOf(navId);
    }

    private String multiContentPage;

    @Override
    public String getMultiContentPage() {
        return multiContentPage;
    }

    public int getPagDef() {
        return 18;
    }

    /**
     * Unlike the tab in CommmonStrTypeNavDataWrap, the new state is not reset here, so
     * isDataDirty() is true on first access.
     */
    public PageStateData getPageStateData() {
        if (pageStateData == null) {
            pageStateData = new PageStateData();
        }
        return pageStateData;
    }

    public String getTitle() {
        return title;
    }

    public void savePage(PageStateData homeDataState) {
        if (pageStateData == null) {
            pageStateData = new PageStateData();
        }
        pageStateData.copy(homeDataState);
    }

    public void setMultiContentPage(String multiContentPage) {
        this.multiContentPage = multiContentPage;
    }

    @Override
    public String toString() {
        return "HomeNavDataWrap{" +
                "navId=" + navId +
                ", title='" + title + '\'' +
                ", pageStateData=" + pageStateData +
                '}';
    }
}
