/*
 * Video list tab built from navId, title and pageType. navId and title also map from JSON, but
 * pageType has no JSON annotations and is set only by the constructor. The id is navId as a
 * decimal string, extra data is always null, and the multi content page string is stored as given.
 * Page state is created on first access and left dirty with reason CHANGE_PAGE_FIRST_INIT;
 * savePage copies the user id and dirty flag into it.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoListDataWrap implements BaseTitleNav {

    private static final long serialVersionUID = 2681857519059733343L;

    @Expose
    @SerializedName("navId")
    public int navId;

    @Expose
    @SerializedName("title")
    public String title;

    private int pageType;

    private PageStateData pageStateData;

    public VideoListDataWrap(int navId, String title,int pageType) {
        this.navId = navId;
        this.title = title;
        this.pageType = pageType;
    }

    public Object getEtra() {
        return null;
    }

    public String getId() {
        return String.valueOf(navId);
    }

    private String multiContentPage;

    @Override
    public String getMultiContentPage() {
        return multiContentPage;
    }

    public int getPagDef() {
        // Returns the constructor's pageType; for example, new VideoListDataWrap(3, "t",
        // 20).getPagDef() is 20.
        return pageType;
    }

    public PageStateData getPageStateData() {
        // Unlike the tab in CommmonStrTypeNavDataWrap, the new state is not reset, so the tab
        // first reads as dirty.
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
