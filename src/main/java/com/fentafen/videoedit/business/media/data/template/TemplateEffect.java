/*
 * Describes one effect placed in a template over a start-to-end span, with its key, name, resource
 * name and resource URL read from JSON. A local save path can be attached after loading; it is not
 * part of the JSON but is copied and passed through the Parcel. Equality and hash use every field
 * except that path.
 */
package com.fentafen.videoedit.business.media.data.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.common.base.Objects;

public class TemplateEffect implements Parcelable {
    @SerializedName("key")
    private String mKey;
    @SerializedName("name")
    private String mName;
    @SerializedName("start")
    private long mStart;
    @SerializedName("end")
    private long mEnd;
    @SerializedName("android_res_name")
    private String mEffectKey;
    @SerializedName("android_res_url")
    private String mEffectResUrl;
    /**
     * Because it is transient, Gson neither reads nor writes this field, so it is null after
     * parsing until setSavePath is called. It is still copied and parceled, but equals and
     * hashCode ignore it.
     */
    private transient String mSavePath;

    public TemplateEffect() {
    }

    /**
     * Copies all seven fields, including the save path. Every field is a string or a long, so the
     * copy is independent of the original.
     */
    public TemplateEffect copy() {
        TemplateEffect copy = new TemplateEffect();
        copy.setKey(mKey);
        copy.setName(mName);
        copy.setStart(mStart);
        copy.setEnd(mEnd);
        copy.setEffectKey(mEffectKey);
        copy.setEffectResUrl(mEffectResUrl);
        copy.setSavePath(mSavePath);
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The save path is left out, so an effect with a save path set still equals one without, for
     * example in a HashSet lookup.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateEffect))
            return false;
        TemplateEffect that = (TemplateEffect) o;
        return Objects.equal(mKey, that.mKey) &&
                Objects.equal(mName, that.mName) &&
                mStart == that.mStart &&
                mEnd == that.mEnd &&
                Objects.equal(mEffectKey, that.mEffectKey) &&
                Objects.equal(mEffectResUrl, that.mEffectResUrl);
    }

    public String getEffectKey() {
        return mEffectKey;
    }

    public String getEffectResUrl() {
        return mEffectResUrl;
    }

    public long getEnd() {
        return mEnd;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public long getStart() {
        return mStart;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mKey, mName, mStart, mEnd, mEffectKey, mEffectResUrl);
    }

    public void setEffectKey(String effectKey) {
        this.mEffectKey = effectKey;
    }

    public void setEffectResUrl(String effectResUrl) {
        this.mEffectResUrl = effectResUrl;
    }

    public void setEnd(long end) {
        this.mEnd = end;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setSavePath(String savePath) {
        this.mSavePath = savePath;
    }

    public void setStart(long start) {
        this.mStart = start;
    }

    /**
     * Writes seven values in the order key, name, start, end, effect key, resource URL, save path,
     * and the Parcel constructor must read them in this same order. Including the save path keeps
     * it across the Parcel even though JSON drops it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mKey);
        dest.writeString(this.mName);
        dest.writeLong(this.mStart);
        dest.writeLong(this.mEnd);
        dest.writeString(this.mEffectKey);
        dest.writeString(this.mEffectResUrl);
        dest.writeString(this.mSavePath);
    }

    protected TemplateEffect(Parcel in) {
        this.mKey = in.readString();
        this.mName = in.readString();
        this.mStart = in.readLong();
        this.mEnd = in.readLong();
        this.mEffectKey = in.readString();
        this.mEffectResUrl = in.readString();
        this.mSavePath = in.readString();
    }

    public static final Creator<TemplateEffect> CREATOR = new Creator<TemplateEffect>() {
        @Override
        public TemplateEffect createFromParcel(Parcel source) {
            return new TemplateEffect(source);
        }

        @Override
        public TemplateEffect[] newArray(int size) {
            return new TemplateEffect[size];
        }
    };
}
