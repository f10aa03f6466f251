/*
 * Declares how a host sets up a comment page: a scroll listener, a host callback, and the comment
 * parameters, given either as a whole video item or as separate ids, flags and public parameters.
 */
package com.fentafen.player.comment;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.Map;

/**
 * @desc: 控制 CommentPage 的行为
 */
public interface ICommentPage {

    void setOnCommentPageScrollListener(OnCommentPageScrollListener onCommentPageScrollListener);

    void setCommentFragmentCallback(ICommentFragmentCallback commentFragmentCallback);

    void setParamsForComment(OseaVideoItem item);

    void setParamsForComment(String videoId, String channelId, boolean isShowInputPanel
            , String topCmtId, String highlightCmtId, Map<String, String> publicParam);

}
