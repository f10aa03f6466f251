/*
 * Shows a video's comments as a rolling stack of up to three item views that animate together, one
 * step at a time. Comments wait in mCommentList. Each scheduled step takes an idle item view and
 * binds the head comment to it. It then plays every working view's next animator in one
 * AnimatorSet. When that set ends, the finished head view goes back to the idle pool and a Handler
 * schedules the next step one second later. Comments come from a local replay copy, a static
 * per-video cache, a paged network request keyed by video id and page token, or direct calls. A
 * new request starts when the queue runs dry, and a click on an item pauses scrolling while
 * waiting for the user.
 */
package com.fentafen.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.CommentDataWrapper;
import com.fentafen.player.lab.facade.ShareVideoLogicManager;
import com.fentafen.player.v1.deliver.StatisticsOnPlay;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Listens for clicks on its own item views so it can pause and resume scrolling around them.
 */
public class AutoScrollViewController extends FrameLayout implements AutoScrollItemView.AutoScrollItemCallback {


    /**
     * Number of item views created in init. It also caps how many comments are on screen, because
     * views are only taken from the idle pool.
     */
    public static final int maxItemCount = 3;
    /**
     * Item views not showing a comment. It is filled in init and refilled by removeFinishedItem
     * and stop.
     */
    private Queue<IAutoScrollItem> mIdleViews;
    /**
     * Item views in display order, oldest at the head. Only the head is checked for completion
     * after each step.
     */
    private Queue<IAutoScrollItem> mWorkingViews;
    /**
     * Comments waiting to be shown, polled from the head. addCommentAndAutoStart puts a new
     * comment at the front so it shows next.
     */
    private LinkedList<CommentBean> mCommentList;
    /**
     * Copy of the comments most recently loaded, used to replay them when data should not be
     * requested again.
     */
    private List<CommentBean> mCacheCommentList;

    // 用于管理一整组动画构成的动画集
    private AnimatorSet mCurrentRunAnimatorSet;

    // 延时调度动画以及等待用户操作后恢复的 Handler
    private DelayWorkHandler mDelayWorkHandler;

    /**
     * Set by pause and cleared by start and resume. While it is true, a scheduled step returns
     * without doing anything.
     */
    private boolean mShouldPauseAnimation = false;
    private OneStepAnimatorListener mOneStepAnimatorListener;

    private String videoId;
    private String pageToken;
    /**
     * Prevents overlapping requests. It is set when a request begins and cleared on error or
     * completion.
     */
    private boolean requestingData;
    /**
     * Becomes true once a response arrives with an empty page token.
     */
    private boolean isNoMoreData;
    private Disposable mCommentDisposable;
    private AutoScrollViewControllerCallback mAutoScrollViewControllerCallback;
    /**
     * Milliseconds the scroll stays paused after an item click before it resumes by itself.
     */
    private static final int TIME_PAUSE_ANIMATION_WAIT_USER = 3000;
    private boolean mIsPauseForWaitUser = false;
    /**
     * When true, executeRequestCommentData returns without a request and showScrollCommentView
     * replays mCacheCommentList.
     */
    private boolean isNoNeedForRequstData = false;
    /**
     * Value behind hasData. It is set from each loaded batch and adjusted by single adds and
     * deletes.
     */
    private int mCommentItemCount = 0;

    public AutoScrollViewController(Context context) {
        this(context, null);
    }

    public AutoScrollViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static final String TAG = "AutoScroll";

    /**
     * Creates every item view up front and adds it as a child, so no views are created while
     * scrolling.
     */
    private void init() {
        mIdleViews = new LinkedList<>();
        mWorkingViews = new LinkedList<>();
        mCommentList = new LinkedList<>();
        mCacheCommentList = new ArrayList<>();
        mCommentItemCount = 0;
        mDelayWorkHandler = new DelayWorkHandler(this);
        for (int i = 0; i < maxItemCount; i++) {
            IAutoScrollItem defaultView = executeCreateChildView();
            defaultView.reset();
            mIdleViews.add(defaultView);
        }
    }

