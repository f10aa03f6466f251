package com.fentafen.commonbusiness.model.v3.media;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.MediaHeel;
import com.fentafen.commonbusiness.model.RecommendVideoReasonBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.OseaAudioPlayUrl;
import com.fentafen.commonbusiness.model.v3.OseaAudioPlayWrapper;
import com.fentafen.commonbusiness.model.v3.OseaFriendsVideoPlayWrapper;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.OseaPhotoPlayUrl;
import com.fentafen.commonbusiness.model.v3.OseaPhotoWrapper;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.utils.utils.CollectionUtil;
import com.fentafen.utils.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class OseaVideoItem extends MeidItemForStatistics {
    /**
     * Fixes the serialized class version, and deepCopy's streams depend on it. Changing it makes
     * earlier serialized bytes unreadable.
     */
    private static final long serialVersionUID = 2528613428721551436L;
    public static final String PARAMS_MEDIAITEM = "params_mediaitem";// 视频信息

    public static final int MEDIA_ITEM_UNKNOW = -1;
    public static final int MEDIA_ITEM_VIDEO = 1;
    public static final int MEDIA_ITEM_AUDIO = 2;
    public static final int MEDIA_ITEM_ARTICLE = 3;
    public static final int MEDIA_ITEM_TEXT = 4;
    public static final int MEDIA_ITEM_NEWS = 5;
    public static final int MEDIA_ITEM_LINK = 6;
    public static final int MEDIA_ITEM_GROUP = 7;
    public static final int MEDIA_ITEM_VERTICAL_VIDEO = 9;

    @IntDef({
            MEDIA_ITEM_UNKNOW,
            MEDIA_ITEM_VIDEO,
            MEDIA_ITEM_AUDIO,
            MEDIA_ITEM_ARTICLE,
            MEDIA_ITEM_TEXT,
            MEDIA_ITEM_NEWS,
            MEDIA_ITEM_LINK,
            MEDIA_ITEM_GROUP,
            MEDIA_ITEM_VERTICAL_VIDEO
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaItemDef {
    }

    public static final int CARD_ITEM_UNKNOW = 0;
    public static final int CARD_ITEM_RIGHT_PICTURE = 1;
    public static final int CARD_ITEM_THREE_PICTURE = 2;
    public static final int CARD_ITEM_NO_PICTURE = 3;
    public static final int CARD_ITEM_BIG_PICTURE = 4;
    public static final int CARD_ITEM_GIF_PICTURE = 5;

    @IntDef({
            CARD_ITEM_UNKNOW,
            CARD_ITEM_RIGHT_PICTURE,
            CARD_ITEM_THREE_PICTURE,
            CARD_ITEM_NO_PICTURE,
            CARD_ITEM_BIG_PICTURE,
            CARD_ITEM_GIF_PICTURE
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface CardItemTypeDef {
    }

    public static final String MEDIA_TYPE_VIDEO = "video";
    public static final String MEDIA_TYPE_VERTICAL_VIDEO = "vertical_video";
    public static final String MEDIA_TYPE_FRIEND_ARTICLE = "imageText";
    public static final String MEDIA_TYPE_TEXT = "text";
    public static final String MEDIA_TYPE_NEWS = "news";
    public static final String MEDIA_TYPE_LINKS = "link";
    public static final String MEDIA_TYPE_GROUP = "group";

    public boolean handled = false;

    /**
     * An item is valid only with a known type string, a non-empty mediaId and a non-null basic.
     * Its type must also be video, article, text, link or news. Audio, group and vertical video
     * always fail through the default branch.
     */
    public static boolean checkAvailable(OseaVideoItem mediaItem) {
        boolean flag = false;
        if (mediaItem != null) {
            int type = mediaItem.getMediaType();
            flag = true;
            if (type == MEDIA_ITEM_UNKNOW) flag = false;
            if (TextUtils.isEmpty(mediaItem.getVideoId())) flag = false;
            if (mediaItem.getBasic() == null) flag = false;
            switch (mediaItem.getMediaType()) {
                // Video accepts big-picture, right-picture or unknown card layouts. A video with a
                // ui type of 2 or 3 is rejected.
                case MEDIA_ITEM_VIDEO:
                    flag &= checkVideoUiTypeAvailable(mediaItem.getCardUiType());
                    break;
                case MEDIA_ITEM_ARTICLE:
                case MEDIA_ITEM_TEXT:
                case MEDIA_ITEM_LINK:
                    break;
                // News accepts every layout getCardUiType() can return. That method never returns
                // CARD_ITEM_GIF_PICTURE.
                case MEDIA_ITEM_NEWS:
                    flag &= checkNewsUiTypeAvailable(mediaItem.getCardUiType());
                    break;
                default:
                    flag = false;
            }
        }
        return flag;
    }

    private static boolean checkNewsUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_BIG_PICTURE
                || cardUiType == CARD_ITEM_THREE_PICTURE
                || cardUiType == CARD_ITEM_RIGHT_PICTURE
                || cardUiType == CARD_ITEM_NO_PICTURE
                || cardUiType == CARD_ITEM_UNKNOW;
    }

    private static boolean checkPhotoUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_THREE_PICTURE
                || cardUiType == CARD_ITEM_RIGHT_PICTURE
                || cardUiType == CARD_ITEM_UNKNOW;
    }


    private static boolean checkFriendVideoUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_UNKNOW;
    }

    private static boolean checkFriendArticleUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_UNKNOW;
    }

    private static boolean checkVideoUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_BIG_PICTURE
                || cardUiType == CARD_ITEM_RIGHT_PICTURE
                || cardUiType == CARD_ITEM_UNKNOW;
    }

    /**
     * Returns 1000 when there is no id. Otherwise it returns the id's String hash, so equal ids
     * always share a key.
     */
    public static int getPageKey(OseaVideoItem videoItem) {
        int result = 1000;
        if (videoItem != null && !TextUtils.isEmpty(videoItem.getVideoId())) {
            result = videoItem.getVideoId().hashCode();
        }
        return result;
    }

    /**
     * Matching is exact and case-sensitive. Null and unlisted strings, "audio" among them, give
     * MEDIA_ITEM_UNKNOW.
     */
    public static int getMediaType(String type) {
        if (TextUtils.equals(MEDIA_TYPE_VIDEO, type)) {
            return MEDIA_ITEM_VIDEO;
        } else if (TextUtils.equals(MEDIA_TYPE_FRIEND_ARTICLE, type)) {
            return MEDIA_ITEM_ARTICLE;
        } else if (TextUtils.equals(MEDIA_TYPE_TEXT, type)) {
            return MEDIA_ITEM_TEXT;
        } else if (TextUtils.equals(MEDIA_TYPE_NEWS, type)) {
            return MEDIA_ITEM_NEWS;
        } else if (TextUtils.equals(MEDIA_TYPE_GROUP, type)) {
            return MEDIA_ITEM_GROUP;
        } else if (TextUtils.equals(MEDIA_TYPE_LINKS, type)) {
            return MEDIA_ITEM_LINK;
        } else if (TextUtils.equals(MEDIA_TYPE_VERTICAL_VIDEO, type)) {
            return MEDIA_ITEM_VERTICAL_VIDEO;
        }
        return MEDIA_ITEM_UNKNOW;
    }

    /**
     * Accepts the numeric codes "1" to "6" as text. Group (7) and vertical video (9) are refused.
     */
    public static boolean isSupportedPushType(String type) {
        return TextUtils.equals(type, String.valueOf(MEDIA_ITEM_VIDEO))
                || TextUtils.equals(type, String.valueOf(MEDIA_ITEM_AUDIO))
                || TextUtils.equals(type, String.valueOf(MEDIA_ITEM_ARTICLE))
                || TextUtils.equals(type, String.valueOf(MEDIA_ITEM_TEXT))
                || TextUtils.equals(type, String.valueOf(MEDIA_ITEM_NEWS))
                || TextUtils.equals(type, String.valueOf(MEDIA_ITEM_LINK));
    }

    public OseaVideoItem() {
    }

    /**
     * Nested beans are copied through their own copy constructors. Lists are new ArrayLists that
     * hold the same elements, and an empty source list leaves the field null here. handled,
     * isStickTop, isClientShowDeliver and the span are not copied and keep their defaults.
     */
    public OseaVideoItem(OseaVideoItem other) {
        super(other);
        if (other == null) return;
        this.type = other.type;
        this.mediaId = other.mediaId;
        this.userId = other.userId;
        this.channelId = other.channelId;
        this._trackId = other._trackId;
        this.belongNavId = other.belongNavId;
        this.basic = other.basic == null ? null : new OseaMediaBasic(other.basic);
        if (other.featuredComments != null && !other.featuredComments.isEmpty())
            this.featuredComments = new ArrayList<>(other.featuredComments);
        if (other.oseaMediaCover != null && !other.oseaMediaCover.isEmpty())
            this.oseaMediaCover = new ArrayList<>(other.oseaMediaCover);
        this.oseaPhotoWrapper = other.oseaPhotoWrapper == null ? null : new OseaPhotoWrapper(other.oseaPhotoWrapper);
        this.oseaFriendArticleWrapper = other.oseaFriendArticleWrapper == null ? null : new OseaPhotoWrapper(other.oseaFriendArticleWrapper);
        this.stat = other.stat == null ? null : new OsaeMediaStat(other.stat);
        this.userBasic = other.userBasic == null ? null : new UserBasic(other.userBasic);
        this.reason = other.reason == null ? null : new RecommendVideoReasonBean(other.reason);
        this.relation = other.relation == null ? null : new OseaMediaRelation(other.relation);
        this.oseaFriendVideoWrapper = other.oseaFriendVideoWrapper == null ? null : new OseaFriendsVideoPlayWrapper(other.oseaFriendVideoWrapper);
        this.oseaVideoPlayWrapper = other.oseaVideoPlayWrapper == null ? null : new OseaVideoPlayWrapper(other.oseaVideoPlayWrapper);
        this.oseaAudioPlayWrapper = other.oseaAudioPlayWrapper == null ? null : new OseaAudioPlayWrapper(other.oseaAudioPlayWrapper);
        this.mediaHeel = other.mediaHeel == null ? null : new MediaHeel(other.mediaHeel);
        if (other.topicWrapper != null && !other.topicWrapper.isEmpty())
            this.topicWrapper = new ArrayList<>(other.topicWrapper);
        this.reloadData = other.reloadData;
        this.incomes = other.incomes;
        this.isWallet = other.isWallet;
        this.isTitleExpandAll = other.isTitleExpandAll;
        this.mediaType = other.mediaType;
    }

    @CardItemTypeDef
    public int getCardUiType() {
        // A missing basic is treated as ui type 4, so it becomes a big picture, not unknown.
        return getCardUiType((basic == null ? 4 : basic.getUiType()));
    }

    @CardItemTypeDef
    private int getCardUiType(int ui_type) {
        int uiType = CARD_ITEM_BIG_PICTURE;
        switch (ui_type) {
            case 1:
                uiType = CARD_ITEM_RIGHT_PICTURE;
                break;
            case 2:
                uiType = CARD_ITEM_THREE_PICTURE;
                break;
            case 3:
                uiType = CARD_ITEM_NO_PICTURE;
                break;
            case 4:
                break;
            default:
                uiType = CARD_ITEM_UNKNOW;
                break;
        }
        return uiType;
    }

    /**
     * 根据videoItem数据组装统计公参
     */
    @NonNull
    public Map<String, String> getExpandPublicParamsForMediaItem() {
        Map<String, String> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(this.mediaId)) {
            params.put("media_id", mediaId);
        }
        params.put("source", String.valueOf(getStatisticFromSource()));
        params.put("page", String.valueOf(getCurrentPage()));

        // group_id is written twice. Whenever there is at least one group the second write wins,
        // so the value ends up as the first group's id from getTopicId(). For example, groups "a"
        // and "b" give "a".
        if (topicWrapper != null && topicWrapper.size() > 0) {
            params.put("group_id", topicWrapper.get(0).getMediaId());
        }
        if (!TextUtils.isEmpty(getTopicIdList())) {
            params.put("group_id", getTopicId());
        }

        if (basic != null) {
            params.put("permission", String.valueOf(basic.getPrivateType()));
        }
        // navId is added only when it is positive. Zero or negative leaves the key absent.
        if (GlobalDeliverDataHolder.getInstance().navId > 0) {
            params.put("navId", String.valueOf(GlobalDeliverDataHolder.getInstance().navId));
        }
        return params;
    }

    public List<CommentBean> getFeaturedComments() {
        return featuredComments;
    }

    public void setFeaturedComments(List<CommentBean> featuredComments) {
        this.featuredComments = featuredComments;
    }

    public boolean containsFeaturedComment() {
        return featuredComments != null && featuredComments.size() > 0;
    }

    /**
     * Requires a non-null basic, which is dereferenced directly. The result is 0 when basic has no
     * group id or no bound group matches.
     */
    public int getGroupIdentity() {
        int identity = 0;
        String groupId = basic.getGroupId();
        if (!TextUtils.isEmpty(groupId)) {
            OseaMediaRelation relation = getRelationByGroupId(groupId);
            if (relation != null) {
                identity = relation.getGroupIdentity();
            }
        }
        return identity;
    }

    /**
     * Requires a non-null basic. When no bound group matches basic's group id, nothing changes.
     */
    public void setGroupIdentity(int groupIdentity) {
        String groupId = basic.getGroupId();
        if (!TextUtils.isEmpty(groupId)) {
            OseaMediaRelation relation = getRelationByGroupId(groupId);
            if (relation != null) {
                relation.setGroupIdentity(groupIdentity);
            }
        }
    }

    public void setGroupRelationBuy(boolean buy) {
        String groupId = basic.getGroupId();
        if (!TextUtils.isEmpty(groupId)) {
            OseaMediaRelation relation = getRelationByGroupId(groupId);
            if (relation != null) {
                relation.setBuy(buy);
            }
        }
    }

    /**
     * Returns the relation of the first bound group whose id equals groupId. This is separate from
     * the item's own relation field, and the result may be null even when a group matches.
     */
    private OseaMediaRelation getRelationByGroupId(String groupId) {
        if (topicWrapper != null && !topicWrapper.isEmpty()) {
            for (OseaMediaBindGroup group : topicWrapper) {
                if (TextUtils.equals(groupId, group.getMediaId())) {
                    return group.getRelation();
                }
            }
        }
        return null;
    }


    public boolean isStickTop = false;
    public boolean isWallet = false;

    // transient，不参与序列化
    private transient SpannableStringBuilder spannableStringBuilder;
    @MediaItemDef
    @Expose
    @SerializedName("mediaType")
    private int mediaType;

    @Expose
    @SerializedName("mediaId")
    private String mediaId;

    @SuppressWarnings("NullableProblems")
    @Expose
    @SerializedName("type")
    private String type;    // 媒体类型，取值见 MEDIA_TYPE_*

    @Expose
    @SerializedName("userId")
    private String userId;//用户ID,即视频发布者的ID

    @Expose
    @SerializedName("basic")
    private OseaMediaBasic basic;

    @Expose
    @SerializedName("godComment")
    private List<CommentBean> featuredComments;

    @Expose
    @SerializedName("cover")
    private List<OseaMediaCoverWraper> oseaMediaCover;

    @Expose
    @SerializedName("photo")
    private OseaPhotoWrapper oseaPhotoWrapper;

    @Expose
    @SerializedName("boArticle")
    private OseaPhotoWrapper oseaFriendArticleWrapper;

    @Expose
    @SerializedName("stat")
    private OsaeMediaStat stat;

    @Expose
    @SerializedName("user")
    private UserBasic userBasic;

    private RecommendVideoReasonBean reason;

    @Expose
    @SerializedName("relation")
    private OseaMediaRelation relation;

    @Expose
    @SerializedName("boVideo")
    private OseaFriendsVideoPlayWrapper oseaFriendVideoWrapper;

    @Expose
    @SerializedName("video")
    private OseaVideoPlayWrapper oseaVideoPlayWrapper;

    @Expose
    @SerializedName("audio")
    private OseaAudioPlayWrapper oseaAudioPlayWrapper;

    @Deprecated
    @Expose
    @SerializedName("heel")
    private MediaHeel mediaHeel; // 已废弃

    @Expose
    @SerializedName("group")
    private List<OseaMediaBindGroup> topicWrapper;

    private boolean reloadData;

    private String channelId;
    public String _trackId;
    public int belongNavId;//记录详情页从哪个列表进入的

    @Expose
    @SerializedName("incomes")
    private int incomes;

    private boolean isTitleExpandAll;      // 默认标题折叠

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public boolean isReloadData() {
        return reloadData;
    }

    public void setReloadData(boolean reloadData) {
        this.reloadData = reloadData;
    }

    private boolean isClientShowDeliver;

    public boolean isClientShowDeliver() {
        return isClientShowDeliver;
    }

    public void setClientShowDeliver(boolean clientShowDeliver) {
        isClientShowDeliver = clientShowDeliver;
    }

    /**
     * Returns the server's mediaType field as sent. getMediaType() instead derives the type from
     * the type string, and the two can disagree.
     */
    public int getMediaTypeGroup() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaItemType() {
        return type;
    }

    @MediaItemDef
    public int getMediaType() {
        return getMediaType(type);
    }

    /**
     * 把 push / H5 传入的数字类型转换成对应的 type 字符串
     */
    public void setMediaTypeFromPushOrH5(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (Integer.parseInt(type)) {
            case MEDIA_ITEM_VIDEO:
                this.setType(MEDIA_TYPE_VIDEO);
                break;
            case MEDIA_ITEM_ARTICLE:
                this.setType(MEDIA_TYPE_FRIEND_ARTICLE);
                break;
            // Code 4 maps to news, not text, the same as code 5.
            case MEDIA_ITEM_TEXT:
                this.setType(MEDIA_TYPE_NEWS);
                break;
            case MEDIA_ITEM_NEWS:
                this.setType(MEDIA_TYPE_NEWS);
                break;
            case MEDIA_ITEM_LINK:
                this.setType(MEDIA_TYPE_LINKS);
                break;
            case MEDIA_ITEM_VERTICAL_VIDEO:
                this.setType(MEDIA_TYPE_VERTICAL_VIDEO);
                break;
            // Codes with no mapping, 2 among them, return without touching the current type. A
            // push type that passes isSupportedPushType can therefore stay unset.
            default:
                return;
        }
    }

    public String getVideoId() {
        return mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTopicAuthorId() {
        if (topicWrapper != null && !topicWrapper.isEmpty() && topicWrapper.get(0) != null) {
            return topicWrapper.get(0).getUserId();
        }
        return "";
    }

    /**
     * Returns 0 when neither the main nor the friend video has a play URL.
     */
    public int getVideoPreviewTime() {
        OseaVideoPlayUrl playUrl = getOseaVideoPlayUrl();
        return (playUrl != null ? playUrl.getPreview() : 0);
    }

    public OseaMediaBasic getBasic() {
        return basic;
    }

    public void setBasic(OseaMediaBasic basic) {
        this.basic = basic;
    }

    public String getContentId() {
        if (this.basic != null) return basic.getContentId();
        return "";
    }

    public List<OseaMediaCoverWraper> getCovers() {
        return oseaMediaCover;
    }

    public String getTopicId() {
        if (topicWrapper != null && !topicWrapper.isEmpty() && topicWrapper.get(0) != null) {
            return topicWrapper.get(0).getMediaId();
        }
        return "";
    }

    /**
     * Joins every group id with commas and no trailing comma, for example "a,b,c". The result is
     * empty only when there are no groups.
     */
    public String getTopicIdList() {
        if (topicWrapper == null || topicWrapper.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < topicWrapper.size(); i++) {
            sb.append(topicWrapper.get(i).getMediaId());
            if (i < topicWrapper.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public List<OseaMediaBindGroup> getTopicWrapper() {
        return topicWrapper;
    }

    public void setTopicWrapper(List<OseaMediaBindGroup> topicWrapper) {
        this.topicWrapper = topicWrapper;
    }

    /**
     * Returns the same value as getSingleMediaCover4().
     */
    public OseaMediaCover getDetailCover() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            return oseaMediaCover.get(0).getOseaMediaCover4();
        }
        return null;
    }

    public OsaeMediaStat getStat() {
        return stat;
    }

    public void setStat(OsaeMediaStat stat) {
        this.stat = stat;
    }

    public UserBasic getUserBasic() {
        return userBasic;
    }

    public void setUserBasic(UserBasic userBasic) {
        this.userBasic = userBasic;
    }

    public OseaMediaRelation getRelation() {
        return relation;
    }

    public void setRelation(OseaMediaRelation relation) {
        this.relation = relation;
    }

    public void setMediaRelationBuy(boolean isBuy) {
        if (relation != null) relation.setBuy(isBuy);
    }

    public OseaAudioPlayUrl getOseaAudioPlayUrl() {
        if (oseaAudioPlayWrapper != null && oseaAudioPlayWrapper.getOseaAudioPlayUrl() != null && !oseaAudioPlayWrapper.getOseaAudioPlayUrl().isEmpty()) {
            return oseaAudioPlayWrapper.getOseaAudioPlayUrl().get(0);
        }
        return null;
    }

    public OseaFriendsVideoPlayWrapper getOseaFriendVideoWrapper() {
        return oseaFriendVideoWrapper;
    }

    public OseaVideoPlayWrapper getOseaVideoPlayWrapper() {
        return oseaVideoPlayWrapper;
    }

    public OseaAudioPlayWrapper getOseaAudioPlayWrapper() {
        return oseaAudioPlayWrapper;
    }

    /**
     * Prefers the main video's first URL and falls back to the friend video's. getPlayurl() checks
     * only the main video.
     */
    public OseaVideoPlayUrl getOseaVideoPlayUrl() {
        if (oseaVideoPlayWrapper != null && oseaVideoPlayWrapper.getOseaVideoPlayUrl() != null && !oseaVideoPlayWrapper.getOseaVideoPlayUrl().isEmpty()) {
            return oseaVideoPlayWrapper.getOseaVideoPlayUrl().get(0);
        }

        if (oseaFriendVideoWrapper != null && oseaFriendVideoWrapper.getOseaVideoPlayUrl() != null && !oseaFriendVideoWrapper.getOseaVideoPlayUrl().isEmpty()) {
            return oseaFriendVideoWrapper.getOseaVideoPlayUrl().get(0);
        }

        return null;
    }

    public OseaVideoPlayUrl getPlayurl() {
        if (oseaVideoPlayWrapper != null && oseaVideoPlayWrapper.getOseaVideoPlayUrl() != null && !oseaVideoPlayWrapper.getOseaVideoPlayUrl().isEmpty()) {
            return oseaVideoPlayWrapper.getOseaVideoPlayUrl().get(0);
        }
        return null;
    }

    public void setReason(RecommendVideoReasonBean reason) {
        this.reason = reason;
    }

    public RecommendVideoReasonBean getReason() {
        return reason;
    }

    public OseaPhotoWrapper getOseaPhotoWrapper() {
        return oseaPhotoWrapper;
    }

    public OseaPhotoWrapper getOseaFriendArticleWrapper() {
        return oseaFriendArticleWrapper;
    }

    public String getListLogoBig() {
        return getListLogoBig(true, true);
    }

    public OseaMediaCover getSingleMediaCover1() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            return oseaMediaCover.get(0).getOseaMediaCover1();
        }
        return null;
    }

    public OseaMediaCover getSingleMediaCover2() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            return oseaMediaCover.get(0).getOseaMediaCover2();
        }
        return null;
    }

    public OseaMediaCover getSingleMediaCover3() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            return oseaMediaCover.get(0).getOseaMediaCover3();
        }
        return null;
    }

    public OseaMediaCover getSingleMediaCover4() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            return oseaMediaCover.get(0).getOseaMediaCover4();
        }
        return null;
    }

    public OseaMediaCover getSingleMediaCover7() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            return oseaMediaCover.get(0).getOseaMediaCover7();
        }
        return null;
    }

    public OseaMediaCover getSingleMediaCover8() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            return oseaMediaCover.get(0).getOseaMediaCover8();
        }
        return null;
    }

    /**
     * Counts cover wrappers, or 0 when the list is null.
     */
    public int getFriendsCovers() {
        if (oseaMediaCover != null) {
            return oseaMediaCover.size();
        }
        return 0;
    }

    public OseaMediaCover getListLogoBigCover(boolean urlOnly, boolean isVideo) {
        OseaMediaCover cover = null;
        if (oseaFriendArticleWrapper != null && CollectionUtil.size(oseaFriendArticleWrapper.getOseaPhotoPlayUrl()) > 0) {
            OseaPhotoPlayUrl playUrl = oseaFriendArticleWrapper.getOseaPhotoPlayUrl().get(0);
            if (playUrl != null && playUrl.getOseaMediaPictures() != null && playUrl.getOseaMediaPictures().getOriginOseaMediaCover() != null) {
                cover = playUrl.getOseaMediaPictures().getOriginOseaMediaCover();
            }
        }
        if (cover == null) {
            if (isVideo) {
                if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
                    cover = oseaMediaCover.get(0).getOseaMediaCover2();
                }
            } else {
                if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
                    cover = oseaMediaCover.get(0).getOseaMediaCover4();
                }
            }
        }
        return cover;
    }

    /**
     * Prefers the article's original picture, then the first wrapper's cover3. That wrapper must
     * carry cover3, because it is read without a null check.
     */
    public String getLogo() {
        if (oseaFriendArticleWrapper != null && CollectionUtil.size(oseaFriendArticleWrapper.getOseaPhotoPlayUrl()) > 0) {
            OseaPhotoPlayUrl playUrl = oseaFriendArticleWrapper.getOseaPhotoPlayUrl().get(0);
            if (playUrl != null && playUrl.getOseaMediaPictures() != null && playUrl.getOseaMediaPictures().getOriginOseaMediaCover() != null) {
                return playUrl.getOseaMediaPictures().getOriginOseaMediaCover().getUrl();
            }
        }

        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            String url = oseaMediaCover.get(0).getOseaMediaCover3().getUrl();
            if (!StringUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    /**
     * Source order is the article's original picture, then cover2 for video or cover4 otherwise.
     * With urlOnly false, mh is appended: url U and mh M give U followed by M.
     */
    public String getListLogoBig(boolean urlOnly, boolean isVideo) {
        if (oseaFriendArticleWrapper != null && CollectionUtil.size(oseaFriendArticleWrapper.getOseaPhotoPlayUrl()) > 0) {
            OseaPhotoPlayUrl playUrl = oseaFriendArticleWrapper.getOseaPhotoPlayUrl().get(0);
            if (playUrl != null && playUrl.getOseaMediaPictures() != null && playUrl.getOseaMediaPictures().getOriginOseaMediaCover() != null) {
                // Only urlOnly with a non-empty URL returns the bare URL. Otherwise mh is
                // appended, even when the URL is empty.
                return (urlOnly && !TextUtils.isEmpty(playUrl.getOseaMediaPictures().getOriginOseaMediaCover().getUrl()) ? playUrl.getOseaMediaPictures().getOriginOseaMediaCover().getUrl() : playUrl.getOseaMediaPictures().getOriginOseaMediaCover().getUrl() + playUrl.getOseaMediaPictures().getOriginOseaMediaCover().getMh());
            }
        }
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            if (isVideo) {
                String url = oseaMediaCover.get(0).getOseaMediaCover2().getUrl();
                if (!StringUtils.isEmpty(url)) {
                    return url + (urlOnly ? "" : oseaMediaCover.get(0).getOseaMediaCover2().getMh());
                }
            } else {
                String url = oseaMediaCover.get(0).getOseaMediaCover4().getUrl();
                if (!StringUtils.isEmpty(url)) {
                    return url + (urlOnly ? "" : oseaMediaCover.get(0).getOseaMediaCover4().getMh());
                }
            }
        }
        return "";
    }

    public MediaHeel getMediaHeel() {
        return mediaHeel;
    }

    public void setMediaHeel(MediaHeel mediaHeel) {
        this.mediaHeel = mediaHeel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<OseaMediaCoverWraper> getOseaMediaCover() {
        return oseaMediaCover;
    }

    public void setOseaMediaCover(List<OseaMediaCoverWraper> oseaMediaCover) {
        this.oseaMediaCover = oseaMediaCover;
    }

    public void setOseaPhotoWrapper(OseaPhotoWrapper oseaPhotoWrapper) {
        this.oseaPhotoWrapper = oseaPhotoWrapper;
    }

    public void setOseaFriendArticleWrapper(OseaPhotoWrapper oseaFriendArticleWrapper) {
        this.oseaFriendArticleWrapper = oseaFriendArticleWrapper;
    }

    public void setOseaFriendVideoWrapper(OseaFriendsVideoPlayWrapper oseaFriendVideoWrapper) {
        this.oseaFriendVideoWrapper = oseaFriendVideoWrapper;
    }

    public void setOseaVideoPlayWrapper(OseaVideoPlayWrapper oseaVideoPlayWrapper) {
        this.oseaVideoPlayWrapper = oseaVideoPlayWrapper;
    }

    public void setOseaAudioPlayWrapper(OseaAudioPlayWrapper oseaAudioPlayWrapper) {
        this.oseaAudioPlayWrapper = oseaAudioPlayWrapper;
    }

    /**
     * Picks a cache strategy from the media type: 1 means nothing is preloaded and false is
     * returned. 2 preloads one list image, and 3 preloads an album of covers. Both return true.
     */
    public boolean getShouldPreCacheCoverAndExcutorCache(Fragment fragment) {
        int cacheStrategy = 2;
        switch (getMediaType()) {
            case MEDIA_ITEM_VIDEO:
                break;
            // Article: null covers give 1, exactly one cover gives 2, and any other count, zero
            // included, gives 3.
            case MEDIA_ITEM_ARTICLE: {
                if (getCovers() != null) {
                    if (getCovers().size() == 1) {
                        cacheStrategy = 2;
                        break;
                    } else {
                        cacheStrategy = 3;
                        break;
                    }
                } else {
                    cacheStrategy = 1;
                    break;
                }
            }
            // A news item that is not big-picture has no break, so it falls through to default and
            // gets strategy 1. Adding a break here would leave it at 2.
            case MEDIA_ITEM_NEWS: {
                if (getCardUiType() == CARD_ITEM_BIG_PICTURE) {
                    cacheStrategy = 2;
                    break;
                }
            }
            default: {
                cacheStrategy = 1;
                break;
            }
        }

        if (cacheStrategy == 3) {
            //加载图集
            List<OseaMediaCoverWraper> oseaMediaCoverWrappers = getCovers();
            if (oseaMediaCoverWrappers != null) {
                // Only wrappers 0 to 6 are preloaded, so at most seven. Each wrapper must carry
                // cover3, since its URL is read without a null check.
                int i = 0;
                for (OseaMediaCoverWraper oseaMediaCoverWraper : oseaMediaCoverWrappers) {
                    //最大预加载7个
                    if (i > 6) {
                        break;
                    }
                    ImageDisplayProxy.getInstance().preCache(fragment, oseaMediaCoverWraper.getOseaMediaCover3().getUrl());
                    i++;
                }
            }
            return true;
        } else if (cacheStrategy == 1) {
            return false;
        } else {
            // urlOnly follows isMediaVisible(), so visible media preload the bare URL and other
            // media preload the URL with mh appended.
            ImageDisplayProxy.getInstance().preCache(fragment, getListLogoBig(isMediaVisible(), isUgcVideo()));
            return true;
        }
    }

    public boolean isUgcVideo() {
        OseaVideoPlayUrl mediaItemPlay = getPlayurl();
        int imageWidth = 0;
        int imageHeight = 0;
        if (mediaItemPlay != null) {
            imageWidth = mediaItemPlay.getWidth();
            imageHeight = mediaItemPlay.getHeight();
        } else {
            // With no main play URL, the size comes from the first cover's cover4. If that is also
            // missing, 0x0 is used.
            OseaMediaCover uiNormalCover = null;
            if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
                uiNormalCover = oseaMediaCover.get(0).getOseaMediaCover4();
            }
            if (uiNormalCover != null) {
                imageWidth = uiNormalCover.getWidth();
                imageHeight = uiNormalCover.getHeight();
            }
        }
        // Portrait or near-square media count as UGC when width / height is below 1.3. For
        // example, 720x1280 gives 0.56 and is true, while 1280x720 gives 1.78 and is false. Zero
        // height with nonzero width gives Infinity, and 0x0 gives NaN, so both are false.
        return (float) imageWidth * 1.0f / (float) imageHeight * 1.0f < 1.3f;
    }

    @NonNull
    public Map<Boolean, Integer> isMediaVip() {
        Map<Boolean, Integer> mediaVip = new HashMap<>();
        OseaMediaBasic basic = getBasic();
        if (basic == null) {
            mediaVip.put(false, -1);
        } else {
            boolean mineMedia = isMineMedia();
            switch (basic.getPrivateType()) {
                case 8:
                    boolean authorized = mineMedia || isSubscribeVip();
                    mediaVip.put(authorized, 8);
                    break;
                // Privacy type 9 reports code 10, not 9. Authorization comes from owning the media
                // or from subscribing to its bound group.
                case 9:
                    mediaVip.put(mineMedia || isSubscribe(), 10);
                    break;
                case 10:
                    mediaVip.put(true, 10);
                    break;
                // A null basic and any unlisted privacy type both give (false, -1).
                default:
                    mediaVip.put(false, -1);
            }
        }
        return mediaVip;
    }

    /**
     * Makes the same decisions as isMediaVip and returns only the flag.
     */
    public boolean isMediaVisible() {
        OseaMediaBasic basic = getBasic();
        if (basic == null) {
            return false;
        }
        boolean mineMedia = isMineMedia();
        switch (basic.getPrivateType()) {
            case 8:
                return mineMedia || isSubscribeVip();
            case 9:
                return mineMedia || isSubscribe();
            case 10:
                return true;
            default:
                return false;
        }
    }

    public boolean isMineMedia() {
        if (basic != null) {
            return TextUtils.equals(PvUserInfo.getInstance().getUserId(), basic.getUserId());
        }
        return false;
    }

    /**
     * 用户已关注
     */
    public boolean isSubscribe() {
        boolean isSub = false;
        if (basic != null) {
            String groupId = basic.getGroupId();
            if (!TextUtils.isEmpty(groupId)) {
                OseaMediaRelation relation = getRelationByGroupId(groupId);
                if (relation != null && relation.isSubscribe()) {
                    isSub = true;
                }
            }
        }
        return isSub;
    }

    /**
     * 用户是否是vip付费用户
     */
    public boolean isSubscribeVip() {
        // Only an isVIP value of exactly 1 counts. Missing user info or privacy data means false.
        return PvUserInfo.getInstance().getInfo() != null && PvUserInfo.getInstance().getInfo().getUserPravicy() != null && PvUserInfo.getInstance().getInfo().getUserPravicy().getIsVIP() == 1;
    }

    public boolean isPayCoinGetVip() {
        // Owned media still count here, because isMineMedia() is not checked.
        return basic != null && basic.getPrivateType() == 8 && !isSubscribeVip();
    }

    public int getIncomes() {
        return incomes;
    }

    public void setIncomes(int incomes) {
        this.incomes = incomes;
    }

    /**
     * checkAvailable already guarantees basic is non-null, so the display URL is the only added
     * requirement.
     */
    public boolean isArticleValid() {
        return checkAvailable(this)
                && getBasic() != null
                && !StringUtils.isEmpty(getBasic().getDisplayUrl());
    }

    /**
     * Requires at least one playable URL, audio or video, beyond the base validity rules.
     */
    public boolean isPlayValid() {
        return checkAvailable(this)
                && (getOseaAudioPlayUrl() != null || getOseaVideoPlayUrl() != null);
    }

    public boolean isTitleExpandAll() {
        return isTitleExpandAll;
    }

    public void setTitleExpandAll(boolean titleExpandAll) {
        isTitleExpandAll = titleExpandAll;
    }

    public boolean isFriendValid() {
        return basic != null;
    }

    /**
     * Deep copy through Java serialization. The transient spannableStringBuilder comes back null.
     * Any IOException, including a member that cannot be serialized, or a ClassNotFoundException,
     * yields a blank new item rather than null.
     */
    public OseaVideoItem deepCopy() {
        OseaVideoItem copy = new OseaVideoItem();
        // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);

            // 将流序列化成对象
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Reads back a fully separate object graph, so later edits to the copy never reach
            // this item.
            copy = (OseaVideoItem) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return copy;
    }


    /**
     * Only unknown and group count as unsupported. Audio and vertical video pass here, even though
     * checkAvailable rejects them.
     */
    public boolean isUnSupportType() {
        int mediaType = getMediaType();
        return mediaType == OseaVideoItem.MEDIA_ITEM_UNKNOW || mediaType == OseaVideoItem.MEDIA_ITEM_GROUP;
    }
}
