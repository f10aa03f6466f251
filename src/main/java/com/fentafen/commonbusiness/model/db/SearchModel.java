/*
 * Search-history row stored by DBFlow, with one row per keyword as mapped by SearchModel_Table.
 */
package com.fentafen.commonbusiness.model.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchModel extends BaseModel {
    /**
     * Primary key column, so saving a keyword that is already stored replaces that row.
     */
    public String keyWord;

    /**
     * 最后一次查询时间
     */
    public long lastQueryTime;

    /**
     * 第一次查询时间
     */
    public long firstQueryTime;
    public int queryCount;

    @Override
    public String toString() {
        return "SearchModel{" +
                "keyWord='" + keyWord + '\'' +
                ", lastQueryTime=" + lastQueryTime +
                ", firstQueryTime=" + firstQueryTime +
                ", queryCount=" + queryCount +
                '}';
    }
}
