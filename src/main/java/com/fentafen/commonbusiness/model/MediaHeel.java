/*
 * Holds five strings, an id and a music name, duration, cover and URL, that Gson reads from JSON.
 * Instances can be passed on as a Parcelable or through Java serialization. writeToParcel and the
 * Parcel constructor move the fields in one fixed order, and a copy constructor duplicates another
 * instance field by field.
 */
package com.fentafen.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaHeel implements Parcelable, Serializable {


    /**
     * Fixed so that Java serialization keeps accepting previously written objects after compatible
     * changes to the class; changing this value stops those objects from being read.
     */
    private static final long serialVersionUID = -1515906201268905038L;
    @Expose
    @SerializedName("heelId")
    private String heelId;

    @Expose
    @SerializedName("musicName")
    private String musicName;

    @Expose
    @SerializedName("musicDuration")
    private String musicDuration;

    /**
     * Read from the JSON key musicCoverUrl, while the field and its accessors use musicCover.
     */
    @Expose
    @SerializedName("musicCoverUrl")
    private String musicCover;
    @Expose
    @SerializedName("musicUrl")
    private String musicUrl;

    /**
     * Android requires this to rebuild instances from a Parcel; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<MediaHeel> CREATOR = new Parcelable.Creator<MediaHeel>() {

        @Override
        public MediaHeel createFromParcel(Parcel parcel) {
            return new MediaHeel(parcel);
        }

        @Override
        public MediaHeel[] newArray(int size) {
            return new MediaHeel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * only one of the two methods shifts every later value into the wrong field.
     */
    protected MediaHeel(Parcel parcel) {
        heelId = parcel.readString();
        musicName = parcel.readString();
        musicDuration = parcel.readString();
        musicCover = parcel.readString();
        musicUrl = parcel.readString();
    }

    /**
     * A null source gives an instance with all fields null instead of throwing.
     */
    public MediaHeel(MediaHeel mediaHeel) {
        if (mediaHeel != null) {
            this.heelId = mediaHeel.heelId;
            this.musicName = mediaHeel.musicName;
            this.musicDuration = mediaHeel.musicDuration;
            this.musicCover = mediaHeel.musicCover;
            this.musicUrl = mediaHeel.musicUrl;
        }
    }

    /**
     * Gson uses this constructor, as do callers that fill the fields through setters.
     */
    public MediaHeel() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heelId);
        dest.writeString(musicName);
        dest.writeString(musicDuration);
        dest.writeString(musicCover);
        dest.writeString(musicUrl);
    }


    public String getHeelId() {
        return heelId;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public String getMusicDuration() {
        return musicDuration;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setHeelId(String heelId) {
        this.heelId = heelId;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public void setMusicDuration(String musicDuration) {
        this.musicDuration = musicDuration;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

}
