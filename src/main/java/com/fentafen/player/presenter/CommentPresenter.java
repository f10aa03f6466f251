/*
 * Drives a comment panel. It keeps the current video, comment and uploader ids plus a paging
 * token, and turns view requests into CommentModel calls. It maps the server wrappers into a flat
 * list of CardDataItemForPlayer rows and sends each outcome back to mView. mPageToken ties the
 * calls together: setVideoId and setCmtId clear it when the target changes or a reset is forced,
 * each load sends it, and each response replaces it, with an empty token marking the last page.
 * The loads read mUserId and, for details, mCmtId from the last setter call, and that uploader id
 * decides the mineVideo flag on every comment and reply.
 */
package com.fentafen.player.presenter;

import android.text.TextUtils;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.model.CommentAddDataWrapper;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.CommentDataWrapper;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.comment.AddCommentDialog;
import com.fentafen.player.contracts.CommentContract;
import com.fentafen.player.model.CommentModel;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentPresenter extends CommentContract.ICommentPresenter {
    private AddCommentDialog addCommentDialog;
    private String mVideoId;
    /**
     * Id of the comment whose replies the detail load fetches; it is public, and syncCommentInfo
     * also fills it when it is empty.
     */
    public String mCmtId;
    /**
     * Holds the id passed in as uploadUserId, not the signed-in user; comparing it with
     * PvUserInfo's user id tells whether the viewer owns the video.
     */
    private String mUserId;
    /**
     * Paging cursor for the next load: null means start from the first page, and an empty value
     * from the server means nothing is left.
     */
    private String mPageToken;
    private CommentModel commentModel;

    public CommentPresenter(CommentContract.ICommentView view, BaseImpl data) {
        super(view, data);
        commentModel = new CommentModel();
    }

    /**
     * 添加评论结果回调到 UI
     *
     * @param comment
     * @param tempId
     * @param success 是否成功
     */
    public void onAddCommentResult(CommentBean comment, String tempId, boolean success, int commentLevel) {
        // Recomputed on each result, so after a setVideoId with another uploader the flag follows
        // the new uploader.
        boolean isMineVideo = mUserId != null && mUserId.equals(PvUserInfo.getInstance().getUserId());
        // The callbacks in requestAddComment always pass a comment; the null check only guards
        // other callers.
        if (comment != null) {
            comment.setMineVideo(isMineVideo);
        }
        mView.onAddCommentResult(comment, tempId, success, commentLevel);
    }

    /**
     * 赞或踩结果通知到 UI
     *
     * @param cmtId
     * @param status
     */
    public void onCommentOptResult(String cmtId, int status, boolean success) {
        mView.onCommentOptResult(cmtId, status, success);
    }

    /**
     * 删除评论结果通知到 UI
     *
     * @param cardItem
     * @param success
     * @param commentLevel
     */
    public void onDeleteCommentResult(CardDataItemForPlayer cardItem, boolean success, int
            commentLevel) {
        mView.onDeleteCommentResult(cardItem, success, commentLevel);
    }

    public void onLoadCommentHeaderSuccess(CardDataItemForPlayer cardDatItem) {
        mView.onLoadCommentHeaderOk(cardDatItem);
    }

    /**
     * 加载数据失败
     */
    public void onLoadFail() {
        mView.onLoadCommentFail();
    }

    /**
     * 加载评论列表结果
     *
     * @param list
     * @param cmtId
     * @param pageToken
     */
    public void onLoadSuccess(List<CardDataItemForPlayer> list, String cmtId, String pageToken) {
        // Stored before the view is told, so the next requestLoadCommentDetail continues from this
        // cursor.
        this.mPageToken = pageToken;
        if (list != null) {
            for (CardDataItemForPlayer cardDataItem : list) {
                cardDataItem.setVideoUserId(mUserId);
            }
        }
        // The last argument is true when pageToken is null or empty, which tells the view the list
        // is complete.
        mView.onLoadCommentOk(list, cmtId, TextUtils.isEmpty(pageToken));
    }

    /**
     * 服务器没有更多数据
     */
    public void onNoMoreDataFromServer() {
        mView.onNoMoreDataFromServer();
    }

    @Override
    public Disposable requestAddComment(final String videoId, Object content, final String cmtId, final String replyId, final String replyContent, final int commentLevel, final Map<String, String> publicParams) {
        // cmtId goes to the model and is also handed back to the view as tempId in every result,
        // success or failure.
        return commentModel.addComment(videoId, cmtId, replyId, replyContent, commentLevel, new Consumer<ServerDataResult<CommentAddDataWrapper>>() {
            @Override
            public void accept(ServerDataResult<CommentAddDataWrapper> commentAddDataWrapperServerDataResult) throws Exception {
                // Once the presenter is inactive, the result is dropped without touching mView.
                if (!isActive()) {
                    return;
                }
                CommentBean comment;
                String code = commentAddDataWrapperServerDataResult.getCode();
                String msg = commentAddDataWrapperServerDataResult.getMsg();
                // Server data is used only when the code is "0"; any other code, or no data,
                // yields a bare comment that holds just the server message.
                if (commentAddDataWrapperServerDataResult.getData() != null && code.equals("0")) {
                    comment = commentAddDataWrapperServerDataResult.getData().getComment();
                    if (comment != null) {
                        comment.setMySelfSend(true);
                        try {
                            // The server time is in seconds, so multiplying by 1000 gives
                            // milliseconds (90 becomes 90000) before formatting; a non-numeric
                            // time leaves the raw string in place.
                            final long historyStemp = Long.parseLong(comment.getAddTime()) * (1000);
                            comment.setAddTime(OseaDataUtils.getTimeFrequenly(historyStemp));
                        } catch (Exception e) {
                        }
                    } else {
                        // Even when the data carries no comment object, the view still gets a
                        // non-null comment that carries msg.
                        comment = new CommentBean();
                        comment.setMsg(msg);
                    }
                    // Public params are attached only on this branch, never to the bare comments
                    // built for other codes or errors.
                    if (publicParams != null && !publicParams.isEmpty()) {
                        comment.setPublicParams(publicParams);
                    }
                } else {
                    comment = new CommentBean();
                    comment.setMsg(msg);
                }
                // Success comes from getRet() == 1 alone, and missing data counts as failure.
                onAddCommentResult(comment, cmtId, commentAddDataWrapperServerDataResult.getData() == null ? false : commentAddDataWrapperServerDataResult
                        .getData().getRet() == 1, commentLevel);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (!isActive()) {
                    return;
                }
                // Network or mapping errors reach the view as a failed add whose msg is the
                // throwable's message.
                CommentBean comment = new CommentBean();
                comment.setMsg(throwable.getMessage());
                onAddCommentResult(comment, cmtId, false, commentLevel);
            }
        });
    }

    @Override
    public Disposable requestDeleteComment(final CardDataItemForPlayer cardItem, final int commentLevel) {
        if (cardItem != null && cardItem.getComment() != null) {
            // Returning here skips the failure report below.
            return commentModel.deleteComment(cardItem, commentLevel, new Consumer<ServerDataSimpleResult>() {
                @Override
                public void accept(ServerDataSimpleResult result) throws Exception {
                    // Any ret other than 1 counts as a failed delete; unlike the add and load
                    // paths, there is no isActive check.
                    if (result.getRet() == 1) {
                        onDeleteCommentResult(cardItem, true, commentLevel);
                    } else {
                        onDeleteCommentResult(cardItem, false, commentLevel);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onDeleteCommentResult(cardItem, false, commentLevel);
                }
            });
        }
        // Reached only when the card or its comment is null: the view gets an immediate failure
        // and the caller gets a null Disposable, so callers must null-check it.
        onDeleteCommentResult(cardItem, false, commentLevel);
        return null;
    }

    /**
     * Built lazily on the first requestLoadComment and reused afterwards; it reads mPageToken and
     * mUserId when it runs, so it sees the cursor the mapper stored for the same response.
     */
    private Consumer<List<CardDataItemForPlayer>> mLoacCommentSucess;
    private Consumer<Throwable> mLoadCommentFailure;
    /**
     * Because the mapper is created only once, it keeps the publicParams and isInPlayerDetail
     * captured by the first requestLoadComment call.
     */
    private Function<CommentDataWrapper, List<CardDataItemForPlayer>> mapper;

    @Override
    public Disposable requestLoadComment(String videoId, Map<String, String> publicParams, boolean isInPlayerDetail) {
        // An inactive presenter makes no request and returns null instead of a Disposable.
        if (!isActive()) {
            return null;
        }
        // The third argument is true while no page has been fetched yet.
        mView.onLoadCommentStart(false, null, mPageToken == null);
        // Nothing in the list path sets a comment on this item, so it reaches
        // onLoadCommentHeaderOk without one.
        cardDataItemHead = new CardDataItemForPlayer(8);

        if (mLoacCommentSucess == null) {
            mLoacCommentSucess = new Consumer<List<CardDataItemForPlayer>>() {
                @Override
                public void accept(List<CardDataItemForPlayer> listdda) throws Exception {
                    // The mapper has already replaced mPageToken for this response, so an empty
                    // value here means the server has no further page.
                    if (TextUtils.isEmpty(mPageToken)) {
                        mView.onNoMoreDataFromServer();
                    }
                    if (listdda != null) {
                        for (CardDataItemForPlayer cardDataItem : listdda) {
                            cardDataItem.setVideoUserId(mUserId);
                        }
                    }
                    // cmtId is passed as null here, whereas the detail path passes mCmtId through
                    // onLoadSuccess.
                    mView.onLoadCommentOk(listdda, null, TextUtils.isEmpty(mPageToken));
                    mView.onLoadCommentHeaderOk(cardDataItemHead);
                }
            };
        }

        if (mLoadCommentFailure == null) {
            mLoadCommentFailure = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Failures that arrive after the presenter goes inactive are ignored.
                    if (isActive()) {
                        mView.onLoadCommentFail();
                    }
                }
            };
        }

        if (mapper == null) {
            mapper = new Function<CommentDataWrapper, List<CardDataItemForPlayer>>() {
                @Override
                public List<CardDataItemForPlayer> apply(CommentDataWrapper it) throws Exception {
                    // Saved during mapping; the success consumer only receives the mapped list, so
                    // it always runs after this line for the same response.
                    mPageToken = it.getPageToken();
                    List<CardDataItemForPlayer> listDatas = new ArrayList<>();
                    if (it.getComments() != null && !it.getComments().isEmpty()) {
                        // One reference time for every reply on this page, passed to getDataUtil2
                        // below.
                        final long currentTime = System.currentTimeMillis();
                        String mUserId1;
                        CardDataItemForPlayer dataItem;
                        boolean isUpComment;
                        for (CommentBean commentBean : it.getComments()) {
                            mUserId1 = commentBean.getUserId();
                            // This is true when the video's uploader is the current user.
                            // setMineVideo gets it, and its replies inherit it as mineVideo.
                            isUpComment = mUserId != null && mUserId.equals(PvUserInfo.getInstance().getUserId());
                            commentBean.setPublicParams(publicParams);
                            // Each comment becomes one type 2 row, which may be followed by its
                            // reply rows and a type 6 row.
                            dataItem = new CardDataItemForPlayer(2);
                            try {
                                // 转换为展示用的时间
                                final long historyStemp = Long.parseLong(commentBean.getAddTime()) * (1000);
                                commentBean.setAddTime(OseaDataUtils.getTimeFrequenly(historyStemp));
                            } catch (Exception e) {
                            }
                            commentBean.setMineVideo(isUpComment);
                            // Marks comments written by the signed-in user, independent of the
                            // uploader flag set just above.
                            commentBean.setMySelfSend(mUserId1 != null && mUserId1.equals(PvUserInfo.getInstance().getUserId()));
                            dataItem.setComment(commentBean);
                            listDatas.add(dataItem);

                            // 在播放器以外，显示回复评论
                            if (!isInPlayerDetail && commentBean.getReplyBeanList() != null &&
                                    commentBean.getReplyBeanList().size() > 0) {
                                // With three inline replies this adds reply, type 12, reply, type
                                // 12, reply; only the final reply gets lastPos, and no type 12
                                // follows it.
                                int replyCount = commentBean.getReplyBeanList().size();
                                for (int i = 0; i < replyCount; i++) {
                                    ReplyBean replyBean = commentBean.getReplyBeanList().get(i);
                                    dataItem = new CardDataItemForPlayer(5);
                                    try {
                                        // currentTime 作为参照时间点, historyTime 为回复的时间
                                        long historyTime = Long.parseLong(replyBean.getAddTime()) * 1000;
                                        // Reply times are formatted against currentTime with
                                        // getDataUtil2, whereas comment times use
                                        // getTimeFrequenly.
                                        replyBean.setAddTime(OseaDataUtils.getDataUtil2(Global.getGlobalContext(), currentTime, historyTime));
                                    } catch (Exception exception) {
                                    }
                                    int currentIndex = i;
                                    int lastIndex = replyCount - 1;
                                    if (currentIndex == lastIndex) {
                                        replyBean.lastPos = true;
                                    }
                                    replyBean.setMineVideo(isUpComment);
                                    replyBean.setMySelfSend(replyBean.getUserId() != null && replyBean.getUserId().equals(PvUserInfo.getInstance().getUserId()));
                                    // Each reply row carries both its parent comment and the reply
                                    // itself.
                                    dataItem.setComment(commentBean);
                                    dataItem.setReplyBean(replyBean);
                                    listDatas.add(dataItem);

                                    // 回复之间显示分割线
                                    if (currentIndex < lastIndex) {
                                        dataItem = new CardDataItemForPlayer(12);
                                        listDatas.add(dataItem);
                                    }
                                }
                            }

                            // 在播放器以内有回复，或者回复评论大于2个的情况下显示查看全部回复
                            if ((isInPlayerDetail && commentBean.getReplyNum() > 0)
                                    || commentBean.getReplyNum() > 2) {
                                dataItem = new CardDataItemForPlayer(6);
                                dataItem.setComment(commentBean);
                                listDatas.add(dataItem);
                            }
                        }
                    }
                    return listDatas;
                }

            };
        }

        // The model gets mUserId and the current mPageToken; the mapper turns each response into
        // the list the success consumer receives.
        return commentModel.loadData(videoId, mUserId, mPageToken, isInPlayerDetail, mapper, mLoacCommentSucess, mLoadCommentFailure);
    }

    private CardDataItemForPlayer cardDataItemHead;
    private Function<CommentDataWrapper, List<CardDataItemForPlayer>> commentMapper;

    @Override
    public Disposable requestLoadCommentDetail(String videoId, boolean isInitLoad) {
        if (!isActive()) {
            return null;
        }
        // The detail variant passes true and mCmtId where the list load passes false and null.
        mView.onLoadCommentStart(true, mCmtId, mPageToken == null);
        // Here mineVideo means the uploader is the current user. The list mapper sets it the same
        // way.
        boolean isUpComment = mUserId != null && mUserId.equals(PvUserInfo.getInstance().getUserId());
        // A one-slot array lets the anonymous mapper hand this response's cursor to the success
        // callback; mPageToken itself is replaced only later, in onLoadSuccess.
        final String[] newPageToken = new String[1];
        // The mapper below fills this header item from the response's head comment.
        cardDataItemHead = new CardDataItemForPlayer(8);
        // 每次请求重新创建，使其写入本次请求的 newPageToken
        commentMapper = new Function<CommentDataWrapper, List<CardDataItemForPlayer>>() {
            @Override
            public List<CardDataItemForPlayer> apply(CommentDataWrapper it) throws Exception {
                newPageToken[0] = it.getPageToken();
                List<CardDataItemForPlayer> listDatas = new ArrayList<>();
                if (it.getCommentHead() != null) {
                    final long currentTime = System.currentTimeMillis();
                    CommentBean commentBean = it.getCommentHead();
                    // All four steps share one try, so the head flags and setComment run only if
                    // its addTime parses as a number.
                    try {
                        final long historyStemp = Long.parseLong(commentBean.getAddTime()) * (1000);
                        commentBean.setAddTime(OseaDataUtils.getTimeFrequenly(historyStemp));
                        commentBean.setMineVideo(isUpComment);
                        commentBean.setMySelfSend(commentBean.getUserId() != null && commentBean.getUserId().equals(PvUserInfo.getInstance().getUserId()));
                        cardDataItemHead.setComment(commentBean);
                    } catch (Exception e) {
                    }
                }

                if (it.getComments() != null && !it.getComments().isEmpty()) {
                    final long currentTime = System.currentTimeMillis();
                    for (CommentBean commentBean : it.getComments()) {
                        // Detail replies become type 7 rows, with no type 12 or type 6 rows added.
                        CardDataItemForPlayer dataItem = new CardDataItemForPlayer(7);
                        try {
                            // 转换为展示用的时间
                            final long historyStemp = Long.parseLong(commentBean.getAddTime()) * (1000);
                            commentBean.setAddTime(OseaDataUtils.getTimeFrequenly(historyStemp));
                        } catch (Exception e) {
                        }
                        commentBean.setMineVideo(isUpComment);
                        commentBean.setMySelfSend(commentBean.getUserId() != null && commentBean.getUserId().equals(PvUserInfo.getInstance().getUserId()));
                        dataItem.setComment(commentBean);
                        listDatas.add(dataItem);
                    }
                }
                return listDatas;
            }
        };
        // The model gets mCmtId and the cursor from before this request; isInitLoad is forwarded
        // unchanged.
        return commentModel.loadCommentDetails(videoId, mCmtId, mUserId, mPageToken, isInitLoad, commentMapper, new Consumer<List<CardDataItemForPlayer>>() {
            @Override
            public void accept(List<CardDataItemForPlayer> listDatas) throws Exception {
                // Order: the no-more-data notice comes first, then the header, then the list via
                // onLoadSuccess, which stores the new cursor and flags the last page.
                if (TextUtils.isEmpty(newPageToken[0])) {
                    onNoMoreDataFromServer();
                }
                onLoadCommentHeaderSuccess(cardDataItemHead);
                onLoadSuccess(listDatas, mCmtId, newPageToken[0]);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // No isActive check here, unlike the list load's failure path.
                mView.onLoadCommentFail();
            }
        });
    }

    @Override
    public Disposable requestUpComment(final String videoId, final CommentBean comment, final int opt) {
        // Runs before the request, so mCmtId is filled in when no comment was selected yet.
        syncCommentInfo(videoId, comment);

        return commentModel.optComment(videoId, comment.getCmtId(), opt, new Consumer<ServerDataSimpleResult>() {
            @Override
            public void accept(ServerDataSimpleResult serverDataSimpleResult) throws Exception {
                // Any server reply counts as success; the response body is not inspected.
                onCommentOptResult(comment.getCmtId(), opt, true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onCommentOptResult(comment.getCmtId(), opt, false);
            }
        });
    }

    @Override
    public void setCmtId(String videoId, String cmtId, boolean forceReset, String uploadUserId) {
        // A forced reset always clears the cursor; otherwise the cursor is cleared only when the
        // comment id changes, and TextUtils.equals treats two nulls as equal, so null to null
        // keeps it.
        if (forceReset) {
            mPageToken = null;
        } else {
            if (!TextUtils.equals(cmtId, mCmtId)) {
                mPageToken = null;
            }
        }
        mVideoId = videoId;
        mCmtId = cmtId;
        // The video and uploader ids are always replaced, even when the cursor is kept.
        mUserId = uploadUserId;
    }

    @Override
    public void setVideoId(String videoId, String uploadUserId, boolean forceReset) {
        if (forceReset) {
            mPageToken = null;
        } else {
            // Same rule as setCmtId but keyed on the video id; mCmtId is left as it was.
            if (!TextUtils.equals(videoId, mVideoId)) {
                mPageToken = null;
            }
        }
        mVideoId = videoId;
        mUserId = uploadUserId;
    }

    /**
     * 隐藏评论输入窗口
     */
    private void hideInputCommentDialog() {
        if (addCommentDialog != null) {
            addCommentDialog.clearInput();
            addCommentDialog.dismiss();
        }
    }

    private void syncCommentInfo(String videoId, CommentBean comment) {
        // Only fills in ids when no comment is selected; a null comment leaves the id empty, so a
        // later call tries again.
        if (TextUtils.isEmpty(mCmtId)) {
            mVideoId = videoId;
            mCmtId = comment != null ? comment.getCmtId() : "";
        }
    }
}
