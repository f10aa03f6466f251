/*
 * Models a music track used in a project. On top of Media it adds an id, name and author, ten long
 * time and position values, and volume, speed, fade times and a media id. Its parcel layout is the
 * Media fields followed by its own in a fixed order, because both parcel hooks call the superclass
 * first. Ordering uses the id alone, while equals and hashCode cover every Music field plus the
 * file path from Media. copy duplicates those values along with the inherited draft and action
 * ids.
 */
package com.fentafen.videoedit.business.media.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.common.base.Objects;

/**
 * 封装音乐对象
 */
public class Music extends Media implements Comparable<Music> {

    /**
     * Log tag used by equals when it prints its field-by-field comparison.
     */
    private static final String TAG = "Music";

    @SerializedName("id")
    private String mId;
    @SerializedName("music_name")
    private String mMusicName;
    @SerializedName("author")
    private String mAuthor;
    @SerializedName("start_time")
    private long mStartTime;
    @SerializedName("end_time")
    private long mEndTime;
    @SerializedName("start_position")
    private long mStartPosition;
    @SerializedName("end_position")
    private long mEndPosition;
    @SerializedName("start_position_in_clip")
    private long mStartPositionInClip;
    @SerializedName("end_position_in_clip")
    private long mEndPositionInClip;
    @SerializedName("origin_start_position_in_clip")
    private long mOriginStartPositionInClip;
    @SerializedName("origin_end_position_in_clip")
    private long mOriginEndPositionInClip;
    @SerializedName("play_position_in_record")
    private long mPlayPositionInRecord;
    @SerializedName("duration")
    private long mDuration;
    /**
     * Volume and speed start at 1.0 and both fades at 0.0 on a new instance. readParcelImpl
     * overwrites all four with the parceled values.
     */
    @SerializedName("volume")
    private float mVolume = 1.0f;
    @SerializedName("speed")
    private float mSpeed = 1.0f;
    @SerializedName("fadein_time")
    private float mFadeInTime = 0.0f;
    @SerializedName("fadeout_time")
    private float mFadeOutTime = 0.0f;

    @SerializedName("media_id")
    private String mediaId;

    @Override
    public int compareTo(Music music) {
        // Orders by id only. A null id or null argument sorts last and two null ids are equal. Ids
        // "a" and "b" give a negative result, and two tracks with the same id compare as 0 even
        // when their times differ.
        if (mId == null && (music == null || music.mId == null)) return 0;
        if (mId == null) return 1;
        if (music == null || music.mId == null) return -1;
        return mId.compareTo(music.mId);
    }

