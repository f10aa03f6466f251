/*
 * Describes a filter choice: a serialized id, name and title, plus transient in-memory state for a
 * cover resource, a selection flag and a group. Ordering, equality, hashing and parceling all use
 * only the id, title and name. The transient state never leaves the instance except through copy.
 */
package com.fentafen.videoedit.business.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.common.base.Objects;

public class Filter extends VSBaseEntity implements Comparable<Filter> {

    @SerializedName("mId")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("title")
    private String mTitle;

    /**
     * transient keeps these fields out of Gson output, and equals, hashCode and the parcel skip
     * them too. A filter rebuilt from a parcel therefore starts with a zero cover, unselected and
     * with no group.
     */
    private transient int mCoverResId;
    private transient boolean isSelected;
    private transient String mGroup;


    @Override
    public int compareTo(Filter filter) {
        // Uses the same null handling as Effect: null ids sort last and two nulls compare equal.
        // Otherwise the ids compare in plain string order.
        if (mId == null && (filter == null || filter.mId == null)) return 0;
        if (mId == null) return 1;
        if (filter == null || filter.mId == null) return -1;
        return mId.compareTo(filter.mId);
    }

    /**
     * Carries over the draft id and the selection and cover state as well, but not the group,
     * which stays null on the copy.
     */
    public Filter copy() {
        Filter ret = new Filter();
        ret.setId(mId);
        ret.setSelected(isSelected);
        ret.setCoverResId(mCoverResId);
        ret.setName(mName);
        ret.setTitle(mTitle);
        ret.setDraftId(getDraftId());
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Filter)) return false;
        Filter filter = (Filter) o;
        // Selection, cover and group are ignored, so a selected and an unselected filter with the
        // same id, title and name are equal.
        return Objects.equal(mId, filter.mId) &&
                Objects.equal(getTitle(), filter.getTitle()) &&
                Objects.equal(getName(), filter.getName());
    }

    public int getCoverResId() {
        return mCoverResId;
    }

    public String getGroup() {
        return mGroup;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mId, mTitle, mName);
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    protected void readParcelImpl(Parcel in) {
        setId(in.readString());
        setTitle(in.readString());
        setName(in.readString());
    }

    public void setCoverResId(int coverResId) {
        mCoverResId = coverResId;
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    protected void writeToParcelImpl(Parcel parcel, int flags) {
        parcel.writeString(getId());
        parcel.writeString(getTitle());
        parcel.writeString(getName());
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            Filter temp = new Filter();
            temp.readParcel(source);
            return temp;
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
