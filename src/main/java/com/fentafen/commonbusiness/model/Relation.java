package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's relation to a user found by search.
 */
public class Relation {

    @SerializedName("follow")
    @Expose
    private String follow;

    /** "1" when the signed-in user follows that user. */
    public String getFollow() {
        return follow;
    }
}
