/*
 * Base data for a piece of media: file path, cover path, size, date and source, named for Gson by
 * the SerializedName keys. Subclasses extend the parcel format by calling readParcelImpl and
 * writeToParcelImpl here first, then appending their own fields after these five.
 */
package com.fentafen.videoedit.business.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Media extends VSBaseEntity {

    /**
     * The fields are protected so that subclasses such as Music can read them directly, as its
     * copy and equals do with the file path.
     */
    @SerializedName("file_path")
    protected String mFilePath;
    @SerializedName("cover_path")
    protected String mCoverPath;
    @SerializedName("size")
    protected long mSize;
    @SerializedName("date")
    protected String mDate;
    @SerializedName("source")
    protected String source;

    public String getCoverPath() {
        return mCoverPath;
    }

    public String getDate() {
        return mDate;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getSize() {
        return mSize;
    }

    public String getSource() {
        return source;
    }

    @Override
    protected void readParcelImpl(Parcel in) {
        setFilePath(in.readString());
        setCoverPath(in.readString());
        setSize(in.readLong());
        setDate(in.readString());
        setSource(in.readString());
    }

    public void setCoverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void writeToParcelImpl(Parcel parcel, int flags) {
        parcel.writeString(getFilePath());
        parcel.writeString(getCoverPath());
        parcel.writeLong(getSize());
        parcel.writeString(getDate());
        parcel.writeString(getSource());
    }

    /**
     * Creates an empty Media and fills it through the inherited readParcel.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            Media temp = new Media();
            temp.readParcel(source);
            return temp;
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
