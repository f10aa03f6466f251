/*
 * Passes delete and reply requests from the message view to NewsForCommentModel and turns the
 * model's callbacks into view updates and statistics events. Each request method passes this
 * presenter as the listener, so the model later calls the matching on* method with the outcome;
 * the returned Disposable lets the caller cancel the pending work. The view comes from the
 * constructor and the model is set by field injection afterwards, so no request may be made before
 * injection completes.
 */
package com.fentafen.app.news;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.CommentBean;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class NewsForCommentPresenter implements NewsForCommentContract.INewsForCommentPresenter, NewsForCommentModel.INewsForCommentModelListener {
    @Inject
    NewsForCommentModel mNewsForCommentModel;
    private NewsForCommentContract.INewsForCommentView mNewsForCommentView;

    @Inject
    public NewsForCommentPresenter(NewsForCommentContract.INewsForCommentView view) {
        this.mNewsForCommentView = view;
    }

    /**
     * A tip is shown for both outcomes, but the row is removed and the event logged only on
     * success.
     */
    public void onDeleteNewsForComment(boolean success, String commentId) {
        this.mNewsForCommentView.showTip(Global.getGlobalContext().getString(success ? R.string.msg_comment_delete_ok : R.string.msg_comment_delete_fail));
        if (success) {
            this.mNewsForCommentView.removeNewsCommentByCommentId(commentId);
            Statistics.onEventDeliverForAll("message_comment_delete_success");
        }
    }

    public void onDeleteNewsForSystem(boolean success, String commentId, int type) {
        this.mNewsForCommentView.showTip(success ? "action1" : "action2");
        if (success) {
            this.mNewsForCommentView.removeNewsSystemByCommentId(commentId, type);
            Statistics.onEventDeliverForAll("message_system_delete_success");
        }
    }

    /**
     * Three outcomes: success closes the dialog, logs and shows the ok tip; a failure with a bean
     * keeps the dialog open (hideInputCommentDialog(false)) and shows the bean's message; a
     * failure with no bean closes the dialog and shows the generic failure text.
     */
    public void onReplyNewsForComment(CommentBean bean, boolean success) {
        if (success) {
            Statistics.onEventDeliverForAll("message_comment_reply_success");
            this.mNewsForCommentView.hideInputCommentDialog(true);
            this.mNewsForCommentView.showTip(Global.getGlobalContext().getString(R.string.msg_comment_reply_ok));
        } else if (bean != null) {
            this.mNewsForCommentView.hideInputCommentDialog(false);
            this.mNewsForCommentView.showTip(bean.getMsg());
        } else {
            this.mNewsForCommentView.hideInputCommentDialog(true);
            this.mNewsForCommentView.showTip(Global.getGlobalContext().getString(R.string.msg_comment_reply_fail));
        }
    }

    public Disposable requestDeleteNewsForComment(String commentid, String feedId, boolean deleteFeed, String schema, int index) {
        return this.mNewsForCommentModel.deleteNewsForComment(commentid, feedId, deleteFeed, schema, index, this);
    }

    public Disposable requestDeleteNewsForSystem(String commentId, int index) {
        return this.mNewsForCommentModel.deleteNewsForSystem(commentId, index, this);
    }

    public Disposable requestReplyNewsForComment(String commentId, String userId, String content) {
        return this.mNewsForCommentModel.replyNewsForComment(commentId, userId, content, this);
    }
}
