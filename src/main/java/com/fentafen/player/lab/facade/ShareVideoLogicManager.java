/*
 * Holds one-shot handoff values for shared-video playback in a process-wide singleton: one caller
 * stores a comment page, a play index, an auto-scroll flag or a skip-loading flag, and another
 * reads it back through a consume method that also clears it, so each stored value is delivered at
 * most once. resetOnEndPlay clears the per-video state when playback finishes, and reset
 * additionally clears the scroll flag and the index.
 */
package com.fentafen.player.lab.facade;

import android.text.TextUtils;

import com.fentafen.commonbusiness.model.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享连播视频的播放逻辑管理类，主要处理界面切换、第一帧封面渲染逻辑隔离等特殊复杂逻辑
 */
public class ShareVideoLogicManager {
    private int mIndex;
    private boolean needAutoScrollToCenter = false;
    private List<CommentBean> mCommentList;
    private String mCommentVideoId;
    private String mCommentPageSize;
    // 每次切到一个collect 的 video ，会调用 onShareVideoView
    // 直到视频真正播放完结束才会调用onEndPlay
    // 在此之间 如果手动设置了缓存
    // 如果手动未设置，且标记了ignore，则认为需要读取第一帧为封面，不需要loading动画
    private boolean shouldIgnoreLoadingUi;

    private ShareVideoLogicManager() {

    }

    private static class SingleHolder {
        private static ShareVideoLogicManager instance = new ShareVideoLogicManager();
    }

    public static ShareVideoLogicManager getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (ShareVideoLogicManager.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new ShareVideoLogicManager();
                }
            }
        }
        return SingleHolder.instance;
    }

    public void setNeedAutoScrollToCenter(boolean needAutoScrollToCenter) {
        this.needAutoScrollToCenter = needAutoScrollToCenter;
    }

    public boolean consumeNeedAutoScrollToCenter() {
        boolean result = this.needAutoScrollToCenter;
        this.needAutoScrollToCenter = false;
        return result;
    }

    /**
     * The video id and page size are overwritten on every call, but a null or empty list leaves
     * whatever list was cached before as it was.
     */
    public void cacheComment(String videoId, List<CommentBean> comment, String pageSize) {
        this.mCommentVideoId = videoId;
        this.mCommentPageSize = pageSize;

        if (comment != null && !comment.isEmpty()) {
            // Copied, so later changes to the caller's list do not alter the cached comments.
            this.mCommentList = new ArrayList<>(comment);
        }
    }

    /**
     * Appends the cached comments to dest and returns the cached page size only when the ids match
     * by TextUtils.equals, where two nulls count as equal; otherwise returns "". dest must be
     * non-null whenever a non-empty cached list matches.
     */
    public String consumeCacheComment(String videoId, List<CommentBean> dest) {
        String nextPageId = "";

        if (TextUtils.equals(videoId, mCommentVideoId)) {
            if (mCommentList != null && !mCommentList.isEmpty()) {
                dest.addAll(mCommentList);
            }
            nextPageId = this.mCommentPageSize;
        }

        // Cleared on every call, matched or not, so a second consume for the same id adds nothing
        // and returns "".
        mCommentList = null;
        mCommentPageSize = "";
        mCommentVideoId = null;

        return nextPageId;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    /**
     * Returns the last index given to setIndex and leaves -1 behind, so later calls return -1
     * until setIndex runs again; before any setIndex it returns 0.
     */
    public int consumeRemoteChangePlayIndex() {
        int index = mIndex;
        mIndex = -1;
        return index;
    }

    // 每次切到一个collect 的 video ，会调用 onShareVideoView
    // 直到视频真正播放完结束才会调用onEndPlay
    // 在此之间 如果手动设置了缓存
    // 如果手动未设置，且标记了ignore，则认为需要读取第一帧为封面，不需要loading动画
    public void onShareVideoView(boolean shouldIgnoreLoadingUi) {
        this.shouldIgnoreLoadingUi = shouldIgnoreLoadingUi;
    }

    /**
     * Returns true at most once for each onShareVideoView(true).
     */
    public boolean consumeShouldIgnoreLoadingUi() {
        if (shouldIgnoreLoadingUi) {
            shouldIgnoreLoadingUi = false;
            return true;
        }
        return false;
    }

    public void reset() {
        resetOnEndPlay();
        needAutoScrollToCenter = false;
        mIndex = -1;
    }

    public void resetOnEndPlay() {
        shouldIgnoreLoadingUi = false;
        mCommentList = null;
        mCommentPageSize = null;
        mCommentVideoId = null;
    }
}
