/*
 * Holds seven integer counters that Gson reads from JSON through the @SerializedName keys, and
 * passes them between Android components as a Parcelable. Gson fills the fields directly. The
 * Parcel constructor and writeToParcel move the same seven ints in one fixed sequence, and CREATOR
 * rebuilds an instance from a parcel. Getters and setters do no checks, so any int, including a
 * negative one, is kept as it is.
 */
package com.fentafen.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDataWrapper implements Parcelable {

    @SerializedName("favoriteNum")
    @Expose
    private  int  favoriteNum;

    @SerializedName("followNum")
    @Expose
    private  int followNum;

    /**
     * The JSON key is "comment", not "commentNum". Changing the key breaks parsing, but the field
     * name can change freely.
     */
    @SerializedName("comment")
    @Expose
    private  int  commentNum;

    /**
     * Filled from the JSON key "sys".
     */
    @SerializedName("sys")
    @Expose
    private   int  sysNum;

    @SerializedName("baguaNum")
    @Expose
    private int baguaNum;

    @SerializedName("num")
    @Expose
    private int num;

    @SerializedName("followfavorite")
    @Expose
    private int followfavoriteNum;

    /**
     * Parcel reads must follow the write order in writeToParcel exactly, since values are read
     * back by position. All seven counters travel through a parcel.
     */
    protected MessageDataWrapper(Parcel in) {
        // The order is favorite, follow, comment, sys, bagua, num, followfavorite. A field added
        // to one method must go in at the same position in the other.
        favoriteNum = in.readInt();
        followNum = in.readInt();
        commentNum = in.readInt();
        sysNum = in.readInt();
        baguaNum = in.readInt();
        num = in.readInt();
        followfavoriteNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here shifts every later readInt in the Parcel constructor.
        dest.writeInt(favoriteNum);
        dest.writeInt(followNum);
        dest.writeInt(commentNum);
        dest.writeInt(sysNum);
        dest.writeInt(baguaNum);
        dest.writeInt(num);
        dest.writeInt(followfavoriteNum);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only ints and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<MessageDataWrapper> CREATOR = new Creator<MessageDataWrapper>() {
        @Override
        public MessageDataWrapper createFromParcel(Parcel in) {
            return new MessageDataWrapper(in);
        }

        @Override
        public MessageDataWrapper[] newArray(int size) {
            return new MessageDataWrapper[size];
        }
    };

    public int getBaguaNum() {
        return baguaNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFollowfavoriteNum() {
        return followfavoriteNum;
    }

    public int getNum() {
        return num;
    }

    public int getSysNum() {
        return sysNum;
    }

    public void setBaguaNum(int baguaNum) {
        this.baguaNum = baguaNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setFollowfavoriteNum(int followfavoriteNum) {
        this.followfavoriteNum = followfavoriteNum;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSysNum(int sysNum) {
        this.sysNum = sysNum;
    }
}
