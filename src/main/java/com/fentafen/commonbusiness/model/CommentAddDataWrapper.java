package com.fentafen.commonbusiness.model;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * The comment under "info" plus an int under "ret"; ret reads 0 if never set.
 */
public class CommentAddDataWrapper {

    @SerializedKey("info")
    @FieldAnnotation
    private CommentBean comment;

    @SerializedKey("ret")
    @FieldAnnotation
    private int ret;

    public CommentBean getComment() {
        return comment;
    }

    public int getRet() {
        return ret;
    }
}
