/*
 * Describes a region of a segment by width, height and center ratios, together with counts of
 * inner guide lines, an empty flag and an export size, and moves it through an Android Parcel.
 * Values are only stored and returned; nothing here checks that ratios stay in a range or that
 * counts agree with totals. writeToParcel and the Parcel constructor share one fixed field order,
 * and CREATOR rebuilds instances from it.
 */
package com.fentafen.videoedit.business.media.edit.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RelativelyRect implements Parcelable {

    /**
     * 有效区域的宽相对于当前片段总宽的比
     */
    private float mWidthRatio;

    /**
     * 有效区域的高响对于当前片段的总高的比
     */
    private float mHeightRatio;

    /**
     * 有效区域中心点的x坐标对于片段总宽的比
     */
    private float mCenterXRatio;

    /**
     * 有效区域中心点的y坐标对于片段总高的比
     */
    private float mCenterYRatio;

    /**
     * 水平方向辅助线的数量
     */
    private int mHorizontalInnerLineCount;
    /**
     * 垂直方向辅助线的数量
     */
    private int mVerticalInnerLineCount;

    /**
     * 所有的水平方向辅助线的数量
     */
    private int mHorizontalInnerLineTotalCount;
    /**
     * 所有的垂直方向辅助线的数量
     */
    private int mVerticalInnerLineTotalCount;

    /**
     * Read through isEmpty() and set through setEmpty(); it defaults to false and is parceled as a
     * single byte.
     */
    private boolean isEmpty;

    /**
     * Export width and height are stored as given, with no check for zero or negative values, and
     * both default to 0.
     */
    private int mExportWidth;

    private int mExportHeight;


    /**
     * Must read exactly the sequence writeToParcel writes: four floats, four ints, one byte, then
     * two ints. A new field has to be inserted at the same position on both sides, or every later
     * value shifts.
     */
    protected RelativelyRect(Parcel in) {
        mWidthRatio = in.readFloat();
        mHeightRatio = in.readFloat();
        mCenterXRatio = in.readFloat();
        mCenterYRatio = in.readFloat();
        mHorizontalInnerLineCount = in.readInt();
        mVerticalInnerLineCount = in.readInt();
        mHorizontalInnerLineTotalCount = in.readInt();
        mVerticalInnerLineTotalCount = in.readInt();
        // The boolean travels as a byte: true is written as 1 and read back as 1 != 0, so any
        // non-zero byte would also read as true.
        isEmpty = in.readByte() != 0;
        mExportWidth = in.readInt();
        mExportHeight = in.readInt();
    }

    /**
     * Used by Parcel to rebuild instances, including the elements of the typed rect list in
     * SpliceFrame.
     */
    public static final Creator<RelativelyRect> CREATOR = new Creator<RelativelyRect>() {
        @Override
        public RelativelyRect createFromParcel(Parcel in) {
            return new RelativelyRect(in);
        }

        @Override
        public RelativelyRect[] newArray(int size) {
            return new RelativelyRect[size];
        }
    };

    public float getWidthRatio() {
        return mWidthRatio;
    }

    public float getHeightRatio() {
        return mHeightRatio;
    }

    public float getCenterXRatio() {
        return mCenterXRatio;
    }

    public float getCenterYRatio() {
        return mCenterYRatio;
    }

    public int getHorizontalInnerLineCount() {
        return mHorizontalInnerLineCount;
    }

    public int getVerticalInnerLineCount() {
        return mVerticalInnerLineCount;
    }

    public int getHorizontalInnerLineTotalCount() {
        return mHorizontalInnerLineTotalCount;
    }

    public int getVerticalInnerLineTotalCount() {
        return mVerticalInnerLineTotalCount;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public int getExportWidth() {
        return mExportWidth;
    }

    public int getExportHeight() {
        return mExportHeight;
    }

    public void setWidthRatio(float widthRatio) {
        mWidthRatio = widthRatio;
    }

    public void setHeightRatio(float heightRatio) {
        mHeightRatio = heightRatio;
    }

    public void setCenterXRatio(float centerXRatio) {
        mCenterXRatio = centerXRatio;
    }

    public void setCenterYRatio(float centerYRatio) {
        mCenterYRatio = centerYRatio;
    }

    public void setHorizontalInnerLineCount(int horizontalInnerLineCount) {
        mHorizontalInnerLineCount = horizontalInnerLineCount;
    }

    public void setVerticalInnerLineCount(int verticalInnerLineCount) {
        mVerticalInnerLineCount = verticalInnerLineCount;
    }

    public void setHorizontalInnerLineTotalCount(int horizontalInnerLineTotalCount) {
        mHorizontalInnerLineTotalCount = horizontalInnerLineTotalCount;
    }

    public void setVerticalInnerLineTotalCount(int verticalInnerLineTotalCount) {
        mVerticalInnerLineTotalCount = verticalInnerLineTotalCount;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setExportWidth(int exportWidth) {
        mExportWidth = exportWidth;
    }

    public void setExportHeight(int exportHeight) {
        mExportHeight = exportHeight;
    }

    /**
     * Leaves every ratio and count at zero and the empty flag false.
     */
    public RelativelyRect() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mWidthRatio);
        dest.writeFloat(mHeightRatio);
        dest.writeFloat(mCenterXRatio);
        dest.writeFloat(mCenterYRatio);
        dest.writeInt(mHorizontalInnerLineCount);
        dest.writeInt(mVerticalInnerLineCount);
        dest.writeInt(mHorizontalInnerLineTotalCount);
        dest.writeInt(mVerticalInnerLineTotalCount);
        // Written at the same position the constructor reads it, between the fourth int and the
        // export width.
        dest.writeByte((byte) (isEmpty ? 1 : 0));
        dest.writeInt(mExportWidth);
        dest.writeInt(mExportHeight);
    }

    /**
     * Produces a multi-line debug string: the opening brace is followed by two line breaks, then
     * each field appears as ", name=value" followed by a line break, except the last field, which
     * is followed by the closing brace.
     */
    @Override
    public String toString() {
        return "RelativelyRect{" +
                "\n" +
                "\n" +
                ", mWidthRatio=" + mWidthRatio +
                "\n" +
                ", mHeightRatio=" + mHeightRatio +
                "\n" +
                ", mCenterXRatio=" + mCenterXRatio +
                "\n" +
                ", mCenterYRatio=" + mCenterYRatio +
                "\n" +
                ", mHorizontalInnerLineCount=" + mHorizontalInnerLineCount +
                "\n" +
                ", mVerticalInnerLineCount=" + mVerticalInnerLineCount +
                "\n" +
                ", mHorizontalInnerLineTotalCount=" + mHorizontalInnerLineTotalCount +
                "\n" +
                ", mVerticalInnerLineTotalCount=" + mVerticalInnerLineTotalCount +
                "\n" +
                ", isEmpty=" + isEmpty +
                "\n" +
                ", mExportWidth=" + mExportWidth +
                "\n" +
                ", mExportHeight=" + mExportHeight +
                '}';
    }
}
