/*
 * Share settings returned by the server, all kept as strings: two counts under the separate keys
 * "count" and "cnt", a red packet id and the URL to share. Values are stored as sent, so a caller
 * must parse any number itself.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareConfigResult {

    @Expose
    @SerializedName(value = "count")
    private String count;

    @Expose
    @SerializedName(value = "redpackId")
    private String redpackId;

    @Expose
    @SerializedName(value = "cnt")
    private String cnt;

    @Expose
    @SerializedName(value = "shareUrl")
    private String shareUrl;

    public String getCnt() {
        return cnt;
    }

    public String getCount() {
        return count;
    }

    public String getRedpackId() {
        return redpackId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setRedpackId(String redpackId) {
        this.redpackId = redpackId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Builds a debug string with each value in single quotes; a null field prints as 'null'. For
     * example, count "3" with no cnt gives count='3' and cnt='null'.
     */
    @Override
    public String toString() {
        return "ShareConfigResult{" +
                "count='" + count + '\'' +
                ", redpackId='" + redpackId + '\'' +
                ", cnt='" + cnt + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
