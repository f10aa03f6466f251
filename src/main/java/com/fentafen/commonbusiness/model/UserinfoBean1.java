/*
 * Pairs a user id with a UserBasic record, filled by Gson from "userId" and "basic", and travels
 * between Android components as a Parcelable; it also implements Serializable.
 */
package com.fentafen.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserinfoBean1 implements Parcelable, Serializable{
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("basic")
    private UserBasic basic;

    /**
     * Reads in the exact order writeToParcel writes, the id string first and then the nested
     * parcelable loaded with UserBasic's class loader; changing the order on one side alone breaks
     * the read.
     */
    protected UserinfoBean1(Parcel in) {
        userId = in.readString();
        basic = in.readParcelable(UserBasic.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeParcelable(basic, flags);
    }

    public UserBasic getBasic() {
        return basic;
    }

    public String getUserId() {
        return userId;
    }

    public void setBasic(UserBasic basic) {
        this.basic = basic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework uses this to rebuild instances from a parcel and to allocate typed
     * arrays.
     */
    public static final Creator<UserinfoBean1> CREATOR = new Creator<UserinfoBean1>() {
        @Override
        public UserinfoBean1 createFromParcel(Parcel in) {
            return new UserinfoBean1(in);
        }

        @Override
        public UserinfoBean1[] newArray(int size) {
            return new UserinfoBean1[size];
        }
    };
}
