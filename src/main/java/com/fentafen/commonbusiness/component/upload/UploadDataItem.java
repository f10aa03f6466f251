/*
 * Holds one upload job: a data type (image-text, video or link), the files to send, location, link
 * and topic details, a visibility status, a source and a task id that must be present. It is made
 * through Builder, whose build method requires a non-empty task id and at least one of a title, a
 * link url or a file. It passes between components as a Parcelable, and the parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.fentafen.commonbusiness.component.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class UploadDataItem implements Parcelable {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {DataType_ImageText, DataType_Video, DataType_Link})
    public @interface UploadDataTypeDef {
    }

    /**
     * 图文
     */
    public static final int DataType_ImageText = 1;

    /**
     * 视频
     */
    public static final int DataType_Video = 2;

    public static final int DataType_Link = 3;


    /**
     * 数据类型
     */
    private final int dataType;
    /**
     * Built items share the Builder's own list, so files added to the builder after build() still
     * appear here.
     */
    private final List<UploadFileItem> uploadFileItems;

    /**
     * 扩展参数
     */
    private final float accuracy;
    private final double latitude;
    private final double longitude;
    private final String locationText;

    private final String launch;
    private final String linkUrl;
    private final String linkTitle;


    /**
     * taskId 不能为空
     */
    private final String taskId;
    private final String topic;
    private final String title;
    private final int publicStatus;
    private final int source;

    /**
     * Copies every Builder field; a new field has to be added here, in Builder and in both parcel
     * methods.
     */
    private UploadDataItem(Builder builder) {
        dataType = builder.dataType;
        accuracy = builder.accuracy;
        latitude = builder.latitude;
        longitude = builder.longitude;
        locationText = builder.locationText;
        taskId = builder.taskId;
        topic = builder.topic;
        title = builder.title;
        publicStatus = builder.publicStatus;
        source = builder.source;
        uploadFileItems = builder.uploadFileItems;
        launch = builder.launch;
        linkUrl = builder.linkUrl;
        linkTitle = builder.linkTitle;
    }

    /**
     * Reads dataType, accuracy, latitude, longitude, locationText, taskId, title, linkUrl,
     * linkTitle, launch, topic, publicStatus, source and then the files, matching writeToParcel.
     * Reordering one side alone would shift every later field.
     */
    protected UploadDataItem(Parcel in) {
        dataType = in.readInt();
        accuracy = in.readFloat();
        latitude = in.readDouble();
        longitude = in.readDouble();
        locationText = in.readString();
        taskId = in.readString();
        title = in.readString();
        linkUrl = in.readString();
        linkTitle = in.readString();
        launch = in.readString();
        topic = in.readString();
        publicStatus = in.readInt();
        source = in.readInt();
        // Rebuilds the list through UploadFileItem.CREATOR into a new list, so after a parcel
        // round trip the item no longer shares its list with any Builder.
        uploadFileItems = in.createTypedArrayList(UploadFileItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeFloat(accuracy);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(locationText);
        dest.writeString(taskId);
        dest.writeString(title);
        dest.writeString(linkUrl);
        dest.writeString(linkTitle);
        dest.writeString(launch);
        dest.writeString(topic);
        dest.writeInt(publicStatus);
        dest.writeInt(source);
        dest.writeTypedList(uploadFileItems);
    }

    /**
     * 0 declares that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this field by the name CREATOR to rebuild instances, including items inside
     * typed lists.
     */
    public static final Creator<UploadDataItem> CREATOR = new Creator<UploadDataItem>() {
        @Override
        public UploadDataItem createFromParcel(Parcel in) {
            return new UploadDataItem(in);
        }

        @Override
        public UploadDataItem[] newArray(int size) {
            return new UploadDataItem[size];
        }
    };

    public int getDataType() {
        return dataType;
    }

    public int getSource() {
        return source;
    }

    public int getPublicStatus() {
        return publicStatus;
    }

    public String getTopic() {
        return topic;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationText() {
        return locationText;
    }

    public String getLaunch() {
        return launch;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this item even though the
     * field is final.
     */
    public List<UploadFileItem> getUploadFileItems() {
        return uploadFileItems;
    }

    /**
     * dataType and taskId are fixed in the constructor. Other fields stay 0, 0.0 or null until
     * set, and the file list starts empty.
     */
    public static class Builder {
        private final int dataType;
        private float accuracy;
        private double latitude;
        private double longitude;
        private String locationText;
        private final String taskId;
        private String title;
        private int publicStatus;
        private int source;
        private String topic;
        private String launch;
        private String linkUrl;
        private String linkTitle;


        private List<UploadFileItem> uploadFileItems = new ArrayList<>();

        /**
         * Only lint checks dataType against UploadDataTypeDef at compile time; build() accepts any
         * int.
         */
        public Builder(@UploadDataTypeDef int dataType, String taskId) {
            this.dataType = dataType;
            this.taskId = taskId;
        }

        /**
         * Drops null items, so the list holds no nulls; adding only null leaves it empty, which
         * build() treats as no files.
         */
        public Builder addUploadFileItem(UploadFileItem uploadFileItem) {
            if (uploadFileItem != null) {
                uploadFileItems.add(uploadFileItem);
            }
            return this;
        }

        public Builder setAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setLocationText(String locationText) {
            this.locationText = locationText;
            return this;
        }

        public Builder setLaunch(String launch) {
            this.launch = launch;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setLinkTitle(String linkTitle) {
            this.linkTitle = linkTitle;
            return this;
        }

        public Builder setPublicStatus(int publicStatus) {
            this.publicStatus = publicStatus;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setTopic(String topic) {
            this.topic = topic;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public UploadDataItem build() {
            // TextUtils.isEmpty rejects both null and "", so an empty task id fails too, even
            // though the message says null.
            if (TextUtils.isEmpty(taskId)) {
                throw new IllegalArgumentException("taskId can't be null");
            }
            // Needs a title, a link url or at least one file. A link item with only setLinkUrl
            // passes. A video item with no title whose single file was null, and so dropped,
            // throws here.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(linkUrl) && uploadFileItems.isEmpty()) {
                throw new IllegalArgumentException("some important field can't be null");
            }
            return new UploadDataItem(this);
        }

    }
}
