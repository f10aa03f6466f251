package com.fentafen.player.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.fentafen.commonbusiness.base.BaseMvpFragment;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.image.OseaImageLoader;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.R;
import com.fentafen.player.comment.CommentPageContainer;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;

/**
 * Hosts three child fragments under fixed tags: the square data list, the floating play view and
 * the comment page container. Most public methods look up the data fragment by tag and forward to
 * it, doing nothing when it is not attached yet.
 */
public class PlayerFragmentForSquare extends AbsPlayerFragmentForSquare implements IPlayerSquareDataFragmentCallback {
    private static final String TAG_IN_FRAGMENT_TO_SQUARE_PSD = "tagInFragmentSquareDataFragment";
    private static final String TAG_IN_FRAGMENT_TO_SQUARE_PSFCP = "tagInFragmentSquarePlayFragment";
    private static final String TAG_IN_FRAGMENT_TO_SQUARE_PCF = "tagInFragmentSquareCommentFragment";

    private static final String SAVED_KEY_FOR_WHICH_PAGE = "savedKeyForWhichPage";

    private int mUsedInWhichPage;
    private int mOuterInputIndexType = 0;
    private List<CardDataItemForPlayer> mOuterInputCardDataItemForPlayerListType;
    private String mPageToken;
    private int mFromSource;
    private long squareShowTime = 0L;

    @Override
    protected int getLayoutResId() {
        return R.layout.player_module_fragment_square_play;
    }

    @Override
    protected boolean enableRecordPageUseTime() {
        return true;
    }

    @Override
    public void closeComment(boolean needAnimation) {
        requestHideComment(true, false, needAnimation);
    }

    @Override
    public int getPageDef() {
        return mUsedInWhichPage;
    }

    public String getPageToken() {
        // Reads the token from the data fragment rather than the mPageToken field; null until that
        // fragment is attached.
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        return playerSquareDataFragment != null ? playerSquareDataFragment.getPageToken() : null;
    }

    public LRecyclerView getSquareRecyclerView() {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        return playerSquareDataFragment == null ? null : playerSquareDataFragment.getSquareRecyclerView();
    }

