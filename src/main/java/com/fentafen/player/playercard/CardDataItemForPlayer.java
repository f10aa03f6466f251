/*
 * Carries the data of one card in the player's lists: a video, comment, reply, draft, ad or list
 * of videos, plus display flags and the card's index in its adapter. The video has two slots. The
 * main one is set by setOseaMediaItem; a temporary one, when set, takes precedence in
 * getOseaMediaItem and in every getter built on it, while getRealPerfectVideo still reads the main
 * slot. Most other members are plain fields with getters and setters.
 */
package com.fentafen.player.playercard;

import android.text.TextUtils;

import com.fentafen.commonbusiness.card.CardDataItem;
import com.fentafen.commonbusiness.db.DraftModel;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.db.PageViewInfo;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.playercard.ad.model.BaseAdBean;
import com.fentafen.utils.logger.DebugLog;

import java.util.List;

public class CardDataItemForPlayer extends CardDataItem {

    public static final int Extra_ForCommentCard_InPlayer = 2048;

    private OseaVideoItem oseaMediaItem;

    private OseaVideoItem mOseaMediaItemTmp;//中间临时未同步到oseaMediaItem

    private ReplyBean replyBean;

    private CommentBean comment;

    private PageViewInfo pageViewInfo;

    private DraftModel draftModel;

    private CharSequence commentContentString;

    /**
     * Public fields, read and written directly; extra can also be set through the chainable
     * setEtra.
     */
    public boolean isOpen = false;

    public Object extra;

    private boolean isUpMoveMoreFlag = false;

    /**
     * Stays -1 until setIndexAtAdapter is called.
     */
    private int mIndexAtAdapter = -1;

    /**
     * Stored and returned as a whole int; this class interprets none of its bits.
     */
    private int extraCtrlFlag;

    private List<OseaVideoItem> oseaMediaItemList;

    private String videoUserId;

    private List<CommentBean> mCommentBeanList;

    private BaseAdBean mBaseAdBean;

    private boolean divisionLine = true;

    /**
     * The card type goes to the base card item; the player adapter treats type 30 as the card that
     * openMoreLocalVideo replaces with local video cards.
     */
    public CardDataItemForPlayer(int cardType) {
        super(cardType);
    }

    public BaseAdBean getBaseAdBean() {
        return mBaseAdBean;
    }

    public CommentBean getComment() {
        return comment;
    }

    public List<CommentBean> getCommentBeanList() {
        return mCommentBeanList;
    }

    public CharSequence getCommentContentString() {
        return commentContentString;
    }

    public DraftModel getDraftModel() {
        return draftModel;
    }

    /**
     * Where the card's data came from (its video's statistics source); -1 when the card has no video.
     */
    public int getSourceTag() {
        OseaVideoItem item = getOseaMediaItem();
        return item != null ? item.getStatisticFromSource() : -1;
    }

    public int getExtraCtrlFlag() {
        return extraCtrlFlag;
    }

    public int getIndexAtAdapter() {
        return mIndexAtAdapter;
    }

    public OseaVideoItem getOseaMediaItem() {
        // The temporary item wins whenever it is set. setOseaMediaItem does not clear it, so after
        // a new main item is set the temporary one is still returned, until setOseaMediaItemTmp
        // clears it with null or with an item matching the main media id.
        if (mOseaMediaItemTmp != null) {
            return mOseaMediaItemTmp;
        }
        return oseaMediaItem;
    }

    /**
     * The item the card shows now, as the player pages name it (same as getOseaMediaItem).
     */
    public OseaVideoItem getCurrentVideoItem() {
        return getOseaMediaItem();
    }

    public OseaVideoItem getVideoItem() {
        return getOseaMediaItem();
    }

    /**
     * True when the viewer has favourited the card's video.
     */
    public boolean isFavorite() {
        OseaVideoItem item = getOseaMediaItem();
        return item != null && item.getRelation() != null && item.getRelation().isFavorite();
    }

    /**
     * Cards of the vertical (douyin) pager play in place and never float.
     */
    public boolean isEmbedded() {
        return isAtDouyinPage();
    }

    public List<OseaVideoItem> getOseaMediaItemList() {
        return oseaMediaItemList;
    }

    public PageViewInfo getPageViewInfo() {
        return pageViewInfo;
    }

    /**
     * Always the main slot, ignoring any temporary item, so it can differ from getOseaMediaItem.
     */
    public OseaVideoItem getRealPerfectVideo() {
        return oseaMediaItem;
    }

    public ReplyBean getReplyBean() {
        return replyBean;
    }

    public String getVideoUserId() {
        return videoUserId;
    }

    public boolean isDivisionLine() {
        return divisionLine;
    }

    public boolean isUpMoveMoreFlag() {
        return isUpMoveMoreFlag;
    }

    public void setBaseAdBean(BaseAdBean baseAdBean) {
        this.mBaseAdBean = baseAdBean;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public void setCommentBeanList(List<CommentBean> commentBeanList) {
        this.mCommentBeanList = commentBeanList;
    }

    public void setCommentContentString(CharSequence commentContentString) {
        this.commentContentString = commentContentString;
    }

    public void setDivisionLine(boolean divisionLine) {
        this.divisionLine = divisionLine;
    }

    public void setDraftModel(DraftModel draftModel) {
        this.draftModel = draftModel;
    }

    /**
     * Returns this so the call can be chained, for example right after construction.
     */
    public CardDataItemForPlayer setEtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public void setExtraCtrlFlag(int extraCtrlFlag) {
        this.extraCtrlFlag = extraCtrlFlag;
    }

    public void setIndexAtAdapter(int indexAtAdapter) {
        this.mIndexAtAdapter = indexAtAdapter;
    }

    public void setOseaMediaItem(OseaVideoItem perfectVideo) {
        if (DebugLog.isDebug()) {
            DebugLog.d("play", "update OseaMediaItem");
        }
        this.oseaMediaItem = perfectVideo;
    }

    public void setOseaMediaItemList(List<OseaVideoItem> itemList) {
        this.oseaMediaItemList = itemList;
    }

    /**
     * 暂存临时数据；与 oseaMediaItem 为同一视频时清空临时数据
     */
    public void setOseaMediaItemTmp(OseaVideoItem oseaVideoItem) {
        if (DebugLog.isDebug()) {
            DebugLog.d("CardDataItemForMain", "set VideoItem tmp " + oseaVideoItem + "; old = " + mOseaMediaItemTmp);
        }
        // Example: the main item has media id a. Passing an item with id a clears the temporary
        // slot, and getOseaMediaItem returns the main item. Passing id b stores it;
        // getOseaMediaItem then returns b while getRealPerfectVideo still returns a. Passing null,
        // or any item while the main slot is null, simply stores it.
        if (oseaVideoItem != null && oseaMediaItem != null && TextUtils.equals(oseaVideoItem.getMediaId(), oseaMediaItem.getMediaId())) {
            if (DebugLog.isDebug()) {
                DebugLog.d("playerControlLogic", "VideoItem is equal,so ignore");
            }
            mOseaMediaItemTmp = null;
            return;

        }
        mOseaMediaItemTmp = oseaVideoItem;
    }

    public void setPageViewInfo(PageViewInfo pageViewInfo) {
        this.pageViewInfo = pageViewInfo;
    }

    public void setReplyBean(ReplyBean replyBean) {
        this.replyBean = replyBean;
    }

    public void setUpMoveMoreFlag(boolean upMoveMoreFlag) {
        isUpMoveMoreFlag = upMoveMoreFlag;
    }

    public void setVideoUserId(String videoUserId) {
        this.videoUserId = videoUserId;
    }
}
