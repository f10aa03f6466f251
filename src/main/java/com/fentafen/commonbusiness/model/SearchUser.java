package com.fentafen.commonbusiness.model;

import v1.a_2;
import v1.c_2;

/**
 * One search result: identity, relation and basic profile. Each part stays null until set, so a
 * result may carry a profile with no relation.
 */
public class SearchUser {
    @a_2
    @c_2(value = "ident")
    private UserIdentity identity;

    @a_2
    @c_2(value = "relation")
    private Relation relation;

    @a_2
    @c_2(value = "basic")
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