    @Override
    public void inputDialogShowOrHideStatusChange(boolean isShowing) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            // Playback is paused while the input dialog is showing and allowed again when it
            // closes; 3 is passed as the control reason.
            playerSquareDataFragment.ctrlPlay(!isShowing, 3);
        }
    }

    public void loadMoreCardData(boolean execTopicPullDown) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment == null) {
            return;
        }
        playerSquareDataFragment.loadCardData(execTopicPullDown);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 把所有子 Fragment 都进行一次回调。
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {

        // Back goes in order: first a visible comment page, then the play view fragment, and only
        // then the data fragment's exit. Reordering would exit the list while a comment page or
        // the play view still wanted the press.
        if (requestHideComment(false, true, true)) {
            return true;
        }
        OuterSquarePlayCooperation playViewFragment = (OuterSquarePlayCooperation) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSFCP);
        if (playViewFragment instanceof BaseMvpFragment) {
            BaseMvpFragment baseMvpPlayFragment = (BaseMvpFragment) playViewFragment;
            if (baseMvpPlayFragment.onBackPressed()) {
                return true;
            }
        }
        // For pages 18 and 19 back is not consumed here and falls through to false, so the host
        // handles it; other pages, such as 6, exit through the data fragment.
        if (mUsedInWhichPage != 18
                && mUsedInWhichPage != 18
                && mUsedInWhichPage != 19
        ) {
            PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
            if (playerSquareDataFragment != null) {
                playerSquareDataFragment.exit();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCommentPageClosed() {
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(false);
            playerCommentListener.onCommentFragmentShow(false);
        }
        // Image loading is resumed once the comment page is closed.
        OseaImageLoader.getInstance().resume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // Only a fresh start creates the children. After recreation the FragmentManager restores
        // them by tag, so they are looked up and rewired instead, because references set through
        // setters are not part of restored fragment state.
        if (savedInstanceState == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            PlayerSquareDataFragment psdFragment = new PlayerSquareDataFragment();
            // Page settings, cooperation and callback must be set before the commit so the data
            // fragment has them when it is created.
            psdFragment.setUsedInWhichPage(mUsedInWhichPage, mPageToken, mOuterInputIndexType, mOuterInputCardDataItemForPlayerListType);
            transaction.replace(R.id.player_module_square_data_framelayout, psdFragment, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
            OuterSquarePlayCooperation callback = new FloatViewPlayerManagerFragment();
            callback.setUsedInWhichPage(mUsedInWhichPage);
            transaction.replace(R.id.player_module_square_play_framelayout, (Fragment) callback, TAG_IN_FRAGMENT_TO_SQUARE_PSFCP);
            psdFragment.setOuterSquarePlayCooperation(callback);
            psdFragment.setPlayerSquareDataFragmentCallback(this);
            // The child starts with the same visibility hint as this fragment.
            psdFragment.setUserVisibleHint(getUserVisibleHint());
            // Allows the commit even after state was saved; the transaction may then be lost on a
            // later restore.
            transaction.commitAllowingStateLoss();
        } else {
            // Only the page id is restored. Page token, start index and card list keep their field
            // defaults unless setUsedInWhichPage runs again after recreation.
            mUsedInWhichPage = savedInstanceState.getInt(SAVED_KEY_FOR_WHICH_PAGE);
            PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
            OuterSquarePlayCooperation playViewCooperation = (OuterSquarePlayCooperation) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSFCP);
            if (playViewCooperation != null) {
                playViewCooperation.setUsedInWhichPage(mUsedInWhichPage);
            }
            if (playerSquareDataFragment != null) {
                playerSquareDataFragment.setUsedInWhichPage(mUsedInWhichPage, mPageToken, mOuterInputIndexType, mOuterInputCardDataItemForPlayerListType);
                playerSquareDataFragment.setOuterSquarePlayCooperation(playViewCooperation);
                playerSquareDataFragment.setPlayerSquareDataFragmentCallback(this);
                playerSquareDataFragment.setUserVisibleHint(getUserVisibleHint());
            }
            // A comment page restored with the children is hidden, without forcing and without
            // asking it to handle back.
            requestHideComment(false, false, true);
        }
        // Page-view statistics are sent each time the view is created, including after recreation.
        if (mUsedInWhichPage == 18) {
            Statistics.sendRecommendPageView(PvUserInfo.getInstance().getUserId());
        } else if (mUsedInWhichPage == 19) {
            Statistics.sendFollowPageView(PvUserInfo.getInstance().getUserId());
        }

        // For the osea flavor on page 6 the data frame gets a top margin of common_nav_h. The cast
        // requires the frame's layout params to be MarginLayoutParams.
        if (FlavorsManager.getInstance().isOsea() && mUsedInWhichPage == 6) {
            FrameLayout frameLayout = rootView.findViewById(R.id.player_module_square_data_framelayout);
            FrameLayout.MarginLayoutParams layoutParams = (FrameLayout.MarginLayoutParams) frameLayout.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.common_nav_h), 0 ,0);
            frameLayout.setLayoutParams(layoutParams);
        }

        return rootView;
    }

    @Override
    public void onDeleteReplyComment(ReplyBean replyBean) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.onDeleteReplyComment(replyBean);
        }
    }

    @Override
    public void onDeleteVideoComment(CommentBean commentBean) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.onDeleteVideoComment(commentBean);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.onHiddenChanged(hidden);
        }
        // The data fragment is told first; then play stops with reason 7 when hidden, or resumes
        // when shown.
        if (hidden) {
            stopPlay(7);
        } else {
            resumePlay();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the page id survives recreation and is read back in onCreateView.
        outState.putInt(SAVED_KEY_FOR_WHICH_PAGE, mUsedInWhichPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSendComment(CommentBean commentBean) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.onUserSendComment(commentBean);
        }
    }

    @Override
    public void onToggleUi(boolean show) {
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(!show);
        }
    }

    @Override
    public void onUpdateCommentNum(CommentBean commentBean) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.updateFullSquarePlayCardViewItem(commentBean);
        }
    }

    @Override
    protected boolean requestHideComment(boolean forceHide, boolean isPressBack, boolean needAnimation) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        CommentPageContainer containerFragment = (CommentPageContainer) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PCF);
        // Custom animations apply only to operations added after this call, so it must come before
        // the hide.
        if (needAnimation) {
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        }
        if (containerFragment != null && !containerFragment.isHidden()) {
            // If the container consumes back itself, it stays visible and the press counts as
            // handled.
            if (!forceHide && isPressBack && containerFragment.handleBackPressedEvent()) {
                return true;
            }
            transaction.hide(containerFragment);
            transaction.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    public void resumePlay() {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.play();
        }
    }

    /**
     * Accepts 6, 18 or 19 and throws IllegalArgumentException for anything else. Only the page id
     * is forwarded; token, index and list are left as they were.
     */
    public void setUsedInWhichPage(int whichPage) {
        if (whichPage != 6
                && whichPage != 18
                && whichPage != 19) {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage or PlayerPage");
        }
        mUsedInWhichPage = whichPage;
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.setUsedInWhichPage(mUsedInWhichPage);
        }
    }

    @Override
    public void setUsedInWhichPage(int whichPage, String pageToken, int currentIndex, List<CardDataItemForPlayer> cardDataItemForPlayerList) {
        if (whichPage != 18
                && whichPage != 19) {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage");
        }
        mUsedInWhichPage = whichPage;
        mFromSource = whichPage;
        mPageToken = pageToken;
        mOuterInputIndexType = currentIndex;
        mOuterInputCardDataItemForPlayerListType = cardDataItemForPlayerList;
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.setUsedInWhichPage(mUsedInWhichPage, mPageToken, mOuterInputIndexType, mOuterInputCardDataItemForPlayerListType);
        }
    }

    /**
     * listId is only forwarded, never stored, so a data fragment created later in onCreateView
     * does not receive it.
     */
    public void setUsedInWhichPage(int whichPage, String pageToken, int currentIndex, List<CardDataItemForPlayer> cardDataItemForPlayerList, String listId) {
        if (whichPage != 18
                && whichPage != 19) {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage");
        }
        mUsedInWhichPage = whichPage;
        mFromSource = whichPage;
        mPageToken = pageToken;
        mOuterInputIndexType = currentIndex;
        mOuterInputCardDataItemForPlayerListType = cardDataItemForPlayerList;
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.setUsedInWhichPage(mUsedInWhichPage, mPageToken, mOuterInputIndexType, mOuterInputCardDataItemForPlayerListType,listId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public void setVerticalVideoAutoPlay(boolean isAutoPlay) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment == null) {
            return;
        }
        playerSquareDataFragment.setVerticalVideoAutoPlay(isAutoPlay);
    }


    /**
     * 是否中断 interceptKeyEvent.
     */
    @Override
    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        // With no data fragment attached, key interception is aborted.
        return playerSquareDataFragment == null ? true : playerSquareDataFragment.shouldAbortInterceptKeyUpKeyDown(event);
    }

    @Override
    public boolean shouldAbortInterceptVolumeChange(KeyEvent event) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        return playerSquareDataFragment == null ? true : playerSquareDataFragment.shouldAbortInterceptVolumeChange(event);
    }

    @Override
    public void showComment(String videoId, String commentId, String replyId, boolean isVideoComment, String transferUserId, String commentMark, boolean isSelfVideo, String pushType, OseaVideoItem videoItem) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        CommentPageContainer containerFragment = (CommentPageContainer) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PCF);
        // Set before replace or show so the bottom enter and exit animations apply to them.
        transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        // The first show creates and adds the container; later shows reuse it and refresh its
        // parameters.
        if (containerFragment == null) {
            containerFragment = new CommentPageContainer();
            containerFragment.setCommentFragmentCallback(this);
            containerFragment.setParamsForComment(videoId, commentId, replyId, true, transferUserId, commentMark, isSelfVideo, pushType, videoItem);
            transaction.replace(R.id.player_module_square_comment_framelayout, containerFragment, TAG_IN_FRAGMENT_TO_SQUARE_PCF);
        } else {
            // While the container is animating, a new show request is dropped entirely, including
            // the listener updates.
            if (containerFragment.isAnimationState()) {
                return;
            }
            containerFragment.setCommentFragmentCallback(this);
            containerFragment.setParamsForComment(videoId, commentId, replyId, true, transferUserId, commentMark, isSelfVideo, pushType, videoItem);
            transaction.show(containerFragment);
        }
        if (playerCommentListener != null) {
            playerCommentListener.onHiddenTopAction(true);
            playerCommentListener.onCommentFragmentShow(true);
        }
        transaction.commitAllowingStateLoss();
    }

    public void stopPlay(int reason) {
        PlayerSquareDataFragment playerSquareDataFragment = (PlayerSquareDataFragment) findFragmentByTag(this, TAG_IN_FRAGMENT_TO_SQUARE_PSD);
        if (playerSquareDataFragment != null) {
            playerSquareDataFragment.safeStopPlay(reason);
        }
    }
}
