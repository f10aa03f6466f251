package com.fentafen.player.comment;

import com.fentafen.player.playercard.CardDataItemForPlayer;

/**
 * OseaCommentManagerFragment implements this to show or hide its details fragment on request.
 */
public interface OnCommentPageScrollListener {

    /**
     * 控制 CommentDetail 显示
     *
     * @param item      item
     * @param cmtId     cmtId
     * @param pageParam pageParam
     */
    void requestShowCommentDetails(CardDataItemForPlayer item, String cmtId, String pageParam);

    /**
     * 控制 CommentDetail 消失
     */
    void requestExitCommentDetails();

}
