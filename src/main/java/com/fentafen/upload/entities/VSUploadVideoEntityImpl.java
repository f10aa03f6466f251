/*
 * Holds a video upload as two dedicated data entries, a cover and a video, kept beside the
 * inherited data list, and forwards the video getters and setters to them. progress returns 100
 * once the job is marked completed; otherwise it is a weighted sum using the COVER and VIDEO
 * weights from UploadModule. useable needs the base checks plus both entries to be usable. The
 * parcel form appends the two entries after the parent's fields, and reading replaces missing ones
 * with empty entries so the getters do not hit null after a round trip.
 */
package com.fentafen.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.upload.UploadModule;

public class VSUploadVideoEntityImpl extends VSUploadEntityImpl implements VSUploadVideoEntity {

    private VSUploadDataEntity cover;
    private VSUploadDataVideoEntity video;

    /**
     * Rebuilds this subclass rather than the base type. readFromParcel then overwrites the entries
     * made by the constructor.
     */
    public static final Parcelable.Creator<VSUploadVideoEntityImpl> CREATOR = new Parcelable.Creator<VSUploadVideoEntityImpl>() {
        @Override
        public VSUploadVideoEntityImpl createFromParcel(Parcel source) {
            return new VSUploadVideoEntityImpl().readFromParcel(source);
        }

        @Override
        public VSUploadVideoEntityImpl[] newArray(int size) {
            return new VSUploadVideoEntityImpl[size];
        }
    };

    /**
     * Both entries exist from construction, so the forwarding setters and getters work without
     * null checks.
     */
    public VSUploadVideoEntityImpl() {
        cover = new VSUploadDataEntity();
        video = new VSUploadDataVideoEntity();
    }

    public VSUploadDataEntity getCoverData() {
        return cover;
    }
    public VSUploadDataVideoEntity getVideoData() {
        return video;
    }

    @Override
    public String getCover() {
        return cover.getPath();
    }

    @Override
    public String getVideo() {
        return video.getPath();
    }

    @Override
    public int videoWidth() {
        return video.width();
    }

    @Override
    public int videoHeight() {
        return video.height();
    }

    @Override
    public long duration() {
        return video.duration();
    }

    @Override
    public long preview() {
        return video.getPreview();
    }

    public boolean videoCompleted() {
        return video.completed();
    }

    public boolean coverCompleted() {
        return cover.completed();
    }

    public String coverUrl() {
        return cover.getUrl();
    }

    public String videoUrl() {
        return video.getUrl();
    }

    public float videoProgress() {
        return video.progress();
    }

    public float coverProgress() {
        return cover.progress();
    }

    /**
     * Clears the inherited data list and swaps in the given entries by reference. Because the base
     * useable then finds no data items, usability depends on a title or description being set.
     */
    public void setData(VSUploadDataEntity cover, VSUploadDataVideoEntity video) {
        clearData();
        this.cover = cover;
        this.video = video;
    }

    public void setVideo(String video) {
        this.video.setPath(video);
    }

    public void setVideoWidth(int width) {
        this.video.setWidth(width);
    }

    public void setVideoHeight(int height) {
        this.video.setHeight(height);
    }

    public void setDuration(long duration) {
        this.video.setDuration(duration);
    }

    public void setPreview(long preview) {
        this.video.setPreview(preview);
    }

    public void setVideoUrl(String url) {
        this.video.setUrl(url);
    }

    public void setCover(String cover) {
        this.cover.setPath(cover);
    }

    public void setCoverUrl(String cover) {
        this.cover.setUrl(cover);
    }

    public void setVideoCompleted(boolean completed) {
        video.setCompleted(completed);
    }

    public void setCoverCompleted(boolean completed) {
        cover.setCompleted(completed);
    }

    public void updateVideoProgress(float progress) {
        this.video.setProgress(progress);
    }

    public void updateCoverProgress(float progress) {
        this.cover.setProgress(progress);
    }

    /**
     * The base check still needs an id plus a title, description or inherited data item. The cover
     * and video entries do not count toward that.
     */
    @Override
    public boolean useable() {
        return super.useable() && cover.useable() && video.useable();
    }

    /**
     * The result lies in 0 to 100 only if both weights sum to 1 and each entry's progress is in
     * that range. For example, if the weights were 0.2 and 0.8, a cover at 100 and a video at 50
     * would give 20 + 40 = 60.
     */
    @Override
    public float progress() {
        if (completed()) {
            return 100;
        }

        return coverProgress() * UploadModule.COVER.weight() + videoProgress() * UploadModule.VIDEO.weight();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.cover, flags);
        dest.writeParcelable(this.video, flags);
    }

    /**
     * Must mirror writeToParcel: parent fields first, then the cover, then the video.
     */
    @Override
    protected VSUploadVideoEntityImpl readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.cover = source.readParcelable(VSUploadDataEntity.class.getClassLoader());
        this.video = source.readParcelable(VSUploadDataVideoEntity.class.getClassLoader());
        // A null written entry comes back null, so it is replaced with an empty one to restore the
        // non-null state the constructor sets up.
        if (cover == null) {
            cover = new VSUploadDataEntity();
        }
        if (video == null) {
            video = new VSUploadDataVideoEntity();
        }
        return this;
    }
}
