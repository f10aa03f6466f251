/*
 * Declares the events a comment page reports to its host: closing the page, showing or hiding the
 * input dialog, sending or deleting comments and replies, and comment count changes.
 */
package com.fentafen.player.comment;

import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;

public interface ICommentFragmentCallback {

    void closeComment(boolean byClickBtn);

    void onCommentPageClosed();

    /**
     * @param isShow true 显示
     *               false 消失
     */
    void inputDialogShowOrHideStatusChange(boolean isShow);

    void onSendComment(CommentBean commentBean);

    void onDeleteVideoComment(CommentBean commentBean);

    void onDeleteReplyComment(ReplyBean reply);

    void onUpdateCommentNum(CommentBean comment);

}
