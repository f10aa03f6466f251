/*
 * A parcelable record of one file to upload. It holds a key, a file path, an image or video type
 * constant, a lock flag stored as an int, and a width and height that can still be changed.
 * Instances come from the Builder, which rejects an empty path, or are rebuilt from a Parcel
 * through CREATOR. The Parcel constructor must read fields in the same order that writeToParcel
 * writes them, so any change to one needs the same change in the other.
 */
package com.fentafen.commonbusiness.component.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UploadFileItem implements Parcelable {




    public static final int FileType_Image = 1;
    public static final int FileType_Video = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadFileTypeDef {

    }

    private final String key;

    private final String filePath;

    private final @UploadFileTypeDef
    int fileType;

    /**
     * Holds 1 or 0 when set through Builder.setLock(boolean), but the Parcel constructor accepts
     * any int.
     */
    private final int lock;

    /**
     * Width and height are the only non-final fields, so the dimensions can be filled in after
     * build().
     */
    private int width;

    private int height;

    /**
     * Reads key, filePath, fileType, lock, width and height in the exact order writeToParcel
     * writes them; a mismatch would put values into the wrong fields.
     */
    protected UploadFileItem(Parcel in) {
        key = in.readString();
        filePath = in.readString();
        fileType = in.readInt();
        lock = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    private UploadFileItem(Builder builder) {
        this.key = builder.key;

        this.filePath = builder.filePath;

        this.fileType = builder.fileType;

        this.lock = builder.lock;

        this.width = builder.width;

        this.height = builder.height;

    }

    public String getFilePath() {
        return filePath;
    }

    public
    @UploadFileTypeDef
    int getFileType() {
        return fileType;
    }

    public int getHeight() {
        return height;
    }

    public String getKey() {
        return key;
    }

    public int getLock() {
        return lock;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(filePath);
        dest.writeInt(fileType);
        dest.writeInt(lock);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static class Builder {
        private final
        @UploadFileTypeDef
        int fileType;

        private String filePath;

        private String key;

        private int lock;

        private int width;

        private int height;

        /**
         * The file type is fixed when the builder is created. Every other field is optional except
         * filePath.
         */
        public Builder(@UploadFileTypeDef int fileType) {
            this.fileType = fileType;
        }

        /**
         * Throws IllegalArgumentException when filePath is null or "". The key may stay null, and
         * lock, width and height default to 0.
         */
        public UploadFileItem build() {
            if (TextUtils.isEmpty(filePath)) {
                throw new IllegalArgumentException("filePath can't be null");
            }

            return new UploadFileItem(this);
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * Stores the boolean as an int, for example setLock(true) gives 1 and setLock(false) gives
         * 0, because the item keeps lock as an int.
         */
        public Builder setLock(boolean lock) {
            this.lock = lock ? 1 : 0;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Parcelable requires this static CREATOR for unmarshalling. createFromParcel delegates to the
     * Parcel constructor above.
     */
    public static final Creator<UploadFileItem> CREATOR = new Creator<UploadFileItem>() {
        @Override
        public UploadFileItem createFromParcel(Parcel in) {
            return new UploadFileItem(in);
        }

        @Override
        public UploadFileItem[] newArray(int size) {
            return new UploadFileItem[size];
        }
    };


}
