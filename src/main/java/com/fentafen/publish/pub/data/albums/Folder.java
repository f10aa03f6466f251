package com.fentafen.publish.pub.data.albums;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择相关数据
 */
public class Folder implements Comparable<Folder>, Parcelable {
    /**
     * These JSON keys are what saveFolders caches. Changing one means older cached JSON no longer
     * fills that field.
     */
    @SerializedName("name")
    private String mName;
    @SerializedName("images")
    private List<Image> mImages = new ArrayList<>();
    @SerializedName("path")
    private String mPath;

    @SerializedName("cover")
    private Image mCover;

    public Folder() {

    }

    /**
     * The count is the size of mImages, not a separately stored number.
     */
    public int getCount() {
        return mImages.size();
    }

    public Image getCover() {
        return mCover;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public void setCover(Image cover) {
        mCover = cover;
    }

    /**
     * Keeps the given list reference, so later changes to that list show up here.
     */
    public void setImages(List<Image> images) {
        mImages = images;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPath(String path) {
        mPath = path;
    }

    @Override
    public String toString() {
        return "Folder{" +
                ", mName='" + mName + '\'' +
                ", mImages=" + mImages +
                ", mPath='" + mPath + '\'' +
                '}';
    }

    /**
     * Names must be non-null, because getName().equalsIgnoreCase is called on both folders.
     */
    @Override
    public int compareTo(@NonNull Folder o) {
        //将名称为DCIM和camera的目录放在最前
        if (this.getName().equalsIgnoreCase("camera")
                || this.getName().equalsIgnoreCase("DCIM")) {
            return -1;
        } else if (o.getName().equalsIgnoreCase("camera")
                || o.getName().equalsIgnoreCase("DCIM")) {
            return 1;
        }
        // Descending by image count: with this at 3 and o at 10 the result is 7, so o sorts first.
        return o.getCount() - this.getCount();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match Folder(Parcel): name, images, path, cover.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeTypedList(this.mImages);
        dest.writeString(this.mPath);
        dest.writeParcelable(this.mCover, flags);
    }

    protected Folder(Parcel in) {
        this.mName = in.readString();
        this.mImages = in.createTypedArrayList(Image.CREATOR);
        this.mPath = in.readString();
        this.mCover = in.readParcelable(Image.class.getClassLoader());
    }

    public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel source) {
            return new Folder(source);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
