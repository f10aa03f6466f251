/*
 * Adds width, height, duration and a preview value to an upload data entry, and extends the
 * parent's parcel form to carry them. The four values are written after the parent's data and read
 * back in the same order, so writeToParcel and readFromParcel must change together. useable
 * additionally demands positive size and duration; preview is never checked.
 */
package com.fentafen.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;

public class VSUploadDataVideoEntity extends VSUploadDataEntity {
    private int width;
    private int height;
    private long duration;
    private long preview;

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public long duration() {
        return duration;
    }

    public long getPreview() {
        return preview;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPreview(long preview) {
        this.preview = preview;
    }

    /**
     * A zero or negative width, height or duration makes the entry unusable even when the parent's
     * checks pass.
     */
    @Override
    public boolean useable() {
        return super.useable() && width > 0 && height > 0 && duration > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
        dest.writeLong(this.preview);
    }

    @Override
    protected VSUploadDataVideoEntity readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.width = source.readInt();
        this.height = source.readInt();
        this.duration = source.readLong();
        this.preview = source.readLong();
        return this;
    }

    /**
     * createFromParcel builds an empty instance and fills it through readFromParcel. That method
     * returns this, so the chained call yields the populated object typed as this subclass.
     */
    public static final Parcelable.Creator<VSUploadDataVideoEntity> CREATOR = new Parcelable.Creator<VSUploadDataVideoEntity>() {
        @Override
        public VSUploadDataVideoEntity createFromParcel(Parcel source) {
            return new VSUploadDataVideoEntity().readFromParcel(source);
        }

        @Override
        public VSUploadDataVideoEntity[] newArray(int size) {
            return new VSUploadDataVideoEntity[size];
        }
    };
}
