package com.fentafen.videoedit.business.media.data.capture;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.fentafen.videoedit.business.media.data.Filter;
import com.fentafen.videoedit.business.media.data.Music;
import com.fentafen.videoedit.business.media.data.Video;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;


public class RecordWorksInfo implements Parcelable {

    private static final String TAG = "RecordWorksInfo";

    /**
     * Source-retention marker with no runtime effect. It does not restrict which int values are
     * accepted.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface VideoSource {

    }

    public static final int VIDEO_SOURCE_UNKNOWN = 1;
    public static final int VIDEO_SOURCE_RECORD = 2;
    public static final int VIDEO_SOURCE_FOLLOW = 6;


    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface WorksSource {
    }

    public static final int FROM_ACCIDENT = 97;
    public static final int FROM_FOLLOW = 98;
    public static final int FROM_EDIT = 99;
    public static final int FROM_USER = 100;
    public static final int FROM_DRAFT = 102;


    @SerializedName(value = "shoot_id")
    private String mShootId;

    @SerializedName("draft_id")
    private String mDraftId;

    @SerializedName("duration")
    private long mDuration;

    @SerializedName("video_list")
    private List<Video> mVideoList;

    @SerializedName("clip_duration_list")
    private List<Long> mClipDurationList;

    @SerializedName("music")
    private Music mMusic;

    @SerializedName("filter")
    private Filter mFilter;

    @SerializedName("is_beauty_open")
    private boolean isBeautyOpen;
    @SerializedName("is_beauty_initialized")
    private boolean isBeautyInitialized = false;
    @SerializedName("data_from")
    private @WorksSource int mDataSource = FROM_USER;

    @SerializedName("record_speed")
    private RecordSpeed mRecordSpeed = RecordSpeed.SPEED_NORMAL;


    @SerializedName("camera_id")
    private int mCameraId = 1;

    @SerializedName("max_duration")
    private long mMaxDuration;

    @SerializedName("video_source")
    private @VideoSource
    int mVideoSource =  VIDEO_SOURCE_UNKNOWN;

    @SerializedName("source")
    private String mSource = "";

    public boolean getRecoverFlag() {
        return recoverFlag;
    }

    public void setRecoverFlag(boolean recoverFlag) {
        this.recoverFlag = recoverFlag;
    }

    /**
     * transient keeps this field and mCurrentVideo out of Gson. Neither is parceled, and copy()
     * does not carry them over.
     */
    private transient boolean recoverFlag = false;

    private transient Video mCurrentVideo;

    /**
     * Gson uses this no-arg constructor, so JSON missing a key keeps the field initializers:
     * camera 1, FROM_USER, SPEED_NORMAL, VIDEO_SOURCE_UNKNOWN. Both lists also start empty rather
     * than null.
     */
    public RecordWorksInfo() {

        mClipDurationList = new ArrayList<>();
        mVideoList = new ArrayList<>();
    }

    /**
     * Reads must follow writeToParcel's order exactly. A field added to one side needs the same
     * position on the other, or every later value is misread.
     */
    protected RecordWorksInfo(Parcel in) {
        mShootId = in.readString();
        mDraftId = in.readString();
        mDuration = in.readLong();
        mVideoList = in.createTypedArrayList(Video.CREATOR);
        // Clip durations travel as a count followed by that many longs.
        int clipDurationNum = in.readInt();
        mClipDurationList = new ArrayList<>();
        for (int i = 0; i < clipDurationNum; i++) {
            mClipDurationList.add(in.readLong());
        }
        mMusic = in.readParcelable(Music.class.getClassLoader());
        mFilter = in.readParcelable(Filter.class.getClassLoader());
        isBeautyOpen = in.readByte() != 0;
        mDataSource = in.readInt();
        mRecordSpeed = in.readParcelable(RecordSpeed.class.getClassLoader());
        mCameraId = in.readInt();
        mMaxDuration = in.readLong();
        mVideoSource = in.readInt();
        mSource = in.readString();
    }

    public static final Creator<RecordWorksInfo> CREATOR = new Creator<RecordWorksInfo>() {
        @Override
        public RecordWorksInfo createFromParcel(Parcel in) {
            return new RecordWorksInfo(in);
        }

        @Override
        public RecordWorksInfo[] newArray(int size) {
            return new RecordWorksInfo[size];
        }
    };

