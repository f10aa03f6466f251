package com.fentafen.commonbusiness.model.web;

import java.util.List;

import v1.FieldAnnotation;
import v1.SerializedKey;

public class H5ActionRspWrap<T> {
    @SerializedKey(value = "list")
    @FieldAnnotation
    public List<T> list;
    @SerializedKey(value = "index")
    @FieldAnnotation
    public int index;

    public List<T> getList() {
        return list;
    }

    public static class ListBean {
        @SerializedKey(value = "1")
        public FirstBean first;

        public static class FirstBean {

            @SerializedKey(value = "height")
            public int height;
            @SerializedKey(value = "mediaId")
            public long mediaId;
            @SerializedKey(value = "size")
            public int size;
            @SerializedKey(value = "sortId")
            public int sortId;
            @SerializedKey(value = "type")
            public int type;
            @SerializedKey(value = "url")
            public String url;
            @SerializedKey(value = "width")
            public int width;
        }
    }
}
