/*
 * Records the current user's relation to a media item: follow and favorite flags, a vote state, a
 * purchase flag and a group identity. Gson fills it from JSON, and the setters, toggles and group
 * callbacks change it in place afterwards. The int constants give the allowed values of updown and
 * groupIdentity.
 */
package com.fentafen.commonbusiness.model.v3.media;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaMediaRelation implements Serializable {

    private static final long serialVersionUID = 7299132223500574814L;
    /**
     * These are the values for updown, which getHaveLikeOrUnLike and setHaveLikeOrUnLike read and
     * write.
     */
    public static final int NONE_SUPPORT_OR_OPPOSITION = 0;
    public static final int HAVE_SUPPORT = 1;
    public static final int HAVE_OPPOSITION = 2;
    /**
     * These are the values for groupIdentity. A creator (1) makes both isNoGroupRelation and
     * isSubscribe false.
     */
    public static final int TOPIC_NORMAL = 0;// 普通视频
    public static final int TOPIC_CREATED = 1;// 创建者
    public static final int TOPIC_SUBSCRIBE = 3;// 订阅者

    @SerializedName("follow")
    @Expose
    private boolean follow;

    @SerializedName("favorite")
    @Expose
    private boolean favorite;

    @SerializedName("updown")
    @Expose
    private int updown = 0;

    @SerializedName("buy")
    @Expose
    private boolean buy;                                  // 是否购买  VIP 会员

    @SerializedName("groupIdentity")
    @Expose
    private int groupIdentity;  // 0：无关注关系  1：创建者  3：订阅者

    public OseaMediaRelation() {
    }

    /**
     * A null argument leaves every field at its default, false or 0.
     */
    public OseaMediaRelation(OseaMediaRelation other) {
        if (other != null) {
            this.favorite = other.favorite;
            this.follow = other.follow;
            this.updown = other.updown;
            this.buy = other.buy;
            this.groupIdentity = other.groupIdentity;
        }
    }

    public int getGroupIdentity() {
        return groupIdentity;
    }

    public int getHaveLikeOrUnLike() {
        return updown;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isNoGroupRelation() {
        return groupIdentity == TOPIC_NORMAL;
    }

    public boolean isSubscribe() {
        return groupIdentity == TOPIC_SUBSCRIBE;
    }

    public boolean isSubscribeVip(){
        return buy;
    }

    /**
     * Overwrites any identity, a creator's included, with subscriber; onExitGroupSucess resets it
     * to 0 in the same way.
     */
    public void onAddGroupSucess() {
        groupIdentity = TOPIC_SUBSCRIBE;
    }

    public void onExitGroupSucess() {
        groupIdentity = TOPIC_NORMAL;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setGroupIdentity(int groupIdentity) {
        this.groupIdentity = groupIdentity;
    }

    public void setHaveLikeOrUnLike(int updown) {
        this.updown = updown;
    }

    /**
     * Flips the stored flag only, so two calls restore the first value; toggleFollow works the
     * same way.
     */
    public void toggleFav() {
        favorite = !favorite;
    }

    public void toggleFollow() {
        follow = !follow;
    }
}
