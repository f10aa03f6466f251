/*
 * Describes one media item in a splice: file path, filter name, start position, export width and
 * height, and an index, carried through an Android Parcel. The fields are public, so they can be
 * read or written directly as well as through the getters and setters. The Parcel constructor must
 * read in the order writeToParcel writes: two strings, one float, three ints.
 */
package com.fentafen.videoedit.business.media.edit.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Splice implements Parcelable {
    // 媒体文件路径
    public String mPath;
    // 滤镜名称
    public String mFilter;
    // 开始播放的绝对时间
    public float mStartPosition;
    // 拼接宽度
    public int mExportWidth;
    // 拼接高度
    public int mExportHeight;
    // 拼接索引
    public int mIndex;


    /**
     * Leaves both strings null and the numbers at zero.
     */
    public Splice() {
    }

    protected Splice(Parcel in) {
        // Parcel.readString returns null when writeString was given null, so an unset path or
        // filter survives the round trip as null.
        mPath = in.readString();
        mFilter = in.readString();
        mStartPosition = in.readFloat();
        mExportWidth = in.readInt();
        mExportHeight = in.readInt();
        mIndex = in.readInt();
    }

    public static final Creator<Splice> CREATOR = new Creator<Splice>() {
        @Override
        public Splice createFromParcel(Parcel in) {
            return new Splice(in);
        }

        @Override
        public Splice[] newArray(int size) {
            return new Splice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mFilter);
        dest.writeFloat(mStartPosition);
        dest.writeInt(mExportWidth);
        dest.writeInt(mExportHeight);
        // Written last, so any field added after it must also be read after mIndex in the
        // constructor.
        dest.writeInt(mIndex);
    }

    public String getPath() {
        return mPath;
    }

    public String getFilter() {
        return mFilter;
    }

    public float getStartPosition() {
        return mStartPosition;
    }

    public int getExportWidth() {
        return mExportWidth;
    }

    public int getExportHeight() {
        return mExportHeight;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setFilter(String filter) {
        mFilter = filter;
    }

    public void setStartPosition(float startPosition) {
        mStartPosition = startPosition;
    }

    public void setExportWidth(int exportWidth) {
        mExportWidth = exportWidth;
    }

    public void setExportHeight(int exportHeight) {
        mExportHeight = exportHeight;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
