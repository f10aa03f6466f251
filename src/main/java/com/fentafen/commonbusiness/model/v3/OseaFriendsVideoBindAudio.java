/*
 * Gson-mapped music bound to a friend video: its basic media data, cover list and owning user,
 * which ModelBusinessUtils reads for the poster image and the online check. The copy constructor
 * rebuilds basic and user through their own copy constructors but leaves covers null, and a null
 * source gives an object whose fields are all null.
 */
package com.fentafen.commonbusiness.model.v3;

import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverType;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaFriendsVideoBindAudio implements Serializable {

    private static final long serialVersionUID = 9087943295065609268L;

    @SerializedName("basic")
    @Expose
    private OseaMediaBasic basic;

    private List<OseaMediaCoverType> covers;

    @SerializedName("user")
    @Expose
    private UserBasic user;

    public OseaFriendsVideoBindAudio() {

    }

    public OseaFriendsVideoBindAudio(OseaFriendsVideoBindAudio source) {
        if (source != null) {
            this.basic = new OseaMediaBasic(source.basic);
            this.user = new UserBasic(source.user);
        }
    }

    public OseaMediaBasic getBasic() {
        return this.basic;
    }

    public List<OseaMediaCoverType> getCovers() {
        return this.covers;
    }

    public UserBasic getUser() {
        return this.user;
    }

    public void setBasic(OseaMediaBasic value) {
        this.basic = value;
    }

    public void setUser(UserBasic value) {
        this.user = value;
    }
}
