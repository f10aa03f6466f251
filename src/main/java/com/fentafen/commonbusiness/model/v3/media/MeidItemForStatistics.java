/*
 * Carries statistics context for a media item: three string ids (push task, push message,
 * impression), a source code and a page code. getCurrentPage substitutes the source code when the
 * page code is unset.
 */
package com.fentafen.commonbusiness.model.v3.media;

import java.io.Serializable;

public class MeidItemForStatistics implements Serializable {
    private static final long serialVersionUID = -843994673757423085L;

    private String mPushMsgTaskId;

    private String impressionId;

    private String mPushMsgId;

    /**
     * Both ints start at -1, which getCurrentPage treats as unset for currentPage.
     */
    private int statisticFromSource = -1;
    private int currentPage = -1;

    public MeidItemForStatistics() {

    }

    /**
     * Copies field by field. A null source leaves the defaults in place: null ids and -1 for both
     * ints.
     */
    public MeidItemForStatistics(MeidItemForStatistics src) {
        if (src != null) {
            mPushMsgTaskId = src.mPushMsgTaskId;
            impressionId = src.impressionId;
            mPushMsgId = src.mPushMsgId;
            statisticFromSource = src.statisticFromSource;
            currentPage = src.currentPage;
        }
    }


    // -1 means no page was set; fall back to the statistic source
    public int getCurrentPage() {
        // Example: currentPage -1 with statisticFromSource 4 yields 4. If both are -1 the result
        // is -1, and any currentPage other than -1, including 0, is returned as is.
        return currentPage == -1 ? statisticFromSource : currentPage;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getPushMsgId() {
        return mPushMsgId;
    }

    public String getPushMsgTaskId() {
        return mPushMsgTaskId;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setPushMsgId(String mPushMsgId) {
        this.mPushMsgId = mPushMsgId;
    }

    public void setPushMsgTaskId(String mPushMsgTaskId) {
        this.mPushMsgTaskId = mPushMsgTaskId;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }
}
