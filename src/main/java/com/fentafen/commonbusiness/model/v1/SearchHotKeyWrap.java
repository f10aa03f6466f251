/*
 * One search hot key from JSON: hotTitle fills title and search fills the int searchId. It is
 * Serializable with a fixed serialVersionUID, and toString lists searchId and title.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchHotKeyWrap implements Serializable {
    private static final long serialVersionUID = 2681857519059733343L;

    @Expose
    @SerializedName("hotTitle")
    public String title;

    @Expose
    @SerializedName("search")
    public int searchId;

    @Override
    public String toString() {
        return "HomeNavDataWrap{" +
                "searchId=" + searchId +
                ", title='" + title + '\'' +
                '}';
    }
}
