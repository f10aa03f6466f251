/*
 * Holds one template as read from JSON by Gson: a base record, a music track and a list of timed
 * effects, taken from the keys "base", "music" and "effect". It can be passed between Android
 * components as a Parcelable, with each part writing and reading itself through its own CREATOR or
 * class loader. It can also be sorted by the base record's id. Equality and hash combine all three
 * parts, while ordering looks only at that id.
 */
package com.fentafen.videoedit.business.media.data.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.common.base.Objects;

import java.util.List;

public class Template implements Parcelable, Comparable<Template> {
    @SerializedName("base")
    private TemplateBase mTemplateBase;
    @SerializedName("music")
    private TemplateMusic mTemplateMusic;
    @SerializedName("effect")
    private List<TemplateEffect> mTemplateEffects;

    public Template() {
    }

    /**
     * Orders by the base id string alone, so both templates need a base with a non-null id or the
     * call throws. Two templates with equal ids compare as 0 even when equals returns false.
     */
    @Override
    public int compareTo(Template o) {
        return mTemplateBase.getId().compareTo(o.mTemplateBase.getId());
    }

    /**
     * Shallow copy: the new template shares the same base, music and effect list objects. A change
     * made to one of them through either template shows in both.
     */
    public Template copy() {
        Template copy = new Template();
        copy.setTemplateBase(mTemplateBase);
        copy.setTemplateMusic(mTemplateMusic);
        copy.setTemplateEffects(mTemplateEffects);
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Template))
            return false;
        Template template = (Template) o;
        return Objects.equal(mTemplateBase, template.mTemplateBase) &&
                Objects.equal(mTemplateMusic, template.mTemplateMusic) &&
                Objects.equal(mTemplateEffects, template.mTemplateEffects);
    }

    public TemplateBase getTemplateBase() {
        return mTemplateBase;
    }

    public List<TemplateEffect> getTemplateEffects() {
        return mTemplateEffects;
    }

    public TemplateMusic getTemplateMusic() {
        return mTemplateMusic;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mTemplateBase, mTemplateMusic, mTemplateEffects);
    }

    public void setTemplateBase(TemplateBase templateBase) {
        this.mTemplateBase = templateBase;
    }

    public void setTemplateEffects(List<TemplateEffect> templateEffects) {
        this.mTemplateEffects = templateEffects;
    }

    public void setTemplateMusic(TemplateMusic templateMusic) {
        this.mTemplateMusic = templateMusic;
    }

    /**
     * The write order base, music, effects must match the read order in the Parcel constructor
     * below, since a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mTemplateBase, flags);
        dest.writeParcelable(this.mTemplateMusic, flags);
        dest.writeTypedList(this.mTemplateEffects);
    }

    protected Template(Parcel in) {
        this.mTemplateBase = in.readParcelable(TemplateBase.class.getClassLoader());
        this.mTemplateMusic = in.readParcelable(TemplateMusic.class.getClassLoader());
        this.mTemplateEffects = in.createTypedArrayList(TemplateEffect.CREATOR);
    }

    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel source) {
            return new Template(source);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };
}
