package com.fentafen.commonbusiness.model;

import v1.a_2;
import v1.c_2;

/**
 * All four values are kept as strings, including count and cnt, which are separate fields; nothing
 * here parses them to numbers.
 */
public class ShareConfigResult {

    @a_2
    @c_2(value = "count")
    private String count;

    @a_2
    @c_2(value = "redpackId")
    private String redpackId;

    @a_2
    @c_2(value = "cnt")
    private String cnt;

    @a_2
    @c_2(value = "shareUrl")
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
     * Prints every field, nulls as "null", for logging.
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
