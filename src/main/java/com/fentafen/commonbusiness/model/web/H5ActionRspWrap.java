/*
 * Generic Gson wrapper for a web response holding a list of T and an int index, with a nested
 * ListBean model for media entries.
 */
package com.fentafen.commonbusiness.model.web;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class H5ActionRspWrap<T> {
    @SerializedName(value = "list")
    @Expose
    public List<T> list;
    /**
     * A primitive int, so a missing "index" key reads as 0, not null.
     */
    @SerializedName(value = "index")
    @Expose
    public int index;

    public List<T> getList() {
        return list;
    }

    public static class ListBean {
        @SerializedName(value = "1")
        public FirstBean first;

        public static class FirstBean {

            @SerializedName(value = "height")
            public int height;
            @SerializedName(value = "mediaId")
            public long mediaId;
            @SerializedName(value = "size")
            public int size;
            @SerializedName(value = "sortId")
            public int sortId;
            @SerializedName(value = "type")
            public int type;
            @SerializedName(value = "url")
            public String url;
            @SerializedName(value = "width")
            public int width;
        }
    }
}
