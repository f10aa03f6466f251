/*
 * Gson-mapped holder of four strings read from the JSON keys "idName", "identity", "level" and
 * "uType", each with a plain getter and setter; @Expose marks every field for serializers that
 * honour that annotation.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIdentity {

    @Expose
    @SerializedName("idName")
    private String idName;
    @Expose
    @SerializedName("identity")
    private String identity;
    @Expose
    @SerializedName("level")
    private String level;
    @Expose
    @SerializedName("uType")
    private String uType;

    public String getIdName() {
        return idName;
    }

    public String getIdentity() {
        return identity;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Spelled getuType and setuType with a lowercase u, so callers must use that exact name.
     */
    public String getuType() {
        return uType;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setuType(String uType) {
        this.uType = uType;
    }
}
