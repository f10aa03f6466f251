/*
 * Builds the list of pictures a photo viewer shows for one OseaVideoItem, either from the item's
 * cover wrappers or from a plain list of image URIs. For each picture, the cover-based factory
 * decides whether it is locked, which URL to display and which to use as placeholder, then sets
 * the data type from the media type. The query methods classify the set by that type or by
 * mIsPicSetDetail, and updateOseaMediaItemData reruns the cover factory.
 */
package com.fentafen.player.photo.entry;

import android.text.TextUtils;

import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverWraper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureSet {
    public static final int TYPE_ITEM_SIMPLE_PIV = 1;
    public static final int TYPE_ITEM_NORMAL_PIC_SET = 2;
    public static final int TYPE_ITEM_FRIEND_PIC_SET = 3;  //好友发的图集状态
    private int mDataType = TYPE_ITEM_SIMPLE_PIV;
    public OseaVideoItem mOseaMediaItem;
    public List<PictureItemInfo> mPictureItemInfos;
    public boolean mIsPicSetDetail = false;

    public static PictureSet initPictureSet(OseaVideoItem oseaMediaItem) {
        PictureSet pictureSet = new PictureSet();
        pictureSet.mPictureItemInfos = new ArrayList<>();
        pictureSet.mOseaMediaItem = oseaMediaItem;
        boolean isFriendRelationShip = OseaFriendsUtils.isMediaVisible(oseaMediaItem);
        List<OseaMediaCoverWraper> coverWrapList = oseaMediaItem.getCovers();
        if (coverWrapList != null && coverWrapList.size() > 0) {
            for (OseaMediaCoverWraper coverWrapper : coverWrapList) {
                PictureItemInfo pictureItemInfo = new PictureItemInfo();
                // A picture is unlocked when OseaFriendsUtils.isMediaVisible accepts the item;
                // otherwise it follows the lock flag of getOseaMediaCover4.
                if (isFriendRelationShip || !coverWrapper.getOseaMediaCover4().isLock()) {
                    pictureItemInfo.isLocked = false;
                } else {
                    pictureItemInfo.isLocked = true;
                }

                pictureItemInfo.imgUrlOrg = coverWrapper.getOseaMediaCover4().getUrl();
                boolean isAnim = false;
                // The suffix check ignores case, so "a.GIF" counts as animated and "a.png" does
                // not; an empty URL never does.
                if (!TextUtils.isEmpty(pictureItemInfo.imgUrlOrg)
                        && pictureItemInfo.imgUrlOrg.toLowerCase().endsWith("gif")) {
                    isAnim = true;
                }
                String imgUrl = pictureItemInfo.imgUrlOrg;
                // For an animated picture a non-empty cover8 URL replaces the cover4 URL, but the
                // locked branches below override this choice.
                if (isAnim && coverWrapper.getOseaMediaCover8() != null) {
                    if (!TextUtils.isEmpty(coverWrapper.getOseaMediaCover8().getUrl())) {
                        imgUrl = coverWrapper.getOseaMediaCover8().getUrl();
                    }
                }
                // A locked animated picture prefers cover7's URL plus its getMh(). A locked GIF
                // with no cover7 URL falls to the else branch and gets imgUrlOrg plus cover4's
                // getMh(), while an unlocked GIF keeps the cover8 or cover4 URL unchanged.
                if (isAnim && pictureItemInfo.isLocked
                        && coverWrapper.getOseaMediaCover7() != null
                        && !TextUtils.isEmpty(coverWrapper.getOseaMediaCover7().getUrl())) {
                    pictureItemInfo.imgUrl = coverWrapper.getOseaMediaCover7().getUrl() + coverWrapper.getOseaMediaCover7().getMh();
                } else
                {
                    if (pictureItemInfo.isLocked) {
                        imgUrl = pictureItemInfo.imgUrlOrg + coverWrapper.getOseaMediaCover4().getMh();
                    }
                    pictureItemInfo.imgUrl = imgUrl;
                }

                // A single picture uses cover4 as its placeholder and several pictures use cover2;
                // a locked picture gets that cover's getMh() appended.
                if (coverWrapList.size() == 1) {
                    pictureItemInfo.placeHoldUrl = pictureItemInfo.isLocked ? (coverWrapper.getOseaMediaCover4().getUrl() + coverWrapper.getOseaMediaCover4().getMh()) : coverWrapper.getOseaMediaCover4().getUrl();
                } else {
                    pictureItemInfo.placeHoldUrl = pictureItemInfo.isLocked ? (coverWrapper.getOseaMediaCover2().getUrl() + coverWrapper.getOseaMediaCover2().getMh()) : coverWrapper.getOseaMediaCover2().getUrl();
                }
                pictureItemInfo.enablePlaceHolde = false;
                pictureSet.mPictureItemInfos.add(pictureItemInfo);
            }
            // This is reached only when covers exist, so an item without covers keeps the default
            // type and an empty list, which isNeedRequestData then reports.
            if (oseaMediaItem.getMediaType() == 3) {
                pictureSet.mDataType = TYPE_ITEM_FRIEND_PIC_SET;
            } else {
                pictureSet.mDataType = TYPE_ITEM_SIMPLE_PIV;
            }
        }
        return pictureSet;
    }

    public boolean isFriendPicSetDetail() {
        return mDataType == TYPE_ITEM_FRIEND_PIC_SET;
    }

    /**
     * Wraps each URI in list order as a PictureItemInfo with only imgUrl set; a null list gives an
     * empty set, and the type stays TYPE_ITEM_SIMPLE_PIV.
     */
    public static PictureSet initPictureSet(ArrayList<String> uriList, OseaVideoItem oseaMediaItem) {
        PictureSet pictureSet = new PictureSet();
        pictureSet.mPictureItemInfos = new ArrayList<>();
        pictureSet.mOseaMediaItem = oseaMediaItem;
        if (uriList != null) {
            final int size = uriList.size();
            for (int i = 0; i < size; i++) {
                PictureItemInfo pictureItemInfo = new PictureItemInfo();
                pictureItemInfo.imgUrl = uriList.get(i);
                pictureSet.mPictureItemInfos.add(pictureItemInfo);
            }
        }
        return pictureSet;
    }

    /**
     * True when an item is attached but no pictures were built, for example after the cover
     * factory met an item with a null or empty cover list.
     */
    public boolean isNeedRequestData() {
        return mOseaMediaItem != null && CollectionUtil.empty(mPictureItemInfos);
    }

    public boolean isPicSetDetail() {
        return mIsPicSetDetail || mDataType == TYPE_ITEM_NORMAL_PIC_SET;
    }

    public boolean isPicDetail() {
        return mDataType == TYPE_ITEM_SIMPLE_PIV;
    }

    public boolean updateFollowData(String uid, boolean isFollow) {
        return false;
    }

    /**
     * Copies the item, list and detail flag of a freshly built set into this one; a null item, or
     * one that yields no pictures, leaves this set unchanged and returns false.
     */
    public boolean updateOseaMediaItemData(OseaVideoItem oseaVideoItem) {
        if (oseaVideoItem != null) {
            PictureSet pictureSet = initPictureSet(oseaVideoItem);
            if (pictureSet != null && !CollectionUtil.empty(pictureSet.mPictureItemInfos)) {
                this.mOseaMediaItem = pictureSet.mOseaMediaItem;
                this.mPictureItemInfos = pictureSet.mPictureItemInfos;
                this.mIsPicSetDetail = pictureSet.mIsPicSetDetail;
                return true;
            }
        }
        return false;
    }
}
