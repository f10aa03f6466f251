package com.fentafen.app.news;

import io.reactivex.disposables.Disposable;

/**
 * Contract of the message list's comment actions: reply to a comment, delete a comment message or
 * a system message.
 */
public interface NewsForCommentContract {

    interface INewsForCommentView {
        void showTip(String msg);

        void removeNewsCommentByCommentId(String commentId);

        void removeNewsSystemByCommentId(String msgId, int msgType);

        void hideInputCommentDialog(boolean clear);
    }

    interface INewsForCommentPresenter {
        Disposable requestDeleteNewsForComment(String commentid, String feedId, boolean deleteFeed, String schema, int index);

        Disposable requestDeleteNewsForSystem(String commentId, int index);

        Disposable requestReplyNewsForComment(String commentId, String userId, String content);
    }
}
