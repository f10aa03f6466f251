/*
 * Carries a template's identity and display data from JSON: id, name, duration and cover URL, plus
 * two deprecated resource fields. It can be copied field by field, compared by value and sent
 * through a Parcel, where all six fields travel in a fixed order.
 */
package com.fentafen.videoedit.business.media.data.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.common.base.Objects;

public class TemplateBase implements Parcelable {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("duration")
    private long mDuration;
    @SerializedName("cover_url")
    private String mCoverUrl;
    /**
     * This field and the next are kept in copy() and in the Parcel but left out of equals and
     * hashCode. Two bases that differ only in these fields are therefore equal.
     */
    @Deprecated
    @SerializedName("android_res_name")
    private String mTemplateKey;
    @Deprecated
    @SerializedName("android_res_url")
    private String mTemplateKeyUrl;

    public TemplateBase() {
    }

    /**
     * Unlike equals, the copy also carries the two deprecated fields. All fields are strings or a
     * long, so the copy shares no mutable state with the original.
     */
    public TemplateBase copy() {
        TemplateBase copy = new TemplateBase();
        copy.setId(mId);
        copy.setName(mName);
        copy.setDuration(mDuration);
        copy.setCoverUrl(mCoverUrl);
        copy.setTemplateKey(mTemplateKey);
        copy.setTemplateKeyUrl(mTemplateKeyUrl);
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares id, name, duration and cover URL only, and Guava's Objects.equal treats two nulls
     * as equal. hashCode hashes the same four fields, so equal bases hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateBase))
            return false;
        TemplateBase that = (TemplateBase) o;
        return Objects.equal(mId, that.mId) &&
                Objects.equal(mName, that.mName) &&
                mDuration == that.mDuration &&
                Objects.equal(mCoverUrl, that.mCoverUrl);
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getTemplateKey() {
        return mTemplateKey;
    }

    public String getTemplateKeyUrl() {
        return mTemplateKeyUrl;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mId, mName, mDuration, mCoverUrl);
    }

    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setTemplateKey(String templateKey) {
        this.mTemplateKey = templateKey;
    }

    public void setTemplateKeyUrl(String templateKeyUrl) {
        this.mTemplateKeyUrl = templateKeyUrl;
    }

    /**
     * Writes six values in the order id, name, duration, cover URL, key, key URL. The Parcel
     * constructor reads them back in exactly this order, so any new field must go at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeLong(this.mDuration);
        dest.writeString(this.mCoverUrl);
        dest.writeString(this.mTemplateKey);
        dest.writeString(this.mTemplateKeyUrl);
    }

    protected TemplateBase(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mDuration = in.readLong();
        this.mCoverUrl = in.readString();
        this.mTemplateKey = in.readString();
        this.mTemplateKeyUrl = in.readString();
    }

    public static final Creator<TemplateBase> CREATOR = new Creator<TemplateBase>() {
        @Override
        public TemplateBase createFromParcel(Parcel source) {
            return new TemplateBase(source);
        }

        @Override
        public TemplateBase[] newArray(int size) {
            return new TemplateBase[size];
        }
    };
}
