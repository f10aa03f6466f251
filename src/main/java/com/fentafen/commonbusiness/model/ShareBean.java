/*
 * Carries what a share panel needs: title, text, thumbnail, web and download URLs, ids and layout
 * gravity. Static factories build it from a video item, a bound media group, a user profile, an
 * invite or an H5 page's JSON, taking text from string resources and the current user from
 * UserManager. It is Parcelable so it can pass between components, and
 * getExpandPublicParamsForMediaItem turns its group, permission and top data into extra request
 * parameters.
 */
package com.fentafen.commonbusiness.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.IntDef;
import androidx.collection.ArrayMap;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.api.osea.OseaApiConfig;
import com.fentafen.commonbusiness.deliver.DeliverConfig;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.user.UserManager;

import java.util.Map;

import org.json.JSONObject;

public class ShareBean implements Parcelable {
    // 布局位置:底部/居中/侧边，居中可以用在弹出分享弹框的位置
    @LayoutGravity
    public int gravity;
    public String extra;
    public boolean needShowWallet;
    public boolean needShowGold;
    public boolean isWalletShare;
    public String appId;
    // 在C端显示id,便于运营接口查问题，一般称呼 为short vid,也称作pmid, feeds内容id
    public String shareId;
    // 在svr端的内容id, 通常是long类型，较长, 处理通用行为(如点赞/分享)请使用此id，也称作vid，内容id
    public String contentId;
    public String shareTitle;
    public String shareContent;
    public String shareThumbUrl;
    public String shareWebUrl;
    public String displayUrl;
    public String downloadUrl;
    public String downloadUrl2;
    public String coverUrl;
    @ShareTypeDef
    public int shareType;
    /**
     * Written and read by the parcel methods, but no factory here assigns it, so it stays 0 unless
     * a caller sets it.
     */
    public int shareWay;
    public String topicId;
    /**
     * Starts as an empty string. translateFromVideo replaces it with the video's user id, which
     * may be null.
     */
    public String videoOwnUserId = "";

    /**
     * Kept only in memory: writeToParcel skips it, so a bean rebuilt from a Parcel has 0 here.
     */
    public int fromPos;

    public int getFromPos() {
        return fromPos;
    }

    public void setFromPos(int fromPos) {
        this.fromPos = fromPos;
    }

    public boolean fromH5Invite = false;

    /**
     * Copied from the media's basic info by both media factories.
     * getExpandPublicParamsForMediaItem sends it as "permission" only when it is above 0.
     */
    public int privateType;
    public boolean isStickTop = false;
    /**
     * Both start at -1 until a factory sets them. The video factory sets from to the item's
     * statistic source and page to pos, while the group and user factories set both to pos.
     */
    public int from = -1;
    public int page = -1;

    /**
     * 媒体类型
     */
    public String mediaType;
    /**
     * 是否是自己的视频
     */
    public boolean isMineVideo = false;
    /**
     * 是否显示小编群
     */
    public boolean isShowTopicGroup = false;

    public ShareBean() {}

    /**
     * Builds an H5 share from a page's JSON keys title, desc, imgUrl and webUrl. optString yields
     * an empty string for a missing key, so only a null object returns null.
     */
    public static ShareBean createNavTitleShareBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                ShareBean shareBean = new ShareBean();
                shareBean.shareTitle = jsonObject.optString("title");
                shareBean.shareType = ShareType.H5_SHARE;
                shareBean.shareContent = jsonObject.optString("desc");
                shareBean.shareThumbUrl = jsonObject.optString("imgUrl");
                shareBean.shareWebUrl = jsonObject.optString("webUrl");
                return shareBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Decides from privateType whether the current user may see a media item; an item lacking
     * basic or relation data counts as visible. Example: type 9, owned by someone else and not
     * subscribed, gives false; any type other than 8, 9 and 10 also gives false.
     */
    public static boolean isMediaVisible(OseaVideoItem media) {
        if (media == null || media.getBasic() == null || media.getRelation() == null) {
            return true;
        }
        OseaMediaBasic basic = media.getBasic();
        media.getRelation();
        String curUserId = UserManager.getInstance().getUserId();
        // The uploader always passes the follower and member checks. Ids are compared as text, and
        // TextUtils.equals also treats two nulls as equal.
        boolean mediaAddUser = TextUtils.equals(curUserId, basic.getUserId());
        switch (basic.getPrivateType()) {
            // 公开
            case 10:
                return true;
            // 仅关注者可见
            case 9:
                return mediaAddUser || media.isSubscribe();
            // 仅会员可见
            case 8:
                return mediaAddUser || media.isSubscribeVip();
            default:
                return false;
        }
    }

