/*
 * Describes a splice frame: a ratio, an alignment code, lists of RelativelyRect regions and Line
 * segments, a float array of polygon coordinates, a resource string and an original width and
 * height. Writing it to a Parcel nests each RelativelyRect and Line through their own
 * writeToParcel, and reading rebuilds them through their CREATORs, so the nested field order is
 * set in those classes, not here.
 */
package com.fentafen.videoedit.business.media.edit.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpliceFrame implements Parcelable {

    // 拼接宽高比
    private float mRatio;

    // 拼接框对齐方式
    private int mAlign;
    // 拼接框有效区
    private List<RelativelyRect> mRects;
    // 直线坐标
    private List<Line> mLines;
    // 多边形坐标
    private float[] mCoordinates;
    // 资源标识
    private String mResource;
    // 拼接框原始宽
    private int mWidth;
    // 拼接框原始高
    private int mHeight;

    /**
     * Reads in the order writeToParcel writes. A null list or array comes back as null, because
     * writeTypedList and writeFloatArray mark null with a length of -1 and the matching create
     * methods return null for it.
     */
    protected SpliceFrame(Parcel in) {
        mRatio = in.readFloat();
        mAlign = in.readInt();
        mRects = in.createTypedArrayList(RelativelyRect.CREATOR);
        mLines = in.createTypedArrayList(Line.CREATOR);
        mCoordinates = in.createFloatArray();
        mResource = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
    }

    public static final Creator<SpliceFrame> CREATOR = new Creator<SpliceFrame>() {
        @Override
        public SpliceFrame createFromParcel(Parcel in) {
            return new SpliceFrame(in);
        }

        @Override
        public SpliceFrame[] newArray(int size) {
            return new SpliceFrame[size];
        }
    };

    public float getRatio() {
        return mRatio;
    }

    public int getAlign() {
        return mAlign;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this frame.
     */
    public List<RelativelyRect> getRects() {
        return mRects;
    }

    public List<Line> getLines() {
        return mLines;
    }

    public float[] getCoordinates() {
        return mCoordinates;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getResource() {
        return mResource;
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void setAlign(int align) {
        mAlign = align;
    }

    public void setRects(List<RelativelyRect> rects) {
        mRects = rects;
    }

    public void setLines(List<Line> lines) {
        mLines = lines;
    }

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public void setCoordinates(float[] coordinates) {
        mCoordinates = coordinates;
    }

    public void setResource(String resource) {
        mResource = resource;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * Leaves the lists, the coordinate array and the resource null until they are set.
     */
    public SpliceFrame() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mRatio);
        dest.writeInt(mAlign);
        dest.writeTypedList(mRects);
        dest.writeTypedList(mLines);
        dest.writeFloatArray(mCoordinates);
        dest.writeString(mResource);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }

}
