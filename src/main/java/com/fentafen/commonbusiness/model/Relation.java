package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's relation to a user found by search.
 */
public class Relation {

    @SerializedName("follow")
    @Expose
    private boolean follow;
}
