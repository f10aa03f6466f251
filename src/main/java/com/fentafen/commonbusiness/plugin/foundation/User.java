/*
 * Parcelable that carries the user id and token between processes and is returned by
 * IpcChannel.getUserInfo.
 */
package com.fentafen.commonbusiness.plugin.foundation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as handed to other processes and plugins over IPC.
 */
public class User implements Parcelable {

    public String userId;
    public String token;

    public User() {
    }

    /**
     * Must read userId and then token, the order writeToParcel uses, or the two values are
     * swapped.
     */
    protected User(Parcel in) {
        userId = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * IpcChannel's Proxy uses this to rebuild the User from a reply after a 1 marker.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