    /**
     * Video share from a feed item. The title and text fall back to the uploader's name, and the
     * panel sits at the bottom.
     */
    public static ShareBean translateFromPerfectVideo(OseaVideoItem media, int pos) {
        if (media == null) {
            return null;
        }
        String userName = null;
        if (media.getUserBasic() != null) {
            userName = media.getUserBasic().getUserName();
        }
        return translateFromVideo(ShareType.VIDEO_SHARE, media, userName, pos, Gravity.BOTTOM);
    }

    /**
     * Same as the two-argument form, but with a gravity chosen by the caller. media must be
     * non-null here, because getUserBasic is called on it before any check.
     */
    public static ShareBean translateFromPerfectVideo(OseaVideoItem media, int pos, @LayoutGravity int gravity) {
        String userName = null;
        if (media.getUserBasic() != null) {
            userName = media.getUserBasic().getUserName();
        }
        return translateFromVideo(ShareType.VIDEO_SHARE, media, userName, pos, gravity);
    }

    public static ShareBean translateFromVideo(@ShareTypeDef int shareType, OseaVideoItem video, String userName, int pos) {
        return translateFromVideo(shareType, video, userName, pos, Gravity.BOTTOM);
    }

    /**
     * Group share placed at the bottom; a null group returns null before delegating.
     */
    public static ShareBean translateFromPerfectVideo(OseaMediaBindGroup mediaBindGroup, int pos) {
        if (mediaBindGroup == null) {
            return null;
        }
        return translateFromVideo(ShareType.VIDEO_SHARE, mediaBindGroup, pos, Gravity.BOTTOM);
    }

    /**
     * Main video factory: copies ids, URLs, owner, topic and privacy data from the item, then
     * picks the title and text. The web URL and the first download URL are the same playurl
     * string.
     */
    public static ShareBean translateFromVideo(@ShareTypeDef int shareType, OseaVideoItem video, String userName, int pos, @LayoutGravity int gravity) {
        if (video == null) {
            return null;
        }
        ShareBean shareBean = new ShareBean();
        if (video.getBasic() != null) {
            shareBean.shareId = video.getBasic().getMediaId();
            shareBean.displayUrl = video.getBasic().getDisplayUrl();
        }
        shareBean.isStickTop = video.isStickTop;
        shareBean.contentId = video.getContentId();
        shareBean.gravity = gravity;
        shareBean.needShowWallet = video.isWallet;
        shareBean.mediaType = video.getMediaItemType();
        shareBean.videoOwnUserId = video.getUserId();
        // The topic group entry is offered only when the current user cannot see the media, the
        // reverse of isMediaVisible.
        shareBean.isShowTopicGroup = !isMediaVisible(video);
        shareBean.topicId = video.getTopicId();
        if (video.getBasic() != null) {
            shareBean.privateType = video.getBasic().getPrivateType();
        }
        shareBean.shareThumbUrl = video.getLogo();
        if (video.getPlayurl() != null) {
            shareBean.shareWebUrl = video.getPlayurl().getUrl();
            shareBean.downloadUrl = video.getPlayurl().getUrl();
            shareBean.downloadUrl2 = video.getPlayurl().getUrl2();
        }
        shareBean.from = video.getStatisticFromSource();
        shareBean.page = pos;
        shareBean.shareType = shareType;
        // Marks the share as the user's own video when the item's user id equals the logged-in id;
        // a null item id always gives false.
        shareBean.isMineVideo = video.getUserId() != null && video.getUserId().equals(UserManager.getInstance().getUserId());
        // Title order: the media title if non-empty, else the default title when there is no name,
        // else the name formatted into the title resource. The text ignores the media title and
        // depends only on userName.
        if (video.getBasic() != null && !TextUtils.isEmpty(video.getBasic().getTitle())) {
            shareBean.shareTitle = video.getBasic().getTitle();
        } else if (TextUtils.isEmpty(userName)) {
            shareBean.shareTitle = AppContext.getContext().getString(R.string.osml_share_video_default_title);
        } else {
            shareBean.shareTitle = AppContext.getContext().getString(R.string.osml_share_video_title, userName);
        }
        if (TextUtils.isEmpty(userName)) {
            shareBean.shareContent = AppContext.getContext().getString(R.string.osml_share_video_default_content);
        } else {
            shareBean.shareContent = AppContext.getContext().getString(R.string.osml_share_video_content, userName);
        }
        if (null != video.getDetailCover()) {
            shareBean.coverUrl = video.getDetailCover().getUrl();
        }
        return shareBean;
    }

