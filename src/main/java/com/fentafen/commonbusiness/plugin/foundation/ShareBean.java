/*
 * Parcelable holder of a share's title, content and url, sent from other processes to the service
 * through IpcChannel.share.
 */
package com.fentafen.commonbusiness.plugin.foundation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What another process asks the app to share, over IPC.
 */
public class ShareBean implements Parcelable {

    public String title;
    public String content;
    public String url;

    public ShareBean() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing either order shifts
     * the values into the wrong fields.
     */
    protected ShareBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * IpcChannel's stub uses this to rebuild the ShareBean after a 1 marker.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