    /**
     * Runs one animation step and returns at once if paused. If a comment is queued and a view is
     * idle, the comment is bound to that view, which joins the working views. Then every working
     * view that still has an animator plays it together with the others. Example: with three views
     * working and none idle, no comment is taken and only the views on screen advance.
     */
    private void getIdleViewAndShow() {

        if (mShouldPauseAnimation) {
            if (DebugLog.isDebug()) {
                DebugLog.w("AutoScrollViewController", "should wait for resume animation");
            }
            return;
        }
        // Peeks first so the comment stays queued when no idle view is free.
        CommentBean commentBean = mCommentList.peek();
        // 从空闲队列取出一个 IAutoScrollItem 放到执行动画队列的尾部
        if (commentBean != null) {
            IAutoScrollItem itemView = mIdleViews.poll();
            if (itemView != null) {
                commentBean = mCommentList.poll();
                mWorkingViews.add(itemView);
                // 更新其 IAutoScrollItem 的样式后等待
                itemView.bindData(commentBean, this, getMeasuredWidth());
                itemView.prepareAnimation();
                // Taking the last queued comment triggers the next page request.
                if (mCommentList.isEmpty()) {
                    onDataDisplayFinish();
                }
            }
        }

        // Runs even when no new comment was bound, so items already on screen keep moving.
        if (!mWorkingViews.isEmpty()) {
            List<Animator> animatorList = new ArrayList<>();
            for (IAutoScrollItem childView : mWorkingViews) {
                Animator animator = childView.getNextAnimator();
                if (animator != null)
                    animatorList.add(animator);
            }
            // If no working view has an animator left, no set starts and no listener fires. No
            // further step is then scheduled until start or resume is called.
            if (!animatorList.isEmpty()) {
                mCurrentRunAnimatorSet = new AnimatorSet();
                mCurrentRunAnimatorSet.playTogether(animatorList);
                // A single listener instance is reused for every set.
                if (mOneStepAnimatorListener == null) {
                    mOneStepAnimatorListener = new OneStepAnimatorListener();
                }
                mCurrentRunAnimatorSet.addListener(mOneStepAnimatorListener);
                mCurrentRunAnimatorSet.start();
            }
        }
    }