    /**
     * Copies the draft id, the action id and the file path from the base types. Cover path, size,
     * date and source are not copied and stay at their defaults on the copy.
     */
    public Music copy() {
        Music copy = new Music();
        copy.setDraftId(getDraftId());
        copy.setActionId(getActionId());
        copy.setId(mId);
        copy.setFilePath(mFilePath);
        copy.setMusicName(mMusicName);
        copy.setAuthor(mAuthor);
        copy.setStartTime(mStartTime);
        copy.setEndTime(mEndTime);
        copy.setStartPosition(mStartPosition);
        copy.setEndPosition(mEndPosition);
        copy.setStartPositionInClip(mStartPositionInClip);
        copy.setEndPositionInClip(mEndPositionInClip);
        copy.setOriginStartPositionInClip(mOriginStartPositionInClip);
        copy.setOriginEndPositionInClip(mOriginEndPositionInClip);
        copy.setPlayPositionInRecord(mPlayPositionInRecord);
        copy.setDuration(mDuration);
        copy.setVolume(mVolume);
        copy.setSpeed(mSpeed);
        copy.setFadeInTime(mFadeInTime);
        copy.setFadeOutTime(mFadeOutTime);
        copy.setMediaId(mediaId);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Music)) return false;
        Music music = (Music) o;

        // On every call that gets past the type check, logs the result of each field comparison at
        // debug level, then repeats the same comparisons to build the return value.
        Log.d(TAG, "mId : " + Objects.equal(mId, music.mId) +
                "\nmMusicName : " + Objects.equal(mMusicName, music.mMusicName) +
                "\nmAuthor : " + Objects.equal(mAuthor, music.mAuthor) +
                "\nmFilePath : " + Objects.equal(mFilePath, music.mFilePath) +
                "\nmStartTime : " + (mStartTime == music.mStartTime) +
                "\nmEndTime : " + (mEndTime == music.mEndTime) +
                "\nmStartPosition : " + (mStartPosition == music.mStartPosition) +
                "\nmEndPosition : " + (mEndPosition == music.mEndPosition) +
                "\nmStartPositionInClip : " + (mStartPositionInClip == music.mStartPositionInClip) +
                "\nmEndPositionInClip : " + (mEndPositionInClip == music.mEndPositionInClip) +
                "\nmOriginStartPositionInClip : " + (mOriginStartPositionInClip == music.mOriginStartPositionInClip) +
                "\nmOriginEndPositionInClip : " + (mOriginEndPositionInClip == music.mOriginEndPositionInClip) +
                "\nmPlayPositionInRecord : " + (mPlayPositionInRecord == music.mPlayPositionInRecord) +
                "\nmDuration : " + (mDuration == music.mDuration) +
                "\nmVolume : " + (mVolume == music.mVolume) +
                "\nmSpeed : " + (mSpeed == music.mSpeed) +
                "\nmFadeInTime : " + (mFadeInTime == music.mFadeInTime) +
                "\nmFadeOutTime : " + (mFadeOutTime == music.mFadeOutTime) +
                "\nmediaId : " + Objects.equal(mediaId, music.mediaId));

        // Of the Media fields only the file path takes part, so cover path, size, date and source
        // never affect equality. The float fields compare with ==, so the values must match
        // exactly.
        return Objects.equal(mId, music.mId) &&
                Objects.equal(mMusicName, music.mMusicName) &&
                Objects.equal(mAuthor, music.mAuthor) &&
                Objects.equal(mFilePath, music.mFilePath) &&
                mStartTime == music.mStartTime &&
                mEndTime == music.mEndTime &&
                mStartPosition == music.mStartPosition &&
                mEndPosition == music.mEndPosition &&
                mStartPositionInClip == music.mStartPositionInClip &&
                mEndPositionInClip == music.mEndPositionInClip &&
                mOriginStartPositionInClip == music.mOriginStartPositionInClip &&
                mOriginEndPositionInClip == music.mOriginEndPositionInClip &&
                mPlayPositionInRecord == music.mPlayPositionInRecord &&
                mDuration == music.mDuration &&
                mVolume == music.mVolume &&
                mSpeed == music.mSpeed &&
                mFadeInTime == music.mFadeInTime &&
                mFadeOutTime == music.mFadeOutTime &&
                Objects.equal(mediaId, music.mediaId);
    }

    public String getAuthor() {
        return mAuthor;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getEndPosition() {
        return mEndPosition;
    }

    public long getEndPositionInClip() {
        return mEndPositionInClip;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public float getFadeInTime() {
        return mFadeInTime;
    }

    public float getFadeOutTime() {
        return mFadeOutTime;
    }

    public String getId() {
        return mId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public long getOriginEndPositionInClip() {
        return mOriginEndPositionInClip;
    }

    public long getOriginStartPositionInClip() {
        return mOriginStartPositionInClip;
    }

    public long getPlayPositionInRecord() {
        return mPlayPositionInRecord;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public long getStartPosition() {
        return mStartPosition;
    }

    public long getStartPositionInClip() {
        return mStartPositionInClip;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public float getVolume() {
        return mVolume;
    }

    @Override
    public int hashCode() {
        // Hashes the same nineteen values that equals compares, the file path included, so equal
        // tracks produce equal hashes.
        return Objects.hashCode(mId, mMusicName, mAuthor, mFilePath, mStartTime, mEndTime, mStartPosition,
                mEndPosition, mStartPositionInClip, mEndPositionInClip, mOriginStartPositionInClip,
                mOriginEndPositionInClip, mPlayPositionInRecord, mDuration, mVolume, mSpeed, mFadeInTime, mFadeOutTime, mediaId);
    }

    @Override
    protected void readParcelImpl(Parcel in) {
        // The Media fields come first in the parcel, so this super call must stay ahead of the
        // Music reads to match writeToParcelImpl.
        super.readParcelImpl(in);
        // Fields are assigned directly, not through setters. The order is id, name and author,
        // then the ten longs from start time to duration, then four floats from volume to
        // fade-out, then the media id, as writeToParcelImpl writes them.
        mId = in.readString();
        mMusicName = in.readString();
        mAuthor = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mStartPosition = in.readLong();
        mEndPosition = in.readLong();
        mStartPositionInClip = in.readLong();
        mEndPositionInClip = in.readLong();
        mOriginStartPositionInClip = in.readLong();
        mOriginEndPositionInClip = in.readLong();
        mPlayPositionInRecord = in.readLong();
        mDuration = in.readLong();
        mVolume = in.readFloat();
        mSpeed = in.readFloat();
        mFadeInTime = in.readFloat();
        mFadeOutTime = in.readFloat();
        mediaId = in.readString();
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setEndPosition(long endPosition) {
        mEndPosition = endPosition;
    }

    public void setEndPositionInClip(long endPositionInClip) {
        mEndPositionInClip = endPositionInClip;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setFadeInTime(float fadeInTime) {
        mFadeInTime = fadeInTime;
    }

    public void setFadeOutTime(float fadeOutTime) {
        mFadeOutTime = fadeOutTime;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }

    public void setOriginEndPositionInClip(long originEndPositionInClip) {
        mOriginEndPositionInClip = originEndPositionInClip;
    }

    public void setOriginStartPositionInClip(long originStartPositionInClip) {
        mOriginStartPositionInClip = originStartPositionInClip;
    }

    public void setPlayPositionInRecord(long playPositionInRecord) {
        mPlayPositionInRecord = playPositionInRecord;
    }

    /**
     * Any float is stored as given; no range is enforced here, so zero or negative speeds pass
     * through.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setStartPosition(long startPosition) {
        mStartPosition = startPosition;
    }

    public void setStartPositionInClip(long startPositionInClip) {
        mStartPositionInClip = startPositionInClip;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    /**
     * Stored as given with no clamping; the default before any call is 1.0.
     */
    public void setVolume(float volume) {
        mVolume = volume;
    }

    @Override
    protected void writeToParcelImpl(Parcel parcel, int flags) {
        // Writes the Media fields first, so a Music parcel is a Media parcel followed by the Music
        // fields. A new field must be appended here and read at the same position in
        // readParcelImpl.
        super.writeToParcelImpl(parcel, flags);
        parcel.writeString(mId);
        parcel.writeString(mMusicName);
        parcel.writeString(mAuthor);
        parcel.writeLong(mStartTime);
        parcel.writeLong(mEndTime);
        parcel.writeLong(mStartPosition);
        parcel.writeLong(mEndPosition);
        parcel.writeLong(mStartPositionInClip);
        parcel.writeLong(mEndPositionInClip);
        parcel.writeLong(mOriginStartPositionInClip);
        parcel.writeLong(mOriginEndPositionInClip);
        parcel.writeLong(mPlayPositionInRecord);
        parcel.writeLong(mDuration);
        parcel.writeFloat(mVolume);
        parcel.writeFloat(mSpeed);
        parcel.writeFloat(mFadeInTime);
        parcel.writeFloat(mFadeOutTime);
        parcel.writeString(mediaId);
    }

    /**
     * Creates an empty Music, with volume and speed at 1.0, and fills it through the inherited
     * readParcel.
     */
    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel source) {
            Music temp = new Music();
            temp.readParcel(source);
            return temp;
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
