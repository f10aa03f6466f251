/*
 * Holds a line segment as four float ratios for its start and stop points and carries them through
 * an Android Parcel. writeToParcel and the Parcel constructor must keep one field order, and
 * CREATOR is what rebuilds instances on the reading side.
 */
package com.fentafen.videoedit.business.media.edit.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Line implements Parcelable {
    // 开始点 x 比例
    private float mStartXRatio;
    // 结束点 x 比例
    private float mStopXRatio;
    // 开始点 y 比例
    private float mStartYRatio;
    // 结束点 y 比例
    private float mStopYRatio;


    /**
     * Reads in the same order writeToParcel writes: start x, stop x, start y, stop y. This
     * interleaves x and y instead of following the getter order, and reordering either side alone
     * would swap coordinates on the receiving end.
     */
    protected Line(Parcel in) {
        mStartXRatio = in.readFloat();
        mStopXRatio = in.readFloat();
        mStartYRatio = in.readFloat();
        mStopYRatio = in.readFloat();
    }

    public static final Creator<Line> CREATOR = new Creator<Line>() {
        @Override
        public Line createFromParcel(Parcel in) {
            return new Line(in);
        }

        @Override
        public Line[] newArray(int size) {
            return new Line[size];
        }
    };

    public float getStartXRatio() {
        return mStartXRatio;
    }

    public float getStartYRatio() {
        return mStartYRatio;
    }

    public float getStopXRatio() {
        return mStopXRatio;
    }

    public float getStopYRatio() {
        return mStopYRatio;
    }

    public void setStartXRatio(float startXRatio) {
        mStartXRatio = startXRatio;
    }

    public void setStartYRatio(float startYRatio) {
        mStartYRatio = startYRatio;
    }

    public void setStopXRatio(float stopXRatio) {
        mStopXRatio = stopXRatio;
    }

    public void setStopYRatio(float stopYRatio) {
        mStopYRatio = stopYRatio;
    }

    /**
     * Leaves all four ratios at 0f until the setters are called.
     */
    public Line() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mStartXRatio);
        dest.writeFloat(mStopXRatio);
        dest.writeFloat(mStartYRatio);
        dest.writeFloat(mStopYRatio);
    }
}
