/*
 * Describes one upload job: an id, descriptive and tracking strings, a list of upload data items
 * and status flags, and serializes them into Android parcels. writeToParcel and readFromParcel
 * mirror each other field by field. readFromParcel returns this so that the Parcelable creator and
 * subclasses can build on it. Status values are derived from the fields: getId generates an id on
 * first read, tokenFailure also treats a missing scid as failure, useable needs an id plus some
 * content, and progress averages item progress over the data list.
 */
package com.fentafen.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentafen.commonbusiness.upload.entities.VSLocationEntity;
import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.core.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VSUploadEntityImpl implements VSUploadEntity {

    /**
     * Local id, filled lazily with a random UUID by getId when it is null or empty, so it stays
     * stable once it has been read.
     */
    private String id;
    private String remoteId;
    /**
     * Starts as an empty list. setData refills this same instance, but readFromParcel replaces it
     * with a new list.
     */
    private List<VSUploadDataEntity> data = new ArrayList<>();

    private String audioId;
    private String musicName;
    private String musicCover;
    private String title;
    private String desc;
    private String userId;

    private String type;

    private String scid;
    private String storage;
    private String videosSource;
    private String launch;
    private String vsCode;
    private String vsName;
    private String pkgName;
    private String followVideo;
    private String templateId;
    private String filter;
    private String effects;

    private String topic;
    private String linkUrl;
    private String linkTitle;
    private String imdbLinkUrl;

    private int publicStatus;
    private VSLocationEntity location;

    private int source;

    /**
     * Explicit failure flag. tokenFailure() also reports true whenever scid is empty, whatever
     * this flag holds.
     */
    private boolean tokenFailure = false;

    private boolean completed = false;
    /**
     * createTime and lastModified both default to the construction time. A parcel read or the
     * setters overwrite them.
     */
    private long createTime = System.currentTimeMillis();

    private long lastModified = System.currentTimeMillis();

    private String remoteFolder;

    private String mediaId;

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the parcel format. readFromParcel reads in exactly this
     * sequence, and subclasses append their own values after calling super. Any added or moved
     * field must therefore be mirrored in both methods, or every later value is read into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.remoteId);
        dest.writeString(this.audioId);
        dest.writeString(this.musicName);
        dest.writeString(this.musicCover);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.userId);
        dest.writeString(this.type);
        dest.writeString(this.scid);
        dest.writeString(this.storage);
        dest.writeString(this.videosSource);
        dest.writeString(this.launch);
        dest.writeString(this.vsCode);
        dest.writeString(this.vsName);
        dest.writeString(this.pkgName);
        dest.writeString(this.followVideo);
        dest.writeString(this.templateId);
        dest.writeString(this.filter);
        dest.writeString(this.effects);
        dest.writeString(this.topic);
        dest.writeInt(this.publicStatus);
        // Read back with VSUploadDataEntity.CREATOR, so each element is rebuilt by that creator.
        dest.writeTypedList(this.data);
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.source);
        // Each boolean takes one byte, 1 for true. The reader treats any nonzero byte as true.
        dest.writeByte(this.tokenFailure ? (byte) 1 : (byte) 0);
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeLong(this.lastModified);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkTitle);
        dest.writeString(this.imdbLinkUrl);
    }

    /**
     * This is protected and returns this so that subclasses can call super first, then read their
     * own appended values, and CREATOR can return the filled instance.
     */
    protected VSUploadEntityImpl readFromParcel(Parcel source) {
        this.id = source.readString();
        this.remoteId = source.readString();
        this.audioId = source.readString();
        this.musicName = source.readString();
        this.musicCover = source.readString();
        this.title = source.readString();
        this.desc = source.readString();
        this.userId = source.readString();
        this.type = source.readString();
        this.scid = source.readString();
        this.storage = source.readString();
        this.videosSource = source.readString();
        this.launch = source.readString();
        this.vsCode = source.readString();
        this.vsName = source.readString();
        this.pkgName = source.readString();
        this.followVideo = source.readString();
        this.templateId = source.readString();
        this.filter = source.readString();
        this.effects = source.readString();
        this.topic = source.readString();
        this.publicStatus = source.readInt();
        // Replaces the list made by the field initializer with a fresh one.
        this.data = source.createTypedArrayList(VSUploadDataEntity.CREATOR);
        // Uses VSLocationEntity's class loader to find the concrete type. It yields null if null
        // was written.
        this.location = source.readParcelable(VSLocationEntity.class.getClassLoader());
        this.source = source.readInt();
        this.tokenFailure = source.readByte() != 0;
        this.completed = source.readByte() != 0;
        this.createTime = source.readLong();
        this.lastModified = source.readLong();
        this.linkUrl = source.readString();
        this.linkTitle = source.readString();
        this.imdbLinkUrl = source.readString();
        return this;
    }

    /**
     * Builds a blank instance and populates it through readFromParcel.
     */
    public static final Parcelable.Creator<VSUploadEntityImpl> CREATOR = new Parcelable.Creator<VSUploadEntityImpl>() {
        @Override
        public VSUploadEntityImpl createFromParcel(Parcel source) {
            return new VSUploadEntityImpl().readFromParcel(source);
        }

        @Override
        public VSUploadEntityImpl[] newArray(int size) {
            return new VSUploadEntityImpl[size];
        }
    };

    public VSUploadEntityImpl() {

    }

    @Override
    public long createTime() {
        return createTime;
    }

    /**
     * An empty id is replaced by a random UUID before returning, so repeated calls return the same
     * value. useable reads the field directly, so it sees an id only after getId or setId has run.
     */
    @Override
    public String getId() {
        if (TextUtils.isEmpty(this.id)) {
            setId(UUID.randomUUID().toString());
        }
        return this.id;
    }

    @Override
    public String getRemoteId() {
        return this.remoteId;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public List<VSUploadDataEntity> data() {
        return this.data;
    }

    @Override
    public String getAudioId() {
        return this.audioId;
    }

    @Override
    public String getMusicName() {
        return this.musicName;
    }

    @Override
    public String getMusicCover() {
        return this.musicCover;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public String getScid() {
        return scid;
    }

    @Override
    public String getStorage() {
        return this.storage;
    }

    @Override
    public String getVideosSource() {
        return this.videosSource;
    }

    @Override
    public String launch() {
        return this.launch;
    }

    @Override
    public String vsCode() {
        return this.vsCode;
    }

    @Override
    public String vsName() {
        return this.vsName;
    }

    @Override
    public String pkgName() {
        return this.pkgName;
    }

    @Override
    public String followVideo() {
        return this.followVideo;
    }

    @Override
    public String templateId() {
        return this.templateId;
    }

    @Override
    public String filter() {
        return this.filter;
    }

    @Override
    public String effects() {
        return this.effects;
    }

    @Override
    public String topicId() {
        return this.topic;
    }

    @Override
    public int getPublicStatus() {
        return this.publicStatus;
    }

    @Override
    public VSLocationEntity location() {
        return this.location;
    }

    @Override
    public int getSource() {
        return this.source;
    }

    @Override
    public long lastModified() {
        return this.lastModified;
    }

    /**
     * True when the flag is set or scid is null or empty, so clearing the flag alone does not
     * clear the failure without a scid.
     */
    @Override
    public boolean tokenFailure() {
        return tokenFailure || TextUtils.isEmpty(getScid());
    }

    @Override
    public boolean completed() {
        return this.completed;
    }

    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String getLinkTitle() {
        return linkTitle;
    }

    @Override
    public String getIMDBLinkUrl() {
        return imdbLinkUrl;
    }

    /**
     * The id is read from the field, not through getId, so no id is generated here. Besides the
     * id, at least one of data items, title or description must be present.
     */
    @Override
    public boolean useable() {
        return !TextUtils.isEmpty(this.id) &&
                (!Util.isEmpty(data) || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc));
    }

    // Completed items count as 100; the first unfinished item adds its own progress and stops the sum.
    @Override
    public float progress() {
        // An empty or missing data list counts as fully done.
        if (Util.isEmpty(data())) {
            return 100;
        }
        float progress = 100;
        int count = data.size();
        float total = 0;
        // A null entry takes the plus-100 path, so it counts as completed. For example, with four
        // items where the first two are completed and the third is at 40, total = 100 + 100 + 40 =
        // 240 and the result is 240 / 4 = 60. The fourth item adds nothing.
        for (VSUploadDataEntity entity : data()) {
            if (entity != null && !entity.completed()) {
                total += entity.progress();
                break;
            }

            total += progress;
        }

        // The divisor is the full list size, null entries included.
        return total / (float) count;
    }

    public void clearData() {
        this.data.clear();
    }

    /**
     * Appends as given, null included. progress then treats a null entry as completed.
     */
    public void putData(VSUploadDataEntity data) {
        this.data.add(data);
    }

    /**
     * Copies into the existing list instead of keeping the caller's list, so later changes to the
     * argument do not reach this entity. A null argument makes addAll throw.
     */
    public void setData(List<VSUploadDataEntity> data) {
        clearData();
        this.data.addAll(data);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemoteId(String id) {
        this.remoteId = id;
    }

    public void setMediaId(String id) {
        this.mediaId = id;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setVideosSource(String videosSource) {
        this.videosSource = videosSource;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public void setVsCode(String vsCode) {
        this.vsCode = vsCode;
    }

    public void setVsName(String vsName) {
        this.vsName = vsName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setFollowVideo(String followVideo) {
        this.followVideo = followVideo;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setEffects(String effects) {
        this.effects = effects;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setImdbLinkUrl(String imdbLinkUrl) {
        this.imdbLinkUrl = imdbLinkUrl;
    }

    public void setPublicStatus(int publicStatus) {
        this.publicStatus = publicStatus;
    }

    public void setLocation(VSLocationEntity location) {
        this.location = location;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTokenFailure(boolean tokenFailure) {
        this.tokenFailure = tokenFailure;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String getRemoteFolder() {
        return remoteFolder;
    }

    public void setRemoteFolder(String remoteFolder) {
        this.remoteFolder = remoteFolder;
    }

    /**
     * Returns true exactly when the data list is empty, whether or not linkUrl is set.
     */
    public boolean isEmptyData() {
        if (TextUtils.isEmpty(linkUrl)) {
            if (data.isEmpty()) {
                return true;
            }
        } else {
            if (data.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
