/*
 * Holds the descriptive data of a media item that Gson parses from JSON: ids, type, title,
 * summary, timing, display addresses, visibility flags and content. Getters apply a few small
 * rules: the title is trimmed, the content id falls back to the media id, and two flags combine
 * into isLimited. A SpannableStringBuilder is supplied and read through the IHightlightItem
 * methods; it is transient and never parsed.
 */
package com.fentafen.commonbusiness.model.v3.media;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaMediaBasic implements Serializable, IHightlightItem {


    private static final long serialVersionUID = 2675708476510525918L;


    public static final int SOURCE_Original_TYPE = 2;
    public static final int SOURCE_official_TYPE = 1;
    public static final int TOPIC_VIP_SUBSCRIBE = 8;
    public static final int TOPIC_SUBSCRIBE = 9;
    public static final int TOPIC_PUBLIC = 10;



    /**
     * An annotation with SOURCE retention is discarded by the compiler, so it only marks intent in
     * source and cannot be inspected at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TopicLimitDef{}

    @Expose
    @SerializedName("mediaId")
    private String mediaId;

    @Expose
    @SerializedName("mediaType")
    private int mediaType;

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("cateId")
    private String cateId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("duration")
    private String duration;

    @Expose
    @SerializedName("addTime")
    private String addTime;

    @Expose
    @SerializedName("statusCode")
    private String statusCode;

    @Expose
    @SerializedName("displayUrl")
    private String displayUrl;

    @Expose
    @SerializedName("sourceType")
    private int sourceType;

    @Expose
    @SerializedName("regionLimit")
    private boolean regionLimit;


    @Expose
    @SerializedName("showLimit")
    private boolean showLimit;


    @Expose
    @SerializedName("originDisplayUrl")
    private String originDisplayUrl;

    /**
     * The JSON key coverType fills uiType, so getUiType returns the response's coverType value.
     */
    @Expose
    @SerializedName("coverType")
    private int uiType;

    @Expose
    @SerializedName("groupId")
    private String groupId; //该视频所归属的组id

    /**
     * Read from privateStatus but exposed through getPrivateType and setPrivateType.
     */
    @Expose
    @SerializedName("privateStatus")
    private int privateStatus;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Carries no Expose annotation, unlike the parsed fields around it. getContentId falls back to
     * mediaId while this field is null or empty.
     */
    private String contentId;
    /**
     * Transient, so Java serialization skips it, and a deserialized object returns null from
     * getSpannableStringBuilder until the builder is set again. Gson also skips transient fields
     * by default.
     */
    private transient SpannableStringBuilder builder;


    public OseaMediaBasic() {

    }

    public String getTitle() {
        // Trims surrounding whitespace on every call and passes null through. For example, a
        // stored "  Cat  " reads as "Cat" while the field itself keeps the spaces.
        return title !=null ?title.trim():null;
    }

    /**
     * Copies each field assigned below by reference. Strings are immutable, so the copied text
     * cannot change through the source. A null base leaves every field at its default.
     */
    public OseaMediaBasic(OseaMediaBasic base) {
        if (base != null) {
            mediaId = base.mediaId;
            userId = base.userId;
            cateId = base.cateId;
            title = base.title;
            summary = base.summary;
            duration = base.duration;
            addTime = base.addTime;
            statusCode = base.statusCode;
            displayUrl = base.displayUrl;
            sourceType = base.sourceType;
            regionLimit = base.regionLimit;
            showLimit = base.showLimit;
            originDisplayUrl = base.originDisplayUrl;
            uiType = base.uiType;
            groupId = base.groupId;
            privateStatus = base.privateStatus;
            content = base.content;
        }
    }




    public String getAddTime() {
        return addTime;
    }

    public String getCateId() {
        return cateId;
    }

    public String getContent() {
        return content;
    }

    public String getContentId() {
        // TextUtils.isEmpty treats null and "" alike, so contentId "" with mediaId "m1" returns
        // "m1".
        if (!TextUtils.isEmpty(contentId)) {
            return contentId;
        }
        return mediaId;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getHightLightStr() {
        // Supplies the trimmed title to the highlight interface, the same text getTitle gives for
        // a non-null title.
        return title.trim();
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getOriginDisplayUrl() {
        return originDisplayUrl;
    }

    public int getPrivateType() {
        return privateStatus;
    }

    public int getSourceType() {
        return sourceType;
    }

    @Override
    public SpannableStringBuilder getSpannableStringBuilder() {
        return builder;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getSummary() {
        return summary;
    }

    public int getUiType() {
        return uiType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Reports showLimit alone; a set regionLimit does not count as deleted.
     */
    public boolean isDeleted() {
        return showLimit;
    }

    public boolean isLimited() {
        // True when either flag is set. For example, showLimit false with regionLimit true still
        // counts as limited, though isDeleted stays false.
        return showLimit || regionLimit;
    }

    public boolean isRegionLimit() {
        return regionLimit;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contenId) {
        contentId = contenId;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOriginDisplayUrl(String originDisplayUrl) {
        this.originDisplayUrl = originDisplayUrl;
    }

    public void setPrivateType(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void setSpannableStringBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
