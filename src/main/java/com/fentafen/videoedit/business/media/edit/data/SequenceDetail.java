/*
 * Mutable holder for a sequence segment's play start and end indexes, its displayed duration in
 * seconds, its start and end times within the full duration, and an array of trim in/out pairs.
 * Unlike the sibling data classes it is not Parcelable, and its setters store values without
 * checking them against each other.
 */
package com.fentafen.videoedit.business.media.edit.data;

import android.renderscript.Float2;

public class SequenceDetail {

    //开始播放的序列index
    private int mPlayStartIndex;
    //开始播放的序列结束的index
    private int mPlayEndIndex;
    //序列片段的实际显示时长
    private float mRealDurationSecond = 0F;
    //在完整时长中的开始时间
    private float mStartTimeInFullDuration;
    //在完整时长中的结束时间
    private float mEndTimeInFullDuration;
    /**
     * 当前修剪入点和出点的数组
     */
    private Float2[] mCurTrimInAndOutArray = null;

    public int getPlayStartIndex() {
        return mPlayStartIndex;
    }

    public void setPlayStartIndex(int playStartIndex) {
        this.mPlayStartIndex = playStartIndex;
    }

    public int getPlayEndIndex() {
        return mPlayEndIndex;
    }

    public void setPlayEndIndex(int playEndIndex) {
        this.mPlayEndIndex = playEndIndex;
    }

    public float getRealDurationSecond() {
        return mRealDurationSecond;
    }

    public void setRealDurationSecond(float realDurationSecond) {
        this.mRealDurationSecond = realDurationSecond;
    }

    public float getStartTimeInFullDuration() {
        return mStartTimeInFullDuration;
    }

    public void setStartTimeInFullDuration(float startTimeInFullDuration) {
        this.mStartTimeInFullDuration = startTimeInFullDuration;
    }

    public float getEndTimeInFullDuration() {
        return mEndTimeInFullDuration;
    }

    public void setEndTimeInFullDuration(float endTimeInFullDuration) {
        this.mEndTimeInFullDuration = endTimeInFullDuration;
    }


    /**
     * Returns the stored array itself, so changes to its Float2 elements are seen by this object;
     * it is null until a setter call supplies an array.
     */
    public Float2[] getCurTrimInAndOutArray() {
        return mCurTrimInAndOutArray;
    }

    /**
     * Keeps the caller's array reference instead of copying it.
     */
    public void setCurTrimInAndOutArray(Float2[] curTrimInAndOutArray) {
        this.mCurTrimInAndOutArray = curTrimInAndOutArray;
    }


}
