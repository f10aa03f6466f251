package com.fentafen.videoedit.business.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.common.base.Objects;

public class Video extends Media implements Comparable<Video> {

    @SerializedName("id")
    private String mId; // 引用id
    @SerializedName("transform")
    private String transform;
    @SerializedName("duration")
    private long mDuration;
    @SerializedName("width")
    private int mWidth;
    @SerializedName("height")
    private int mHeight;
    @SerializedName("bitrate")
    private int mBitRate;
    @SerializedName("fps")
    private int mFrameRate;
    private int rotation;
    private float ratio;
    /**
     * A new Video has volume and speed of 1.0f until set.
     */
    private float volume = 1.0f; // 音量
    private float speed = 1.0f; // 倍速
    private transient float scale = 1.0f;

    /**
     * Orders by mId only. Null ids sort after set ones, and a null another counts as a null id, so
     * "a" against null gives -1 and null against "a" gives 1. Two videos with the same id compare
     * 0 even when equals is false.
     */
    @Override
    public int compareTo(Video another) {
        if (mId == null && (another == null || another.mId == null)) {
            return 0;
        } else if (mId == null) {
            return 1;
        } else if (another == null || another.mId == null) {
            return -1;
        } else {
            return mId.compareTo(another.mId);
        }
    }

    /**
     * transform is not copied, so the copy keeps its default for it.
     */
    public Video copy() {
        Video newVideo = new Video();
        newVideo.setId(mId);
        newVideo.setDuration(mDuration);
        newVideo.setBitRate(mBitRate);
        newVideo.setFrameRate(mFrameRate);
        newVideo.setWidth(mWidth);
        newVideo.setHeight(mHeight);
        newVideo.setVolume(volume);
        newVideo.setRotation(rotation);
        newVideo.setRatio(ratio);
        newVideo.setSpeed(speed);
        return newVideo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Video)) {
            return false;
        }
        Video video = (Video) o;
        // volume and speed use Float.compare, so NaN equals NaN and 0.0f differs from -0.0f.
        return
                Objects.equal(mId, video.mId)
                        && mDuration == video.mDuration
                        && mBitRate == video.mBitRate
                        && mFrameRate == video.mFrameRate
                        && mWidth == video.mWidth
                        && mHeight == video.mHeight
                        && Float.compare(volume, video.volume) == 0
                        && rotation == video.rotation
                        && ratio == video.ratio
                        && Float.compare(speed, video.speed) == 0;
    }

    /**
     * 比特率
     */
    public int getBitRate() {
        return mBitRate;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * 帧率
     */
    public int getFrameRate() {
        return mFrameRate;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getId() {
        return mId;
    }

    public float getRatio() {
        return ratio;
    }

    public int getRotation() {
        return rotation;
    }

    public float getSpeed() {
        return speed;
    }

    public String getTransform() {
        return transform;
    }

    public float getVolume() {
        return volume;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so change both together. transform is in neither.
        return Objects.hashCode(
                mId, mDuration, mBitRate, mFrameRate, mWidth, mHeight, volume, rotation, ratio, speed);
    }

    /**
     * Media's readParcelImpl runs first, mirroring the super call in writeToParcelImpl. The order
     * below must match writeToParcelImpl field for field.
     */
    @Override
    protected void readParcelImpl(Parcel in) {
        super.readParcelImpl(in);
        setId(in.readString());
        setTransform(in.readString());
        setDuration(in.readLong());
        setBitRate(in.readInt());
        setFrameRate(in.readInt());
        setWidth(in.readInt());
        setHeight(in.readInt());
        setRotation(in.readInt());
        setRatio(in.readFloat());
        setVolume(in.readFloat());
        setSpeed(in.readFloat());
    }

    public void setBitRate(int bitRate) {
        mBitRate = bitRate;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    /**
     * Zoom of the clip in the frame (1: as is); not kept in the draft.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    protected void writeToParcelImpl(Parcel dest, int flags) {
        super.writeToParcelImpl(dest, flags);
        dest.writeString(getId());
        dest.writeString(getTransform());
        dest.writeLong(getDuration());
        dest.writeInt(getBitRate());
        dest.writeInt(getFrameRate());
        dest.writeInt(getWidth());
        dest.writeInt(getHeight());
        dest.writeInt(getRotation());
        dest.writeFloat(getRatio());
        dest.writeFloat(getVolume());
        dest.writeFloat(getSpeed());
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {

        @Override
        public Video createFromParcel(Parcel in) {
            Video c = new Video();
            c.readParcel(in);
            return c;
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

}
