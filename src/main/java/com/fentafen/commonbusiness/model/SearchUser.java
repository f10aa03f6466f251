/*
 * One user in search results, split by Gson into three parts from the JSON keys "ident",
 * "relation" and "basic". Each getter returns its part, or null when that key was missing, and
 * setters replace the stored reference without copying it.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchUser {
    @Expose
    @SerializedName(value = "ident")
    private UserIdentity identity;

    @Expose
    @SerializedName(value = "relation")
    private Relation relation;

    @Expose
    @SerializedName(value = "basic")
    private UserBasic userBasic;

    public UserIdentity getIdentity() {
        return identity;
    }

    public Relation getRelation() {
        return relation;
    }

    public UserBasic getUserBasic() {
        return userBasic;
    }

    public void setIdentity(UserIdentity identity) {
        this.identity = identity;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public void setUserBasic(UserBasic userBasic) {
        this.userBasic = userBasic;
    }
}