    /**
     * Keeps mDuration equal to the sum of the clip durations. Adding 1000 and then 2000 gives
     * 3000.
     */
    public void addRecordedDuration(long subDuration) {
        mClipDurationList.add(subDuration);
        this.mDuration += subDuration;
    }

    public void addVideoClip(Video clip) {
        mVideoList.add(clip);
    }

    /**
     * Deep copy: videos, music and filter are copied, and null video entries are dropped, so the
     * copy's list can be shorter. Longs and the RecordSpeed constant are immutable and shared.
     * isBeautyInitialized, recoverFlag and mCurrentVideo return to their defaults.
     */
    public RecordWorksInfo copy() {
        RecordWorksInfo copy = new RecordWorksInfo();
        copy.setShootId(mShootId);
        copy.setDraftId(mDraftId);
        copy.setDuration(mDuration);
        ArrayList<Video> copyList = new ArrayList<>();
        final int videoListSize = mVideoList.size();
        for (int i = 0; i < videoListSize; i++) {
            Video info = mVideoList.get(i);
            if (info != null) {
                copyList.add(info.copy());
            }
        }
        copy.setVideoList(copyList);
        ArrayList<Long> copyClipList = new ArrayList<Long>();
        final int clipListSize = mClipDurationList.size();
        for (int i = 0; i < clipListSize; i++) {
            Long duration = mClipDurationList.get(i);
            copyClipList.add(duration);
        }
        copy.setClipDurationList(copyClipList);
        Music nMusic = mMusic == null ? null : mMusic.copy();
        copy.setMusic(nMusic);
        Filter nfilter = mFilter == null ? null : mFilter.copy();
        copy.setFilter(nfilter);
        copy.setBeautyOpen(isBeautyOpen);
        copy.setDataSource(mDataSource);
        copy.setRecordSpeed(mRecordSpeed);
        copy.setCameraId(mCameraId);
        copy.setMaxDuration(mMaxDuration);
        copy.setVideoSource(mVideoSource);
        copy.setSource(mSource);
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecordWorksInfo)) return false;
        RecordWorksInfo comparable = (RecordWorksInfo) o;
        Log.d(TAG, "mShootId : " + Objects.equal(mShootId, comparable.mShootId) + "\n"
                + "mDraftId : " + Objects.equal(mDraftId, comparable.mDraftId) + "\n"
                + "mDuration : " + (mDuration == comparable.mDuration) + "\n"
                + "mVideoList : " + Objects.equal(mVideoList, comparable.mVideoList) + "\n"
                + "mClipDurationList : " + Objects.equal(mClipDurationList, comparable.mClipDurationList) + "\n"
                + "mMusic : " + Objects.equal(mMusic, comparable.mMusic) + "\n"
                + "mFilter : " + Objects.equal(mFilter, comparable.mFilter) + "\n"
                + "isBeautyOpen : " + (isBeautyOpen == comparable.isBeautyOpen) + "\n"
                + "mDataSour : " + (mDataSource == comparable.mDataSource) + "\n"
                + "mRecordSpeed : " + Objects.equal(mRecordSpeed, comparable.mRecordSpeed) + "\n"
                + "mCameraId : " + (mCameraId == comparable.mCameraId) + "\n"
                + "mMaxDuration : " + (mMaxDuration == comparable.mMaxDuration));
        return Objects.equal(mShootId, comparable.mShootId)
                && Objects.equal(mDraftId, comparable.mDraftId)
                && mDuration == comparable.mDuration
                && Objects.equal(mVideoList, comparable.mVideoList)
                && Objects.equal(mClipDurationList, comparable.mClipDurationList)
                && Objects.equal(mMusic, comparable.mMusic)
                && Objects.equal(mFilter, comparable.mFilter)
                && isBeautyOpen == comparable.isBeautyOpen
                && mDataSource == comparable.mDataSource
                && Objects.equal(mRecordSpeed, comparable.mRecordSpeed)
                && mCameraId == comparable.mCameraId
                && mMaxDuration == comparable.mMaxDuration
                && mVideoSource == comparable.mVideoSource
                ;
    }

    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Returns the live list. Changes made through it bypass the mDuration bookkeeping.
     */
    public List<Long> getClipDurationList() {
        return mClipDurationList;
    }

    public Video getCurrentVideo(){
        return mCurrentVideo;
    }

    public int getDataSource() {
        return mDataSource;
    }

    public String getDraftId() {
        return mDraftId;
    }

    public long getDuration() {
        return mDuration;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public long getMaxDuration() {
        return mMaxDuration;
    }

    public Music getMusic() {
        return mMusic;
    }

    /**
     * Sums the durations reported by the videos themselves, independent of mDuration. The list
     * must hold no null entries.
     */
    public long getRealDuration() {
        int size = mVideoList.size();
        long duration = 0;
        for (int i = 0; i < size; i++) {
            duration += mVideoList.get(i).getDuration();
        }
        return duration;
    }




    public RecordSpeed getRecordSpeed() {
        return mRecordSpeed;
    }

    public String getShootId() {
        return mShootId;
    }

    public String getSource() {
        return mSource;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Video> getVideoList() {
        return mVideoList;
    }

    public int getVideoSource() {
        return mVideoSource;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                mShootId,
                mDuration,
                mVideoList, mClipDurationList,
                mMusic, mFilter, isBeautyOpen,
                mDataSource, mRecordSpeed, mCameraId,
                mMaxDuration,
                mVideoSource,
                mSource
        );
    }

    public boolean isBeautyInitialized() {
        return isBeautyInitialized;
    }

    public boolean isBeautyOpen() {
        return isBeautyOpen;
    }


    public boolean isVideoListEmpty() {
        return mVideoList.isEmpty();
    }

    /**
     * Undoes the last addRecordedDuration. With clips 1000 and 2000 and mDuration 3000, it returns
     * 2000 and leaves mDuration at 1000. On an empty list it throws IndexOutOfBoundsException.
     */
    public long removeLastRecordedDuration() {
        long duration = mClipDurationList.remove(mClipDurationList.size() - 1);
        this.mDuration -= duration;
        return duration;
    }

    public Video removeVideoClip(int index) {
        return mVideoList.remove(index);
    }

    public void setBeautyInitialized(boolean beautyInitialized) {
        isBeautyInitialized = beautyInitialized;
    }

    public void setBeautyOpen(boolean isBeauty) {
        this.isBeautyOpen = isBeauty;
    }

    public void setCameraId(int id) {
        mCameraId = id;
    }

    /**
     * Stores the reference as given and leaves mDuration unchanged. The list must not be null,
     * since other methods call size() and add() on it.
     */
    public void setClipDurationList(List<Long> clipDurationList) {
        mClipDurationList = clipDurationList;
    }

    public  void setCurrentVideo(Video video){
        this.mCurrentVideo = video;
    }

    public void setDataSource(@WorksSource int dataSource) {
        mDataSource = dataSource;
    }

    public void setDraftId(String draftId) {
        mDraftId = draftId;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    public void setMaxDuration(long duration) {
        mMaxDuration = duration;
    }

    public void setMusic(Music music) {
        this.mMusic = music;
    }

    public void setRecordSpeed(RecordSpeed speed) {
        mRecordSpeed = speed;
    }


    public void setShootId(String shootId) {
        mShootId = shootId;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * Stores the reference as given. A null list breaks isVideoListEmpty(), addVideoClip(), copy()
     * and the parcel write.
     */
    public void setVideoList(List<Video> videoList) {
        mVideoList = videoList;
    }

    public void setVideoSource(@VideoSource int videoSource) {
        mVideoSource = videoSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShootId);
        dest.writeString(mDraftId);
        dest.writeLong(mDuration);
        dest.writeTypedList(mVideoList);
        // Each element is unboxed on write, so the list must contain no nulls.
        dest.writeInt(mClipDurationList.size());
        for (Long item : mClipDurationList) {
            dest.writeLong(item);
        }
        dest.writeParcelable(mMusic, flags);
        dest.writeParcelable(mFilter, flags);
        // The boolean is stored as a byte and read back as true for any nonzero value.
        dest.writeByte((byte) (isBeautyOpen ? 1 : 0));
        dest.writeInt(mDataSource);
        dest.writeParcelable(mRecordSpeed, flags);
        dest.writeInt(mCameraId);
        dest.writeLong(mMaxDuration);
        dest.writeInt(mVideoSource);
        dest.writeString(mSource);
    }
}