    /**
     * Builds a share for a bound media group. Both contentId and topicId take the group's media
     * id, and isStickTop and isShowTopicGroup are forced off. Without basic info, the title, text
     * and every URL stay null.
     */
    public static ShareBean translateFromVideo(@ShareTypeDef int shareType, OseaMediaBindGroup mediaBindGroup, int pos, @LayoutGravity int gravity) {
        if (mediaBindGroup == null) {
            return null;
        }
        ShareBean shareBean = new ShareBean();
        shareBean.isStickTop = false;
        shareBean.contentId = mediaBindGroup.getMediaId();
        shareBean.gravity = gravity;
        shareBean.isShowTopicGroup = false;
        shareBean.topicId = mediaBindGroup.getMediaId();
        if (mediaBindGroup.getBasic() != null) {
            shareBean.shareId = mediaBindGroup.getBasic().getMediaId();
            shareBean.shareTitle = mediaBindGroup.getBasic().getTitle();
            shareBean.shareContent = mediaBindGroup.getBasic().getSummary();
            shareBean.privateType = mediaBindGroup.getBasic().getPrivateType();
            // The display URL serves as thumbnail, cover, web link and both download links, so all
            // five fields hold the same value.
            String coverUrl = mediaBindGroup.getBasic().getDisplayUrl();
            shareBean.shareThumbUrl = coverUrl;
            shareBean.downloadUrl = coverUrl;
            shareBean.downloadUrl2 = coverUrl;
            shareBean.shareWebUrl = coverUrl;
            shareBean.coverUrl = coverUrl;
        }
        shareBean.from = pos;
        shareBean.page = pos;
        shareBean.shareType = shareType;
        return shareBean;
    }

    /**
     * Share of a user's page; a missing user or missing basic info returns null. The user id
     * becomes shareId, and the name is formatted into both the title and text resources.
     */
    public static ShareBean translateFromUser(OseaUserInfo userInfo, int pos) {
        if (userInfo == null || userInfo.getUserBasic() == null) {
            return null;
        }
        UserBasic userBasic = userInfo.getUserBasic();
        ShareBean shareBean = new ShareBean();
        shareBean.shareId = userBasic.getUserId();
        shareBean.shareTitle = AppContext.getContext().getString(R.string.osml_share_user_page_title, userBasic.getUserName());
        shareBean.shareThumbUrl = userBasic.getUserIcon();
        shareBean.shareContent = AppContext.getContext().getString(R.string.osml_share_user_page_content, userBasic.getUserName());
        shareBean.from = pos;
        shareBean.page = pos;
        shareBean.shareType = ShareType.SELF_PAGE;
        return shareBean;
    }

