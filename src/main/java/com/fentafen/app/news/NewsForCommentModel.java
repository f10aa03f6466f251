/*
 * Sends the message list's delete and reply requests to the server and reports each result to a
 * listener. Each method builds a parameter map, takes the API's Flowable, passes it through
 * RxSchedulers.ioToMain and subscribes. Success is judged from the data's ret field, and any error
 * is reported as a false result. The returned Disposable lets the caller cancel; after that, the
 * listener isn't called.
 */
package com.fentafen.app.news;

import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.CommentAddDataWrapper;
import com.fentafen.commonbusiness.model.CommentBean;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Server side of the message list's comment actions.
 */
public class NewsForCommentModel {

    /**
     * Each method calls back with the ids it was given, so the caller can find the affected row.
     * The success flag is false both on a server refusal and on a failed request.
     */
    interface INewsForCommentModelListener {
        void onDeleteNewsForComment(boolean success, String commentId);

        void onDeleteNewsForSystem(boolean success, String commentId, int type);

        void onReplyNewsForComment(CommentBean bean, boolean success);
    }

    @Inject
    public NewsForCommentModel() {
    }

    /**
     * Deletes the comment of a comment message; when the comment is already gone (onlyMessage)
     * only the message itself is deleted.
     */
    public Disposable deleteNewsForComment(final String videoId, final String cmtId, boolean onlyMessage, String msgId, int msgType,
                                           final INewsForCommentModelListener listener) {
        Map<String, Object> params = new HashMap<>();
        Flowable<ServerDataResult<ServerDataSimpleResult>> call;
        // A message delete sends msgId and msgType to deleteMessage; a comment delete sends
        // videoId and cmtId to deleteComment. Both return the same result type, so one subscriber
        // handles either.
        if (onlyMessage) {
            params.put("msgId", msgId);
            params.put("msgType", msgType);
            call = ApiClient.getInstance().getApiService().deleteMessage(params);
        } else {
            params.put("videoId", videoId);
            params.put("cmtId", cmtId);
            call = ApiClient.getInstance().getApiService().deleteComment(params);
        }
        return call.compose(RxSchedulers.<ServerDataResult<ServerDataSimpleResult>>ioToMain())
                .subscribe(new Consumer<ServerDataResult<ServerDataSimpleResult>>() {
                    @Override
                    public void accept(ServerDataResult<ServerDataSimpleResult> result) throws Exception {
                        // Even for a message-only delete, the listener gets cmtId, not msgId.
                        listener.onDeleteNewsForComment(isDone(result), cmtId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error reports failure with the same cmtId, so the caller handles it
                        // like a refused delete.
                        listener.onDeleteNewsForComment(false, cmtId);
                    }
                });
    }

    public Disposable deleteNewsForSystem(final String msgId, final int msgType, final INewsForCommentModelListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);
        params.put("msgType", msgType);
        return ApiClient.getInstance().getApiService().deleteMessage(params)
                .compose(RxSchedulers.<ServerDataResult<ServerDataSimpleResult>>ioToMain())
                .subscribe(new Consumer<ServerDataResult<ServerDataSimpleResult>>() {
                    @Override
                    public void accept(ServerDataResult<ServerDataSimpleResult> result) throws Exception {
                        // msgId and msgType both go back to the listener, which receives what it
                        // needs to find the deleted system message.
                        listener.onDeleteNewsForSystem(isDone(result), msgId, msgType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onDeleteNewsForSystem(false, msgId, msgType);
                    }
                });
    }

    /**
     * Adds a reply to the comment cmtId of video videoId.
     */
    public Disposable replyNewsForComment(String videoId, String cmtId, String content, final INewsForCommentModelListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("cmtId", cmtId);
        params.put("content", content);
        return ApiClient.getInstance().getApiService().addComment(params)
                .compose(RxSchedulers.<ServerDataResult<CommentAddDataWrapper>>ioToMain())
                .subscribe(new Consumer<ServerDataResult<CommentAddDataWrapper>>() {
                    @Override
                    public void accept(ServerDataResult<CommentAddDataWrapper> result) throws Exception {
                        CommentAddDataWrapper data = result.getData();
                        // Success needs data with ret 1. A non-null comment is still passed on
                        // when ret has some other value, with success false.
                        boolean success = data != null && data.getRet() == 1;
                        listener.onReplyNewsForComment(data != null ? data.getComment() : null, success);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error, the listener gets no comment and failure.
                        listener.onReplyNewsForComment(null, false);
                    }
                });
    }

    private static boolean isDone(ServerDataResult<ServerDataSimpleResult> result) {
        // False for a null result, null data, or any ret other than 1; for example, ret 0 gives
        // false.
        return result != null && result.getData() != null && result.getData().getRet() == 1;
    }
}
