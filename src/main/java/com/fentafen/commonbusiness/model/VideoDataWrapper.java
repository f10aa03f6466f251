/*
 * Holds one page of a video feed parsed by Gson: videos under either "medias" or "videos",
 * optional top items, reasons under "debug", ad styles, a count, an impression id and a paging
 * token. getVideos picks whichever video list has content, and isValid checks that paging or
 * impression data arrived. The Parcelable methods carry the count, the two strings, the videos and
 * the reasons between Android components, and writeToParcel must stay in step with the Parcel
 * constructor.
 */
package com.fentafen.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentafen.commonbusiness.model.v3.BaseVideoItemWrap;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDataWrapper implements Parcelable, BaseVideoItemWrap {
    @Expose
    @SerializedName("medias")
    private List<OseaVideoItem> videos = null;
    @Expose
    @SerializedName("debug")
    private List<RecommendVideoReasonBean> recommendVideoReasonBeans = null;
    @Expose
    @SerializedName("adNew")
    private List<RecommendAdStyle> adNew = null;
    @Expose
    @SerializedName("top")
    private List<OseaVideoItem> top = null;
    @Expose
    @SerializedName("videos")
    private List<OseaVideoItem> videoList = null;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("impressionId")
    private String impressionId;
    @Expose
    @SerializedName("pageToken")
    private String pageToken;

    /**
     * Uses the "medias" list whenever it has at least one item and otherwise falls back to
     * "videos", which may itself be null. Example: medias empty and videos holding 3 items returns
     * those 3 items.
     */
    @Override
    public List<OseaVideoItem> getVideos() {

        if (videos != null && !videos.isEmpty()) {
            return videos;
        }

        return videoList;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, then two strings, then two lists, and the Parcel constructor
        // must read them in exactly this order or later values are read from the wrong bytes.
        dest.writeInt(count);
        dest.writeString(impressionId);
        dest.writeString(pageToken);
        dest.writeList(videos);
        dest.writeList(recommendVideoReasonBeans);

    }

    @Override
    public int describeContents() {
        return 0;
    }


    public List<RecommendAdStyle> getAdNew() {
        return adNew;
    }

    public int getCount() {
        return count;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getPageToken() {
        return pageToken;
    }

    @Override
    public List<RecommendVideoReasonBean> getRecommendReasons() {
        return this.recommendVideoReasonBeans;
    }

    @Override
    public List<OseaVideoItem> getTop() {
        return top;
    }

    public List<OseaVideoItem> getVideoList() {
        return videoList;
    }

    public boolean isValid() {
        // Rejected only when pageToken and impressionId are both null or empty; either one alone,
        // such as a token with no impression id, is enough to pass.
        if (TextUtils.isEmpty(pageToken) && TextUtils.isEmpty(impressionId)) {
            //无效数据
            return false;
        }
        return true;
    }

    public void setAdNew(List<RecommendAdStyle> adNew) {
        this.adNew = adNew;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setRecommendReasons(List<RecommendVideoReasonBean> recommendVideoReasonBeans) {
        this.recommendVideoReasonBeans = recommendVideoReasonBeans;
    }

    public void setTop(List<OseaVideoItem> top) {
        this.top = top;
    }

    public void setVideoList(List<OseaVideoItem> videoList) {
        this.videoList = videoList;
    }

    public void setVideos(List<OseaVideoItem> videos) {
        this.videos = videos;


    }

    /**
     * Reads back what writeToParcel wrote, in the same order; each list is allocated before
     * readList fills it, so after unparcelling, videos and the reasons are non-null lists that may
     * be empty.
     */
    protected VideoDataWrapper(Parcel in) {
        count = in.readInt();
        impressionId = in.readString();
        pageToken = in.readString();
        videos = new ArrayList<>();
        in.readList(videos,OseaVideoItem.class.getClassLoader());
        recommendVideoReasonBeans = new ArrayList<>();
        in.readList(recommendVideoReasonBeans,RecommendVideoReasonBean.class.getClassLoader());
    }

    public static final Creator<VideoDataWrapper> CREATOR = new Creator<VideoDataWrapper>() {
        @Override
        public VideoDataWrapper createFromParcel(Parcel in) {
            return new VideoDataWrapper(in);
        }

        @Override
        public VideoDataWrapper[] newArray(int size) {
            return new VideoDataWrapper[size];
        }
    };

    /**
     * No-argument constructor for direct creation, which leaves every field at its initial value.
     */
    public VideoDataWrapper() {
    }
}
