/*
 * Parcelable record for one file within an upload task: local path, remote url and keys,
 * dimensions, progress, completion flag, lock value and timestamps. The constructor stamps the
 * creation and modification times. getId creates an id on first demand, and progress() reports 100
 * once the file is marked complete. Only some fields cross a Parcel: id, path, url, fileKey,
 * completed, progress, the two timestamps, lock, width and height, written and read in that order.
 */
package com.fentafen.commonbusiness.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.UUID;

public class VSUploadDataEntity implements Parcelable {

    private String base64Key;
    private boolean completed;
    private long createTime;
    private String fileKey;
    private String fileName;
    private String fileUrl;
    private String headers;
    private int height;
    private String id;
    private long lastModified;
    private int lock;
    private String mediaType;
    private String path;
    private float progress;
    private String token;
    private String uploadId;
    private String url;
    private int width;

    /**
     * Both timestamps start at the current time. A parcelled copy overwrites them with the
     * sender's values in readFromParcel.
     */
    public VSUploadDataEntity() {
        createTime = System.currentTimeMillis();
        lastModified = System.currentTimeMillis();
    }

    public static final Creator<VSUploadDataEntity> CREATOR = new Creator<VSUploadDataEntity>() {
        @Override
        public VSUploadDataEntity createFromParcel(Parcel in) {
            return new VSUploadDataEntity().readFromParcel(in);
        }

        @Override
        public VSUploadDataEntity[] newArray(int size) {
            return new VSUploadDataEntity[size];
        }
    };

    public boolean completed() {
        return completed;
    }

    public long createTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBase64Key() {
        return base64Key;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getHeaders() {
        return headers;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Assigns a random UUID when id is null or empty, so the first call changes the object.
     * writeToParcel writes the raw field, so an entity whose id was never requested crosses the
     * parcel without an id, and the receiving copy then generates a different one.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            setId(UUID.randomUUID().toString());
        }
        return id;
    }

    public int getLock() {
        return lock;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public long lastModified() {
        return lastModified;
    }

    /**
     * The completed flag overrides the stored value: with progress 42 and completed true, this
     * returns 100. The raw stored value is still what gets parcelled.
     */
    public float progress() {
        if (completed()) {
            return 100f;
        }
        return progress;
    }

    /**
     * Protected so a subclass can extend it. The read order must match writeToParcel field for
     * field, because Parcel reads values by position.
     */
    protected VSUploadDataEntity readFromParcel(Parcel in) {
        id = in.readString();
        path = in.readString();
        url = in.readString();
        fileKey = in.readString();
        completed = in.readByte() != 0;
        progress = in.readFloat();
        createTime = in.readLong();
        lastModified = in.readLong();
        lock = in.readInt();
        width = in.readInt();
        height = in.readInt();
        return this;
    }

    public void setBase64Key(String base64Key) {
        this.base64Key = base64Key;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * A file entry counts as usable only when it has a non-empty local path.
     */
    public boolean useable() {
        return !TextUtils.isEmpty(path);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(fileKey);
        // completed travels as byte 1 or 0, and readFromParcel treats any non-zero byte as true.
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeFloat(progress);
        dest.writeLong(createTime);
        dest.writeLong(lastModified);
        dest.writeInt(lock);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
