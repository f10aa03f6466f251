/*
 * Gson target for the reply to adding a comment: the created CommentBean under info and an integer
 * result under ret.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentAddDataWrapper {

    @SerializedName("info")
    @Expose
    private CommentBean comment;

    @SerializedName("ret")
    @Expose
    private int ret;

    public CommentBean getComment() {
        return comment;
    }

    /**
     * Stays 0 when the JSON has no ret key, because an int field cannot be null.
     */
    public int getRet() {
        return ret;
    }
}
