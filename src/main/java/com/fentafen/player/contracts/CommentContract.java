/*
 * Defines the view callbacks and the presenter requests of a video's comment list. The list covers
 * the header, page loads, and adding, deleting and rating comments. Each request method returns
 * its Disposable, so the caller can cancel a request that is still running. Its result arrives
 * later through the matching ICommentView callback.
 */
package com.fentafen.player.contracts;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpView;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Comments of a video: the list view and its presenter.
 */
public interface CommentContract {

    interface ICommentView extends BaseMvpView {

        void onLoadCommentHeaderOk(CardDataItemForPlayer header);

        /**
         * cmtId and firstPage also come back in onLoadCommentOk, so the view can match a loaded
         * page to the load that started it.
         */
        void onLoadCommentStart(boolean isRefresh, String cmtId, boolean firstPage);

        void onLoadCommentOk(List<CardDataItemForPlayer> data, String cmtId, boolean firstPage);

        void onLoadCommentFail();

        /**
         * The last page has come; pages that show a single post ignore it.
         */
        default void onNoMoreDataFromServer() {
        }

        /**
         * success is reported with the comment and tempId either way, so the view can settle the
         * item it showed for this add.
         */
        void onAddCommentResult(CommentBean comment, String tempId, boolean success, int commentLevel);

        void onDeleteCommentResult(CardDataItemForPlayer cardItem, boolean success, int commentLevel);

        void onCommentOptResult(String cmtId, int status, boolean success);
    }

    /**
     * Holds the view and the page it lives in; requests run only while that page is active.
     */
    abstract class ICommentPresenter extends BaseMvpPresenter<ICommentView> {

        public ICommentPresenter(ICommentView view, BaseImpl baseImpl) {
            super(view, baseImpl);
        }

        /**
         * content is typed Object, so any value the implementation accepts can be passed.
         */
        public abstract Disposable requestAddComment(String videoId, Object content, String cmtId, String replyId, String replyContent, int commentLevel, Map<String, String> publicParams);

        public abstract Disposable requestDeleteComment(CardDataItemForPlayer cardItem, int commentLevel);

        public abstract Disposable requestLoadComment(String videoId, Map<String, String> publicParams, boolean isInPlayerDetail);

        public abstract Disposable requestLoadCommentDetail(String videoId, boolean isInitLoad);

        public abstract Disposable requestUpComment(String videoId, CommentBean comment, int opt);

        /**
         * forceReset is passed to the implementation, as it is for setVideoId.
         */
        public abstract void setCmtId(String videoId, String cmtId, boolean forceReset, String uploadUserId);

        public abstract void setVideoId(String videoId, String uploadUserId, boolean forceReset);
    }
}
