package com.fentafen.commonbusiness.model;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Fields are public and read directly. data is null until set, so check it before reading
 * bodyHeight.
 */
public class H5RspInfo {

    @FieldAnnotation
    @SerializedKey("code")
    public int code;

    @FieldAnnotation
    @SerializedKey("data")
    public DataBean data;
    public static class DataBean {
        @FieldAnnotation
        @SerializedKey("bodyHeight")
        public int bodyHeight;

    }

    @FieldAnnotation
    @SerializedKey("msg")
    public String msg;

}
