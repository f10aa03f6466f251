/*
 * Carries per-video recommendation metadata parsed by Gson: test group, score, video id,
 * recommendation type, source and category id. It can move between components as either
 * Serializable or Parcelable. The copy constructor and copyForStatistic pass parts of it on, while
 * the Parcel constructor and writeToParcel move all six strings in one shared order.
 */
package com.fentafen.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendVideoReasonBean implements Serializable,Parcelable {
    /**
     * A fixed value, so Java serialization keeps accepting stored or sent instances after
     * compatible field changes.
     */
    private static final long serialVersionUID = 2581647750722818030L;
    @SerializedName("abTest")
    @Expose
    private String abTest;
    @SerializedName("recScore")
    @Expose
    private String recScore;
    @SerializedName("videoId")
    @Expose
    private String videoId;
    @SerializedName("recType")
    @Expose
    private String recType;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("cateid")
    @Expose
    private String cateid;

    public RecommendVideoReasonBean(){

    }
    /**
     * Copies only abTest, recScore, videoId and recType, so source and cateid stay null in the
     * copy. A null argument gives an object with all six fields null.
     */
    public RecommendVideoReasonBean(RecommendVideoReasonBean bean){
        if(bean != null){
            this.abTest = bean.getAbTest();
            this.recScore = bean.getRecScore();
            this.videoId = bean.getVideoId();
            this.recType = bean.getRecType();

        }
    }
    /**
     * Writes three keys into the caller's map and replaces null or empty values with "", so these
     * keys never hold null. videoId, source and cateid are not added. The map must be non-null and
     * mutable, and existing entries under these keys are overwritten.
     */
    public void copyForStatistic(Map<String,Object> map) {
        map.put("recScore", TextUtils.isEmpty(recScore)?"":recScore);
        map.put("recType",TextUtils.isEmpty(recType)?"":recType);
        map.put("abTest",TextUtils.isEmpty(abTest)?"":abTest);
    }

    protected RecommendVideoReasonBean(Parcel in) {
        // This read order must match writeToParcel exactly. readString returns null wherever a
        // null was written.
        abTest = in.readString();
        recScore = in.readString();
        videoId = in.readString();
        recType = in.readString();
        source = in.readString();
        cateid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(abTest);
        dest.writeString(recScore);
        dest.writeString(videoId);
        dest.writeString(recType);
        dest.writeString(source);
        dest.writeString(cateid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances from a parcel.
     */
    public static final Creator<RecommendVideoReasonBean> CREATOR = new Creator<RecommendVideoReasonBean>() {
        @Override
        public RecommendVideoReasonBean createFromParcel(Parcel in) {
            return new RecommendVideoReasonBean(in);
        }

        @Override
        public RecommendVideoReasonBean[] newArray(int size) {
            return new RecommendVideoReasonBean[size];
        }
    };

    public String getAbTest() {
        return abTest;
    }

    public String getCateid() {
        return cateid;
    }

    public String getRecScore() {
        return recScore;
    }

    public String getRecType() {
        return recType;
    }

    public String getSource() {
        return source;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setRecScore(String recScore) {
        this.recScore = recScore;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
