package com.fentafen.player.player;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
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

public abstract class AbsPlayerFragmentForSquare extends CommonActivityFragment
        implements ICommentFragmentCallback, IPlayerSquareDataFragmentCallback, IBaseOseaFragment {
    /**
     * Tags used to find the child fragments through the child fragment manager.
     */
    protected static final String TAG_SQUARE_DATA_FRAGMENT = "tagInFragmentSquareDataFragment";
    protected static final String TAG_SQUARE_PLAY_FRAGMENT = "tagInFragmentSquarePlayFragment";
    protected static final String TAG_SQUARE_COMMENT_FRAGMENT = "tagInFragmentSquareCommentFragment";
    protected static final String SAVE_KEY_FOR_WHICH_PAGE = "savedKeyForWhichPage";
    protected static final String SAVE_KEY_FOR_CAN_AUTO_PLAY = "savedKeyForAutoPlay";

    protected PlayerCommentListener playerCommentListener;
    /**
     * A Handler built with no Looper binds to the thread that constructs this fragment.
     */
    protected Handler mWorkerHandler = new WorkerHandler(this);

    protected void handleMessageImpl(Message msg) {

    }

    public abstract void setUsedInWhichPage(int whichPage, String commonIntentSourceId, int position, List<CardDataItemForPlayer> dataList);

    public void setPlayerCommentListener(PlayerCommentListener playerCommentListener) {
        this.playerCommentListener = playerCommentListener;
    }

    /**
     * Returns true only when a visible comment page was consumed or hidden, and false when the
     * fragment is detached or no comment page is showing.
     */
    protected boolean requestHideComment(boolean backKeyPressed, boolean tryBackHide, boolean withAnimation) {
        if (!isAdded()) {
            return false;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        CommentPageContainer cpf = findFragmentByTag(this, TAG_SQUARE_COMMENT_FRAGMENT);
        if (withAnimation) {
            tr.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        }
        if (cpf != null && !cpf.isHidden()) {
            if (!backKeyPressed) {
                // For a non-back request with tryBackHide set, the comment page gets the first
                // chance to handle back itself; if it does, it stays visible and the started
                // transaction is dropped uncommitted.
                if (tryBackHide) {
                    if (cpf.handleBackPressedEvent()) {
                        return true;
                    }
                }
            }
            tr.hide(cpf);
            // Allows committing after state is saved instead of throwing, at the cost of losing
            // the hide if the state is later restored.
            tr.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void closeComment(boolean withAnimation) {
        // Passing backKeyPressed as true skips the comment page's own back handling, so an open
        // page is always hidden directly.
        requestHideComment(true, false, withAnimation);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void inputDialogShowOrHideStatusChange(boolean isShow) {
        PlayerSquareDataFragment sdf = findFragmentByTag(this, TAG_SQUARE_DATA_FRAGMENT);
        if (sdf != null) {
            // Playback is stopped while the input dialog is shown and resumed when it hides.
            sdf.ctrlPlay(!isShow, 3);
        }
    }

    @Override
    public void onToggleUi(boolean toggleOn) {
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(!toggleOn);
        }
    }

    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        PlayerSquareDataFragment sdf = findFragmentByTag(this, TAG_SQUARE_DATA_FRAGMENT);
        if (sdf != null) {
            return sdf.shouldAbortInterceptKeyUpKeyDown(event);
        }
        // With no data fragment present, interception is aborted by default.
        return true;
    }


    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        PlayerSquareDataFragment sdf = findFragmentByTag(this,TAG_SQUARE_DATA_FRAGMENT);
        if (sdf != null) {
            return sdf.shouldAbortInterceptVolumeChange(event);
        }
        return true;
    }

    @Override
    public void onSendComment(CommentBean commentBean) {
        PlayerSquareDataFragment sdf = findFragmentByTag(this, TAG_SQUARE_DATA_FRAGMENT);
        if (sdf != null) {
            sdf.onUserSendComment(commentBean);
        }
    }

    @Override
    public void onUpdateCommentNum(CommentBean commentBean) {
        PlayerSquareDataFragment sdf = findFragmentByTag(this, TAG_SQUARE_DATA_FRAGMENT);
        if (sdf != null) {
            sdf.updateFullSquarePlayCardViewItem(commentBean);
        }
    }

    @Override
    public void onDeleteVideoComment(CommentBean commentBean) {
        PlayerSquareDataFragment sdf = findFragmentByTag(this, TAG_SQUARE_DATA_FRAGMENT);
        if (sdf != null) {
            sdf.onDeleteVideoComment(commentBean);
        }
    }

    @Override
    public void onDeleteReplyComment(ReplyBean replyComment) {
        PlayerSquareDataFragment sdf = findFragmentByTag(this, TAG_SQUARE_DATA_FRAGMENT);
        if (sdf != null) {
            sdf.onDeleteReplyComment(replyComment);
        }
    }

    @Override
    public void showComment(String commentKey, String videoId, String relateId, boolean isFromHot, String userName
            , String videoTitle, boolean isAuthorVideo, String platform, OseaVideoItem videoItem) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        CommentPageContainer cpc = findFragmentByTag(this, TAG_SQUARE_COMMENT_FRAGMENT);
        tr.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        if (cpc == null) {
            cpc = new CommentPageContainer();
            cpc.setCommentFragmentCallback(this);
            cpc.setParamsForComment(commentKey, videoId, relateId, true, userName, videoTitle, isAuthorVideo,platform, videoItem);
            tr.replace(R.id.player_module_square_comment_framelayout, cpc, TAG_SQUARE_COMMENT_FRAGMENT);
        } else {
            // While the existing container is animating the call is ignored entirely, so the
            // listener is not notified either.
            if (cpc.isAnimationState()) {
                return;
            }
            // The existing container is reused, so the callback and parameters are rebound before
            // showing it again.
            cpc.setCommentFragmentCallback(this);
            cpc.setParamsForComment(commentKey, videoId, relateId, true, userName, videoTitle, isAuthorVideo,platform, videoItem);
            tr.show(cpc);
        }
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(true);
            playerCommentListener.onCommentFragmentShow(true);
        }
        tr.commitAllowingStateLoss();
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
    public boolean onBackPressed() {
        // Order matters: the play fragment handles back first, then the comment page, and only
        // then the default behaviour.
        IBaseOseaFragment bf = findFragmentByTag(this, TAG_SQUARE_PLAY_FRAGMENT);
        if (bf != null) {
            if (bf.onBackPressed()) {
                return true;
            }
        }
        if (requestHideComment(false ,true ,true)) {
            return true;
        }
        return super.onBackPressed();
    }

    public boolean fastScrollToTop() {
        PlayerSquareDataFragment sdf = findFragmentByTag(this, TAG_SQUARE_DATA_FRAGMENT);
        if (sdf != null) {
            if (!sdf.isLoadingData()) {
                // Reloads data rather than scrolling; returns false if a load is already running
                // or no data fragment exists.
                sdf.reloadData();
                return true;
            }
        }
        return false;
    }

    /**
     * Static with a weak reference so queued messages do not keep the fragment alive; messages
     * arriving after it is collected are dropped.
     */
    private static class WorkerHandler extends Handler {
        WeakReference<AbsPlayerFragmentForSquare> ref;

        WorkerHandler(AbsPlayerFragmentForSquare player) {
            ref = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AbsPlayerFragmentForSquare player = ref.get();
            if (player != null) {
                player.handleMessageImpl(msg);
            }
        }
    }
}
