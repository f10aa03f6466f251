/*
 * Sends the comment requests of a video through the shared API client and returns the Disposable
 * of each subscription, so the caller can cancel a request and drop its callbacks. Each method
 * builds a fresh parameter map, sends it, applies the RxHelp scheduler transformer and subscribes
 * with the caller's onResult and onError. Every request except addComment first passes its
 * response through transformerServerDataForFlowable. The two list loads then turn the response
 * wrapper into card items with the caller's mapper. No state is kept between calls.
 */
package com.fentafen.player.model;

import android.text.TextUtils;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.CommentAddDataWrapper;
import com.fentafen.commonbusiness.model.CommentDataWrapper;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Comment requests of a video: list, reply list, add, delete, like.
 */
public class CommentModel {

    /**
     * Adds a comment; a reply names the comment it answers (replyId, else the thread's cmtId).
     */
    public Disposable addComment(String videoId, String cmtId, String replyId, String content, int commentLevel,
                                 Consumer<ServerDataResult<CommentAddDataWrapper>> onResult, Consumer<Throwable> onError) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("comment", content);
        params.put("level", commentLevel);
        // A non-empty replyId wins over cmtId. Example: cmtId "a" with replyId "b" sends "b", and
        // with replyId empty sends "a". When both are empty, no cmtId key is sent at all.
        String target = TextUtils.isEmpty(replyId) ? cmtId : replyId;
        if (!TextUtils.isEmpty(target)) {
            params.put("cmtId", target);
        }
        // Unlike the other requests, this response skips transformerServerDataForFlowable, so
        // onResult receives the raw ServerDataResult.
        return ApiClient.getInstance().getApiService().addComment(params)
                .compose(RxHelp.<ServerDataResult<CommentAddDataWrapper>>applySchedulers_io2main_flowable())
                .subscribe(onResult, onError);
    }

    /**
     * Deletes the comment of a card, or the reply when the card shows one.
     */
    public Disposable deleteComment(CardDataItemForPlayer cardItem, int commentLevel,
                                    Consumer<ServerDataSimpleResult> onResult, Consumer<Throwable> onError) {
        Map<String, Object> params = new HashMap<>();
        // The id is read when the call is made, before any request starts; a card with a reply
        // bean deletes the reply's id, otherwise the comment's.
        params.put("cmtId", cardItem.getReplyBean() != null ? cardItem.getReplyBean().getCmtId() : cardItem.getComment().getCmtId());
        params.put("level", commentLevel);
        // The server-data transformer runs before the scheduler transformer, so its outcome
        // arrives through the same onResult or onError.
        return ApiClient.getInstance().getApiService().deleteComment(params)
                .compose(RxHelp.<ServerDataSimpleResult>transformerServerDataForFlowable())
                .compose(RxHelp.<ServerDataSimpleResult>applySchedulers_io2main_flowable())
                .subscribe(onResult, onError);
    }

    /**
     * One page of a video's comments; the first page is asked for without a page token.
     */
    public Disposable loadData(String videoId, String userId, String pageToken, boolean isInPlayerDetail,
                               Function<CommentDataWrapper, List<CardDataItemForPlayer>> mapper,
                               Consumer<List<CardDataItemForPlayer>> onResult, Consumer<Throwable> onError) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        // TextUtils.isEmpty treats null and "" alike, so both omit the key.
        if (!TextUtils.isEmpty(pageToken)) {
            params.put("pageToken", pageToken);
        }
        // The mapper runs after the server-data transformer, and any exception it throws ends the
        // stream through onError.
        return ApiClient.getInstance().getApiService().getCommentList(params)
                .compose(RxHelp.<CommentDataWrapper>transformerServerDataForFlowable())
                .map(mapper)
                .compose(RxHelp.<List<CardDataItemForPlayer>>applySchedulers_io2main_flowable())
                .subscribe(onResult, onError);
    }

    /**
     * A comment with its replies.
     */
    public Disposable loadCommentDetails(String videoId, String cmtId, String userId, String pageToken, boolean isInitLoad,
                                         Function<CommentDataWrapper, List<CardDataItemForPlayer>> mapper,
                                         Consumer<List<CardDataItemForPlayer>> onResult, Consumer<Throwable> onError) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("cmtId", cmtId);
        // On an initial load the token is dropped even when given, so the first page of replies is
        // fetched; later loads send it only when it is non-empty.
        if (!isInitLoad && !TextUtils.isEmpty(pageToken)) {
            params.put("pageToken", pageToken);
        }
        return ApiClient.getInstance().getApiService().getCommentDetails(params)
                .compose(RxHelp.<CommentDataWrapper>transformerServerDataForFlowable())
                .map(mapper)
                .compose(RxHelp.<List<CardDataItemForPlayer>>applySchedulers_io2main_flowable())
                .subscribe(onResult, onError);
    }

    /**
     * Likes (opt 1) or un-likes a comment.
     */
    public Disposable optComment(String videoId, String cmtId, int opt,
                                 Consumer<ServerDataSimpleResult> onResult, Consumer<Throwable> onError) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("cmtId", cmtId);
        params.put("opt", opt);
        // opt is sent as given, with no check of its value.
        return ApiClient.getInstance().getApiService().optComment(params)
                .compose(RxHelp.<ServerDataSimpleResult>transformerServerDataForFlowable())
                .compose(RxHelp.<ServerDataSimpleResult>applySchedulers_io2main_flowable())
                .subscribe(onResult, onError);
    }
}