    /**
     * Starts from translateFromUser, then makes it an H5 share. Its web URL is the invite
     * template, with every {userId} replaced by the logged-in user's id and every {udid} by this
     * device's id. The URL therefore carries the current user's id, not the profile's.
     */
    public static ShareBean translateFromUserInvite(OseaUserInfo userInfo, int pos, Context context) {
        ShareBean shareBean = translateFromUser(userInfo, pos);
        if (shareBean == null) {
            return null;
        }
        String shareWebUrl = OseaApiConfig.inviteShareUrl.replace("{userId}", UserManager.getInstance().getUserId());
        shareWebUrl = shareWebUrl.replace("{udid}", DeviceIdUtils.getUdid(context));
        shareBean.shareWebUrl = shareWebUrl;
        shareBean.shareType = ShareType.H5_SHARE;
        return shareBean;
    }

    /**
     * Share kinds stored in shareType and checked by ShareTypeDef. The values 0 to 5 go into the
     * parcel as plain ints.
     */
    public interface ShareType {
        int VIDEO_SHARE = 0;
        int SELF_PAGE = 1;
        int H5_SHARE = 2;
        int MSG_SHARE = 3;
        int IMG_SHARE = 4;
        int SHARE_INVITE_CODE = 5;
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; booleans come from bytes, where any
     * non-zero value means true. Fields that are not written, such as appId, displayUrl,
     * privateType, isStickTop, mediaType and videoOwnUserId, keep their declared defaults.
     */
    protected ShareBean(Parcel in) {
        gravity = in.readInt();
        extra = in.readString();
        needShowWallet = in.readByte() != 0;
        needShowGold = in.readByte() != 0;
        isWalletShare = in.readByte() != 0;
        shareId = in.readString();
        contentId = in.readString();
        shareTitle = in.readString();
        shareContent = in.readString();
        shareThumbUrl = in.readString();
        shareWebUrl = in.readString();
        downloadUrl = in.readString();
        downloadUrl2 = in.readString();
        coverUrl = in.readString();
        shareType = in.readInt();
        shareWay = in.readInt();
        from = in.readInt();
        page = in.readInt();
        isMineVideo = in.readByte() != 0;
        isShowTopicGroup = in.readByte() != 0;
        topicId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here must also be read at the same position in the Parcel constructor, or
     * every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gravity);
        dest.writeString(this.extra);
        dest.writeByte(this.needShowWallet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needShowGold ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWalletShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareId);
        dest.writeString(this.contentId);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareThumbUrl);
        dest.writeString(this.shareWebUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.downloadUrl2);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.shareType);
        dest.writeInt(this.shareWay);
        dest.writeInt(this.from);
        dest.writeInt(this.page);
        dest.writeByte(this.isMineVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowTopicGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this.topicId);
    }

    /**
     * Builds extra public parameters for media requests, adding each key only when it has a value,
     * except show_on_top, which is always present. Example: topicId "g1", privateType 0,
     * isStickTop true and navId 0 give {group_id=g1, show_on_top=0}.
     */
    public Map<String, String> getExpandPublicParamsForMediaItem() {
        Map<String, String> publicParams = new ArrayMap<>();
        if (!TextUtils.isEmpty(topicId)) {
            publicParams.put("group_id", topicId);
        }
        if (privateType > 0) {
            publicParams.put("permission", String.valueOf(privateType));
        }
        // Sends "0" when the item is stuck to the top and "1" otherwise.
        publicParams.put("show_on_top", isStickTop ? "0" : "1");
        // navId comes from the shared DeliverConfig singleton, not from this bean, so the same
        // bean can yield different maps at different times.
        if (DeliverConfig.getInstance().navId > 0) {
            publicParams.put("navId", String.valueOf(DeliverConfig.getInstance().navId));
        }
        return publicParams;
    }

    /**
     * Marks gravity values. Unlike ShareTypeDef it lists no allowed values; the factories pass
     * Gravity constants such as Gravity.BOTTOM.
     */
    @interface LayoutGravity {}

    @IntDef({ShareType.VIDEO_SHARE, ShareType.SELF_PAGE, ShareType.H5_SHARE,
            ShareType.MSG_SHARE, ShareType.IMG_SHARE, ShareType.SHARE_INVITE_CODE})
    public @interface ShareTypeDef {}
}
