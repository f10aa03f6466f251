/*
 * Model of one album photo that travels three ways: Gson maps its fields through the
 * SerializedName keys, Parcelable moves it between components, and Span lets it sit in a list
 * beside AddButton and CameraButton items. Identity comes only from id, date, path and thumbnail
 * path, so selection, lock and size can change without affecting equals or hashing. Natural order
 * puts newer dates first.
 */
package com.fentafen.publish.pub.data.albums;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Image implements Parcelable, Comparable<Image>, Span {
    @SerializedName("id")
    private String mId;//图片的Id
    @SerializedName("date")
    private long mDate;//图片被添加到相册的时间
    @SerializedName("path")
    private String mPath;//图片的路径
    @SerializedName("thumb_path")
    private String mThumbPath;
    @SerializedName("is_selected")
    private boolean isSelected = false;//图片是否选中
    /**
     * New instances start locked unless set otherwise.
     */
    @SerializedName("lock")
    private boolean lock = true;//图片是否加锁

    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;


    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setThumbPath(String thumbPath) {
        mThumbPath = thumbPath;
    }

    public String getThumbPath() {
        return this.mThumbPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "Image{" +
                "mId='" + mId + '\'' +
                ", mDate=" + mDate +
                ", mPath='" + mPath + '\'' +
                ", isSelected='" + isSelected + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }

    @Override
    public int getSpan() {
        return 8;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Image)) {
            return false;
        }
        Image image = (Image) obj;

        return mId.equals(image.mId)
                && this.mDate == image.mDate
                && this.mPath.equals(image.mPath)
                && this.mThumbPath.equals(image.mThumbPath);
    }

    @Override
    public int hashCode() {
        // XORs the same four fields that equals compares, so equal images always get equal hashes.
        return mId.hashCode() ^ Long.valueOf(mDate).hashCode() ^ mPath.hashCode() ^ mThumbPath.hashCode();
    }

    @Override
    public int compareTo(@NonNull Image o) {
        // The reversed subtraction sorts by date descending: with this at 100 and o at 200 the
        // result is 100, so this sorts after the newer image.
        return (int) (o.getDate() - this.getDate());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Image() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; a new field has to go at the
        // same position in both.
        dest.writeString(this.mId);
        dest.writeLong(this.mDate);
        dest.writeString(this.mPath);
        dest.writeString(this.mThumbPath);
        // Each boolean is written as one byte, 1 for true, and is read back as true for any
        // non-zero byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads the fields back in write order; it is called only from CREATOR.
     */
    protected Image(Parcel in) {
        this.mId = in.readString();
        this.mDate = in.readLong();
        this.mPath = in.readString();
        this.mThumbPath = in.readString();
        this.isSelected = in.readByte() != 0;
        this.lock = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android uses this to rebuild Image instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
