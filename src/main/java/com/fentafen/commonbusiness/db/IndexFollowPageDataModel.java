/*
 * DBFlow model that caches one page's data as a JSON string, keyed by a page id and stamped with
 * the time loading finished, all through plain getters and setters.
 */
package com.fentafen.commonbusiness.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class IndexFollowPageDataModel extends BaseModel {
    private long loadTime; //记录数据加载完成时间

    private String pageData; //已json字符串格式存储首页焦点页数据

    private int pageId;

    private int _id;


    public long getLoadTime() {
        return loadTime;
    }

    public String getPageData() {
        return pageData;
    }

    public int getPageId() {
        return pageId;
    }

    public int get_id() {
        return this._id;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Stores the string as given without parsing it, so the caller must supply valid JSON.
     */
    public void setPageData(String data) {
        this.pageData = data;
    }

    public void setPageId(int id) {
        this.pageId = id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