    /**
     * Picks the comment source in order. First is the local copy, used when requests are disabled
     * and it holds data. Next is the static cache, used only when it returns a non-empty page
     * token and mCacheCommentList is non-empty afterwards. Otherwise a network request is made.
     */
    public void showScrollCommentView() {


        if (isNoNeedForRequstData && mCacheCommentList != null && mCacheCommentList.size() > 0) {
            // Clearing first keeps showComment from appending the same comments a second time.
            mCommentList.clear();
            showComment(mCacheCommentList);
        } else {
            String nextPageToken = ShareVideoLogicManager.getInstance().consumeCacheComment(videoId, mCacheCommentList);
            if (!TextUtils.isEmpty(nextPageToken) && !mCacheCommentList.isEmpty()) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "use comment from static cache");
                }
                this.pageToken = nextPageToken;
                mCommentList.clear();
                showComment(mCacheCommentList);
            } else {
                executeRequestCommentData();
            }
        }
    }

    private static final int MSG_SCHEDULE_ANIMATION = 1;
    private static final int MSG_PAUSE_ANIMATION_WAIT_USER = 2;

    /**
     * Holds the controller weakly so pending delayed messages do not keep it alive. Messages that
     * arrive after it is collected are dropped.
     */
    private static class DelayWorkHandler extends Handler {
        WeakReference<AutoScrollViewController> ref;

        DelayWorkHandler(AutoScrollViewController refObject) {
            ref = new WeakReference<AutoScrollViewController>(refObject);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoScrollViewController refObject = ref.get();
            if (refObject == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SCHEDULE_ANIMATION:
                    refObject.getIdleViewAndShow();
                    break;
                case MSG_PAUSE_ANIMATION_WAIT_USER:
                    refObject.checkNeedResumeByUser();
                    break;
            }

        }
    }

    /**
     * Runs when the wait timer fires, and acts only if a click pause is still active. A like tap
     * that already resumed scrolling turns it into a no-op.
     */
    public void checkNeedResumeByUser() {
        if (mIsPauseForWaitUser) {
            for (IAutoScrollItem iAutoScrollItem : mWorkingViews) {
                iAutoScrollItem.hideUpIcon();
            }
            mIsPauseForWaitUser = false;
            mDelayWorkHandler.removeMessages(MSG_PAUSE_ANIMATION_WAIT_USER);
            resume(false);
        }
    }

    /**
     * When a step's set ends, at most one finished item is recycled and the next step is queued
     * one second later. Removing any earlier schedule message keeps only one step pending.
     */
    private class OneStepAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeFinishedItem();
            mDelayWorkHandler.removeMessages(MSG_SCHEDULE_ANIMATION);
            mDelayWorkHandler.sendEmptyMessageDelayed(MSG_SCHEDULE_ANIMATION, 1000);
        }
    }

    private void onDataDisplayFinish() {
        executeRequestCommentData();
    }

    /**
     * Checks only the head, because working views are in display order and the oldest finishes
     * first. The view is reset before it rejoins the idle pool.
     */
    private void removeFinishedItem() {
        if (mWorkingViews.isEmpty()) {
            return;
        }
        IAutoScrollItem headItemInWorking = mWorkingViews.peek();
        if (!headItemInWorking.hasMoreAnimationRun()) {
            mWorkingViews.poll();
            headItemInWorking.reset();
            mIdleViews.add(headItemInWorking);
        }
    }

    /**
     * Clears the pause flag and schedules a step one second later, but only when comments are
     * queued and no step is pending. Repeated calls therefore do not stack steps.
     */
    public void start() {
        mShouldPauseAnimation = false;
        if (mCommentList != null && !mCommentList.isEmpty()) {
            if (!mDelayWorkHandler.hasMessages(MSG_SCHEDULE_ANIMATION)) {
                mDelayWorkHandler.sendEmptyMessageDelayed(MSG_SCHEDULE_ANIMATION, 1000);
            }
        }
    }

    /**
     * Cancels the running set and returns every working view, reset, to the idle pool, so the next
     * start begins with an empty stack. Queued comments are kept. The handler is cleared after the
     * cancel, so any step the end listener posts during the cancel is removed, along with the
     * user-wait timer.
     */
    public void stop() {
        if (mCurrentRunAnimatorSet != null) {
            mCurrentRunAnimatorSet.cancel();
            mCurrentRunAnimatorSet.end();
            mCurrentRunAnimatorSet = null;
        }
        mDelayWorkHandler.removeCallbacksAndMessages(null);
        while (!mWorkingViews.isEmpty()) {
            IAutoScrollItem headItemInWorking = mWorkingViews.poll();
            headItemInWorking.reset();
            mIdleViews.add(headItemInWorking);
        }
    }

    private IAutoScrollItem executeCreateChildView() {
        AutoScrollItemView customViewItem = new AutoScrollItemView(getContext());
        // Item views are laid out against the bottom edge of the controller.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(customViewItem, layoutParams);
        return customViewItem;
    }


    /**
     * Always stops the animation first. For a new video id it clears queued and cached comments,
     * cancels any request and resets paging. For the same id with cached comments, it turns
     * requests off so the cache is replayed.
     */
    public void reset(String videoId, boolean noNeedRequestData) {
        stop();
        if (!TextUtils.equals(videoId, this.videoId)) {
            mCommentList.clear();
            mCacheCommentList.clear();
            resetRequestToInit();
            // Must come after resetRequestToInit, which sets videoId to null.
            this.videoId = videoId;
            mCommentItemCount = 0;
            mIsPauseForWaitUser = false;
            isNoNeedForRequstData = noNeedRequestData;
        } else if (mCacheCommentList != null && mCacheCommentList.size() > 0) {
            isNoNeedForRequstData = true;
        }
    }

    private void resetRequestToInit() {
        cancelDataRequest();
        videoId = null;
        pageToken = null;
        requestingData = false;
        isNoMoreData = false;
    }

    private void cancelDataRequest() {
        if (mCommentDisposable != null) {
            if (!mCommentDisposable.isDisposed()) {
                mCommentDisposable.dispose();
            }
            mCommentDisposable = null;
        }
    }

    /**
     * Replaces the queue with the given list and snapshots it as the cache. It does not start
     * scrolling.
     */
    public void setCommentList(List<CommentBean> mCommentList) {
        this.mCommentList.clear();
        if (mCommentList != null && !mCommentList.isEmpty()) {
            this.mCommentList.addAll(mCommentList);
            mCommentItemCount = mCommentList.size();
        } else {
            mCommentItemCount = 0;
        }
        mCacheCommentList = new ArrayList<>(this.mCommentList);
    }

    /**
     * Appends the batch to the queue and records the batch size. It then replaces the cache with
     * the whole queue. Scrolling starts only when the callback reports the video is playing.
     */
    private void showComment(List<CommentBean> mCommentList) {
        if (mCommentList != null && !mCommentList.isEmpty()) {
            this.mCommentList.addAll(mCommentList);
            mCommentItemCount = mCommentList.size();
        } else {
            mCommentItemCount = 0;
        }
        mCacheCommentList.clear();
        mCacheCommentList.addAll(this.mCommentList);
        if (mAutoScrollViewControllerCallback != null) {
            if (mAutoScrollViewControllerCallback.isVideoStartPlaying()) {
                start();
            }
        }
    }

    /**
     * Skips the request when there is no video id, the last page has arrived, a request is in
     * flight, or requests are disabled. The first page is requested with an empty page token.
     */
    public void executeRequestCommentData() {
        if (TextUtils.isEmpty(videoId) || isNoMoreData || requestingData || isNoNeedForRequstData) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "ignore request");
            }
            return;
        }
        requestingData = true;

        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("pageToken", pageToken == null ? "" : pageToken);
        mCommentDisposable = ApiClient.getInstance()
                .getApiService()
                .getCommentBarrage(params)
                .compose(RxHelp.transformerServerDataForFlowable())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<CommentDataWrapper>() {
                    @Override
                    public void accept(CommentDataWrapper commentDataWrapper) throws Exception {
                        // An empty next token marks the last page, and isNoMoreData then blocks
                        // later requests.
                        pageToken = commentDataWrapper.getPageToken();
                        isNoMoreData = TextUtils.isEmpty(pageToken);
                        List<CommentBean> comments = commentDataWrapper.getComments();
                        // Drops comments flagged as deleted before they are queued.
                        Iterator<CommentBean> iterator = comments.iterator();
                        while (iterator.hasNext()) {
                            CommentBean next = iterator.next();
                            if (next.getIsDel()) {
                                iterator.remove();
                            }
                        }
                        showComment(comments);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Clearing the flag on error lets the same page be requested again later.
                        requestingData = false;
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "get comment fail");
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        requestingData = false;
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "get comment finish");
                        }
                    }
                });
    }

    /**
     * True only before the first page has loaded: no token yet, no end reached and no request
     * running.
     */
    public boolean shouldReCheckRequestCommentDataOnPlayPrepare() {
        return !isNoMoreData
                && pageToken == null
                && !requestingData;
    }

    @Override
    public void onItemClicked(CommentBean commentBean) {
        mIsPauseForWaitUser = true;
        StatisticsOnPlay.getInstance().setBarrageLikeStatus(2);
        pause();
        mDelayWorkHandler.removeMessages(MSG_PAUSE_ANIMATION_WAIT_USER);
        mDelayWorkHandler.sendEmptyMessageDelayed(MSG_PAUSE_ANIMATION_WAIT_USER, TIME_PAUSE_ANIMATION_WAIT_USER);

    }

    @Override
    public void onItemUpClicked(CommentBean commentBean, boolean in) {
        mIsPauseForWaitUser = false;
        StatisticsOnPlay.getInstance().setBarrageLikeStatus(in ? 1 : -1);
        mDelayWorkHandler.removeMessages(MSG_PAUSE_ANIMATION_WAIT_USER);
        resume(false);
        if (mAutoScrollViewControllerCallback != null)
            mAutoScrollViewControllerCallback.onOptComment(commentBean, in);
    }

    /** Resumes the scrolling at once, the counterpart of pause(). */
    public void resume() {
        resume(false);
    }

    /**
     * isDelay chooses between a one-second delay and an immediate step. A step already pending is
     * kept rather than replaced.
     */
    private void resume(boolean isDelay) {
        mShouldPauseAnimation = false;
        if (!mDelayWorkHandler.hasMessages(MSG_SCHEDULE_ANIMATION)) {
            mDelayWorkHandler.sendEmptyMessageDelayed(MSG_SCHEDULE_ANIMATION, isDelay ? 1000 : 0);
        }
    }

    /**
     * Removing the scheduled step halts further steps. A set already running plays to its end, and
     * the step its listener schedules returns early while paused.
     */
    public void pause() {
        mShouldPauseAnimation = true;
        mDelayWorkHandler.removeMessages(MSG_SCHEDULE_ANIMATION);
    }

    public boolean hasData() {
        return mCommentItemCount != 0;
    }

    /**
     * Removes the first queued comment with the same comment id. Comments already on screen are
     * not affected.
     */
    public void deleteCommentFromQueue(CommentBean commentBean) {
        if (commentBean == null || mCommentList.isEmpty()) {
            return;
        }
        Iterator<CommentBean> iterator = mCommentList.iterator();
        while (iterator.hasNext()) {
            CommentBean next = iterator.next();
            if (TextUtils.equals(commentBean.getCmtId(), next.getCmtId())) {
                iterator.remove();
                break;
            }
        }
        mCommentItemCount--;
    }

    public void addCommentAndAutoStart(CommentBean mDownloadCommentBean) {
        if (mDownloadCommentBean == null) {
            return;
        }
        // Recorded before the insert, because only a queue that was empty needs start to begin
        // feeding steps again.
        boolean shouldStart = mCommentList.isEmpty();
        mCommentList.addFirst(mDownloadCommentBean);
        if (shouldStart && !mShouldPauseAnimation) {
            start();
        }
        mCommentItemCount++;
    }

    /**
     * When more pages remain, pauses and hands the remaining queue and page token to the static
     * cache for this video. showScrollCommentView can then pick them up.
     */
    public void onRemoteTransferVideoView() {
        if (!TextUtils.isEmpty(pageToken)) {
            this.pause();
            ShareVideoLogicManager.getInstance().cacheComment(videoId, mCommentList, pageToken);
            mCacheCommentList.clear();
        }
    }

    public void setAutoScrollViewControllerCallback(AutoScrollViewControllerCallback autoScrollViewControllerCallback) {
        mAutoScrollViewControllerCallback = autoScrollViewControllerCallback;
    }

    public void movePosition(boolean down) {
    }

    /**
     * isVideoStartPlaying decides whether loaded comments start scrolling. onOptComment receives
     * the like choice made on an item.
     */
    public interface AutoScrollViewControllerCallback {
        boolean isVideoStartPlaying();

        void onOptComment(CommentBean commentBean, boolean in);
    }
}
