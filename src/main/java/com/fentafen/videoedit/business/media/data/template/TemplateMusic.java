/*
 * Describes the music track of a template as read from JSON: media id, name, URL, cover, author,
 * duration and a save path. Its copy, equality, hash and Parcel form all cover the same seven
 * fields, so a copy or a parceled instance equals its source.
 */
package com.fentafen.videoedit.business.media.data.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.common.base.Objects;

public class TemplateMusic implements Parcelable {
    @SerializedName("media_id")
    private String mMediaId;
    @SerializedName("name")
    private String mName;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("cover")
    private String mCover;
    @SerializedName("author")
    private String mAuthor;
    @SerializedName("duration")
    private long mDuration;
    /**
     * Unlike the save path in TemplateEffect, this one is not transient. Gson fills it from the
     * "save_path" key and writes it back out, and it counts toward equals and hashCode.
     */
    @SerializedName("save_path")
    private String mSavePath;

    public TemplateMusic() {
    }

    /**
     * Copies all seven fields. As they are strings and a long, the copy shares no mutable state
     * and equals the original.
     */
    public TemplateMusic copy() {
        TemplateMusic copy = new TemplateMusic();
        copy.setMediaId(mMediaId);
        copy.setName(mName);
        copy.setUrl(mUrl);
        copy.setCover(mCover);
        copy.setAuthor(mAuthor);
        copy.setDuration(mDuration);
        copy.setSavePath(mSavePath);
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field takes part, including the save path, so the same track with and without a save
     * path set is not equal. Nulls match through Objects.equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateMusic))
            return false;
        TemplateMusic that = (TemplateMusic) o;
        return Objects.equal(mMediaId, that.mMediaId) &&
                Objects.equal(mName, that.mName) &&
                Objects.equal(mUrl, that.mUrl) &&
                Objects.equal(mCover, that.mCover) &&
                Objects.equal(mAuthor, that.mAuthor) &&
                mDuration == that.mDuration &&
                Objects.equal(mSavePath, that.mSavePath);
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getCover() {
        return mCover;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getName() {
        return mName;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Hashes the same seven fields that equals compares, so equal tracks always get the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(mMediaId, mName, mUrl, mCover, mAuthor, mDuration, mSavePath);
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public void setCover(String cover) {
        this.mCover = cover;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setMediaId(String mediaId) {
        this.mMediaId = mediaId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setSavePath(String savePath) {
        this.mSavePath = savePath;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Writes in the order media id, name, URL, cover, author, duration, save path. The Parcel
     * constructor reads in this exact order, since a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mMediaId);
        dest.writeString(this.mName);
        dest.writeString(this.mUrl);
        dest.writeString(this.mCover);
        dest.writeString(this.mAuthor);
        dest.writeLong(this.mDuration);
        dest.writeString(this.mSavePath);
    }

    protected TemplateMusic(Parcel in) {
        this.mMediaId = in.readString();
        this.mName = in.readString();
        this.mUrl = in.readString();
        this.mCover = in.readString();
        this.mAuthor = in.readString();
        this.mDuration = in.readLong();
        this.mSavePath = in.readString();
    }

    public static final Creator<TemplateMusic> CREATOR = new Creator<TemplateMusic>() {
        @Override
        public TemplateMusic createFromParcel(Parcel source) {
            return new TemplateMusic(source);
        }

        @Override
        public TemplateMusic[] newArray(int size) {
            return new TemplateMusic[size];
        }
    };
}
