/*
 * Base class for video list hosts that manages an overlay comment page and routes comment
 * callbacks to the list page. Child fragments are found by fixed tags in the child fragment
 * manager: one for the player, one for the data list and one for the comment container.
 * showComment creates or reuses the comment container and shows it with a slide animation, while
 * requestHideComment hides it and reports whether a visible comment page consumed the request.
 * Comment changes such as sends, deletions and count updates are forwarded to the tagged data
 * fragment, and the optional PlayerCommentListener is told when the top actions and comment page
 * are shown or hidden. Subclasses provide setUsedInWhichPage and may handle messages from the
 * worker handler through handleMessageImpl.
 */
package com.fentafen.player.player;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.base.IBaseOseaFragment;
import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.comment.CommentPageContainer;
import com.fentafen.player.comment.ICommentFragmentCallback;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 底层Fragment
 * 含"视频播放"部分和"评论"部分
 */

abstract public class VideoListFragmentForSquare
        extends CommonActivityFragment
        implements ICommentFragmentCallback, IPlayerSquareDataFragmentCallback, IBaseOseaFragment {

    protected final static String SAVE_KEY_FOR_CAN_AUTO_PLAY = "savedKeyForAutoPlay";
    protected final static String SAVE_KEY_FOR_WHICH_PAGE = "savedKeyForWhichPage";

    /**
     * Tags used to find the player, data and comment fragments in the child fragment manager;
     * changing one breaks lookups of fragments restored under the old tag.
     */
    protected final static String TAG_SQUARE_PLAY_FRAGMENT = "tagInFragmentSquarePlayFragment";
    protected final static String TAG_SQUARE_DATA_FRAGMENT = "tagInFragmentSquareDataFragment";
    protected final static String TAG_SQUARE_COMMENT_FRAGMENT = "tagInFragmentSquareCommentFragment";

    /**
     * Messages are passed to handleMessageImpl; the handler holds the fragment only weakly.
     */
    protected Handler mWorkerHandler = new VideoListFragmentForSquare.WorkerHandler(this);
    /**
     * Optional listener; every use checks for null.
     */
    protected PlayerCommentListener playerCommentListener;

    @Override
    public void closeComment(boolean isClickNull) {
        requestHideComment(true, false, isClickNull);
    }

    /**
     * Reloads the tagged data fragment only when it is not already loading, and returns whether a
     * reload started.
     */
    public boolean fastScrollToTop() {
        VideoListDataFragment videoListDataFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_DATA_FRAGMENT);
        if (null != videoListDataFragment && !videoListDataFragment.isLoadingData()) {
            videoListDataFragment.reloadData();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    protected void handleMessageImpl(Message msg) {

    }

    @Override
    protected void initViews() {

    }

    /**
     * While the input dialog is shown, ctrlPlay gets false, and when it is hidden it gets true,
     * both with point 3.
     */
    @Override
    public void inputDialogShowOrHideStatusChange(boolean isShow) {
        VideoListDataFragment videoListDataFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_DATA_FRAGMENT);
        if (videoListDataFragment != null) {
            videoListDataFragment.ctrlPlay(!isShow, 3);
        }
    }

    /**
     * The player fragment gets the first chance, then a visible comment page, then the parent
     * class.
     */
    @Override
    public boolean onBackPressed() {
        IBaseOseaFragment playFragment = (IBaseOseaFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_PLAY_FRAGMENT);
        if (null != playFragment && playFragment.onBackPressed()) {
            return true;
        }

        boolean isConsume = requestHideComment(false, true, true);
        if (isConsume) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCommentPageClosed() {
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(false);
            playerCommentListener.onCommentFragmentShow(false);
        }
        OseaImageLoader.getInstance().resume();
    }

    @Override
    public void onDeleteReplyComment(ReplyBean replyBean) {
        VideoListDataFragment videoListDataFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_DATA_FRAGMENT);
        if (videoListDataFragment != null) {
            videoListDataFragment.onDeleteReplyComment(replyBean);
        }
    }

    @Override
    public void onDeleteVideoComment(CommentBean commentBean) {
        VideoListDataFragment videoListDataFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_DATA_FRAGMENT);
        if (videoListDataFragment != null) {
            videoListDataFragment.onDeleteVideoComment(commentBean);
        }
    }

    @Override
    public void onSendComment(CommentBean commentBean) {
        VideoListDataFragment videoListDataFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_DATA_FRAGMENT);
        if (videoListDataFragment != null) {
            videoListDataFragment.onUserSendComment(commentBean);
        }
    }

    /**
     * Top actions are hidden when isToggle is false and shown when it is true.
     */
    @Override
    public void onToggleUi(boolean isToggle) {
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(!isToggle);
        }
    }

    @Override
    public void onUpdateCommentNum(CommentBean commentBean) {
        VideoListDataFragment videoListDataFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_DATA_FRAGMENT);
        if (videoListDataFragment != null) {
            videoListDataFragment.updateFullSquarePlayCardViewItem(commentBean);
        }
    }

    /**
     * Returns true when a visible comment page existed, even if that page handled the back press
     * itself and stayed shown. It hides the page when asked to hide at once, when the call is not
     * a back press, or when the page did not handle the back press. The slide animation is set
     * only when isClickNull is true.
     */
    protected boolean requestHideComment(boolean isHideImmediately, boolean isBackPressed, boolean isClickNull) {
        if (!isAdded()) {
            return false;
        }
        // The transaction is committed only when the comment page is hidden; in every other case
        // it is dropped.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CommentPageContainer commentPageContainer = (CommentPageContainer) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_COMMENT_FRAGMENT);
        if (isClickNull) {
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        }
        if (null != commentPageContainer && !commentPageContainer.isHidden()) {
            if (isHideImmediately || !isBackPressed || !commentPageContainer.handleBackPressedEvent()) {
                transaction.hide(commentPageContainer);
                transaction.commitAllowingStateLoss();
            }
            return true;
        }
        return false;
    }

    public void setPlayerCommentListener(PlayerCommentListener playerCommentListener) {
        this.playerCommentListener = playerCommentListener;
    }

    abstract public void setUsedInWhichPage(int usedInWhichPage, String pageToken, int index, List<CardDataItemForPlayer> pushCardDataItemList, String userId);

    /**
     * Returns true when no tagged data fragment exists, otherwise its answer.
     */
    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        VideoListDataFragment recommendVideoListFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_DATA_FRAGMENT);
        return recommendVideoListFragment == null || recommendVideoListFragment.shouldAbortInterceptKeyUpKeyDown(event);
    }

    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        VideoListDataFragment recommendVideoListFragment = (VideoListDataFragment) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_DATA_FRAGMENT);
        return recommendVideoListFragment == null || recommendVideoListFragment.shouldAbortInterceptVolumeChange(event);
    }

    /**
     * Reuses the existing comment container when present, updating its parameters and showing it;
     * otherwise creates it and places it in the comment frame under its tag.
     */
    @Override
    public void showComment(String feedId,
                            String categoryId,
                            String categoryText,
                            boolean needPlay,
                            String firstReplyNickName,
                            String nickNameUserId,
                            boolean clickReply,
                            String fromClick,
                            OseaVideoItem oseaVideoItem) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CommentPageContainer commentPageContainer = (CommentPageContainer) findFragmentByTag(VideoListFragmentForSquare.this, TAG_SQUARE_COMMENT_FRAGMENT);
        transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        if (null == commentPageContainer) {
            commentPageContainer = new CommentPageContainer();
            commentPageContainer.setCommentFragmentCallback(this);
            commentPageContainer.setParamsForComment(
                    feedId,
                    categoryId,
                    categoryText,
                    true,
                    firstReplyNickName,
                    nickNameUserId,
                    clickReply,
                    fromClick,oseaVideoItem);
            transaction.replace(R.id.player_module_square_comment_framelayout, commentPageContainer, TAG_SQUARE_COMMENT_FRAGMENT);
        } else {
            // While the container is animating, the request is dropped: the transaction is not
            // committed and the listener is not notified.
            if (commentPageContainer.isAnimationState()) {
                return;
            }
            commentPageContainer.setCommentFragmentCallback(this);
            commentPageContainer.setParamsForComment(
                    feedId,
                    categoryId,
                    categoryText,
                    true,
                    firstReplyNickName,
                    nickNameUserId,
                    clickReply,
                    fromClick,oseaVideoItem);
            transaction.show(commentPageContainer);
        }

        // The listener is notified before the commit, so it learns of the show at the same time
        // the transaction is queued.
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(true);
            playerCommentListener.onCommentFragmentShow(true);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed fragment reachable;
     * messages arriving after it has been collected are ignored.
     */
    private static class WorkerHandler extends Handler {
        WeakReference<VideoListFragmentForSquare> ref;

        WorkerHandler(VideoListFragmentForSquare fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoListFragmentForSquare fragment = ref.get();
            if (null != fragment) {
                fragment.handleMessageImpl(msg);
            }
        }
    }
}
