/*
 * Describes a link attached to a post, with its URL, title, a logo image as both a local path and
 * a remote URL, and a cover type number, so that it can be passed as a Parcel or mapped by Gson.
 * Fields are filled by the constructors and setters, or by the Parcel constructor, which reads
 * them in the order writeToParcel writes them.
 */
package com.fentafen.publish.pub.data.link;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Link implements Parcelable {

    /**
     * Placed on the setLinkCoverType parameter; the LINK_COVER_TYPE values below are the two named
     * cover types.
     */
    public @interface CoverType {}

    public static final int LINK_COVER_TYPE_1 = 1;

    public static final int LINK_COVER_TYPE_2 = 2;

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private String title;

    @SerializedName("logoImgPath")
    private String logoImgPath;

    @SerializedName("logoImgUrl")
    private String logoImgUrl;

    /**
     * No constructor sets this field, so it stays 0 unless setLinkCoverType or the Parcel
     * constructor assigns it, and 0 matches neither named constant.
     */
    @SerializedName("linkCoverType")
    private int linkCoverType;

    public Link() {

    }

    public Link(String url) {
        this.url = url;
    }

    /**
     * logoImage is stored as logoImgUrl and logoImagePath as logoImgPath, after url is set by the
     * one-argument constructor.
     */
    public Link(String url, String title, String logoImage, String logoImagePath) {
        this(url);
        this.title = title;
        this.logoImgUrl = logoImage;
        this.logoImgPath = logoImagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        // logoImgUrl is written before logoImgPath, which is the reverse of their declaration
        // order, and the Parcel constructor must read them in this same order.
        dest.writeString(this.logoImgUrl);
        dest.writeString(this.logoImgPath);
        dest.writeInt(this.linkCoverType);
    }

    /**
     * Rebuilds a Link from a Parcel, and CREATOR calls it for each incoming Link.
     */
    protected Link(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.logoImgUrl = in.readString();
        this.logoImgPath = in.readString();
        this.linkCoverType = in.readInt();
    }

    public int getLinkCoverType() {
        return linkCoverType;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setLinkCoverType(@CoverType int linkCoverType) {
        this.linkCoverType = linkCoverType;
    }

    public String getTitle() {
        return title;
    }

    public static final Creator<Link> CREATOR = new Creator<Link>() {

        @Override
        public Link createFromParcel(Parcel source) {
            return new Link(source);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    public void setLogoImgPath(String logoImagePath) {
        this.logoImgPath = logoImagePath;
    }

    public void setLogoImgUrl(String logoImage) {
        this.logoImgUrl = logoImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Link{" +
               "url='" + url + '\'' +
               ", title='" + title + '\'' +
               ", logoImgPath='" + logoImgPath + '\'' +
               ", logoImgUrl='" + logoImgUrl + '\'' +
               ", linkCoverType='" + linkCoverType + '\'' +
               '}';
    }

}
