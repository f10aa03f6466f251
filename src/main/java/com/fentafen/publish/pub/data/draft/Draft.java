/*
 * Holds the parts of a post being written (media type, id, text, topic, an attached Link and a
 * list of Image) so that it can be passed as a Parcel and mapped to JSON by Gson under the
 * serialized names. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR sends unparcelling through that constructor.
 */
package com.fentafen.publish.pub.data.draft;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentafen.publish.pub.data.albums.Image;
import com.fentafen.publish.pub.data.link.Link;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable form of a post being written. mediaType, id, content, topic, link and images travel
 * through a Parcel.
 */
public class Draft implements Parcelable {

    /**
     * Parcelable needs this static field so the framework can rebuild single Draft objects and
     * arrays of them.
     */
    public static final Creator<Draft> CREATOR = new Creator<Draft>() {

        @Override
        public Draft createFromParcel(Parcel source) {
            return new Draft(source);
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    };

    // 媒体类型
    @Expose
    @SerializedName("mediaType")
    private int mediaType;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("topic")
    private String topic;

    @SerializedName("link")
    @Expose
    private Link link;

    @Expose
    @SerializedName("images")
    private List<Image> images;

    /**
     * Shallow copy: the new Draft shares this draft's Link object and images list, so changes made
     * to either through the copy also show up here.
     */
    public Draft copy() {
        Draft draft = new Draft();
        draft.setMediaType(getMediaType());
        draft.setId(getId());
        draft.setTopic(getTopic());
        draft.setContent(getContent());
        draft.setLink(getLink());
        draft.setImages(getImages());
        return draft;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mediaType);
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.topic);
        // The Link is written together with its class name, so a null link is allowed and is read
        // back as null.
        dest.writeParcelable(this.link, flags);
        // A null image list is written as length -1 and is read back as null, not as an empty
        // list.
        dest.writeTypedList(this.images);
    }

    public Draft() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering one side without the
     * other shifts every later field.
     */
    private Draft(Parcel in) {
        this.mediaType = in.readInt();
        this.id = in.readString();
        this.content = in.readString();
        this.topic = in.readString();
        // Link's class loader lets the framework resolve the class name that writeParcelable
        // stored.
        this.link = in.readParcelable(Link.class.getClassLoader());
        this.images = in.createTypedArrayList(Image.CREATOR);
    }

    public String getContent() {
        return this.content;
    }

    public List<Image> getImages() {
        return this.images;
    }

    public Link getLink() {
        return this.link;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public String getId() {
        return this.id;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        return "Draft{" +
               "mId='" + id + '\'' +
               ", mContent='" + content + '\'' +
               ", mTopic='" + topic + '\'' +
               ", mImages=" + images +
               ", link=" + link +
               '}';
    }

}
