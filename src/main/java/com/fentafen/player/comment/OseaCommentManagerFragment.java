/*
 * Hosts a comment list and a comment detail page as child fragments in two containers and switches
 * between them. onCreate reads the video item from the arguments. onCreateView places the list
 * fragment, reusing one already under its tag, and gives it the video item and a shared callback
 * object. When the list asks for details, the detail fragment is created or shown with a bottom
 * animation and loaded with the chosen comment; back presses and exit requests hide it again.
 * Closing the comment page is passed to the activity's back handling.
 */
package com.fentafen.player.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.fentafen.commonbusiness.base.BaseCoreFragment;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.ReplyBean;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.io.Serializable;

public class OseaCommentManagerFragment extends BaseCoreFragment {

    /**
     * Tags under which the two child fragments are placed and later found again, so an existing
     * fragment is reused rather than added twice.
     */
    private final String FragmentTag_commentParent = "FragmentTag_commentParent";
    private final String FragmentTag_commentDetails = "FragmentTag_commentDetails";

    /**
     * Null when the arguments have no OseaVideoItem under params_mediaitem; the list fragment then
     * receives null.
     */
    private OseaVideoItem mOseaMediaItem;
    private CommentCallbackImpl mCommentCallbackImpl;

    @Override
    public int getPageDef() {
        return 7;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true, consuming the back press, only when a visible detail page was hidden;
        // otherwise false leaves the press to the caller.
        OseaCommentDetailsFragment commentDetailsFragment = (OseaCommentDetailsFragment) BaseCoreFragment.findFragmentByTag(this, FragmentTag_commentDetails);
        if (commentDetailsFragment == null || commentDetailsFragment.isHidden()) {
            return false;
        } else {
            commentDetailsFragment.hideSelf();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so both child pages get this same instance as their
        // callback and scroll listener.
        mCommentCallbackImpl = new CommentCallbackImpl();

        String paramsMedia = "params_mediaitem";
        // instanceof also rejects null, so a missing or wrongly typed argument leaves
        // mOseaMediaItem null.
        Serializable obj = getArguments() != null ? getArguments().getSerializable(paramsMedia) : null;
        if (obj instanceof OseaVideoItem) {
            mOseaMediaItem = (OseaVideoItem) obj;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.oseaplay_comment_fragment_manager_ly, container, false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // A list fragment already registered under the tag is reused, and its listeners and
        // parameters are set again each time the view is created.
        OseaCommentFragment commentFragment = (OseaCommentFragment) BaseCoreFragment.findFragmentByTag(this, FragmentTag_commentParent);
        if (commentFragment == null) {
            commentFragment = new OseaCommentFragment();
        }
        commentFragment.setOnCommentPageScrollListener(mCommentCallbackImpl);
        commentFragment.setCommentFragmentCallback(mCommentCallbackImpl);
        commentFragment.setParamsForComment(mOseaMediaItem);
        transaction.replace(R.id.osp_comment_manager_comment_container, commentFragment, FragmentTag_commentParent);
        // commitAllowingStateLoss commits even after the state has been saved, though the change
        // may then be lost if that state is restored.
        transaction.commitAllowingStateLoss();

        return rootView;
    }

    private void onRequestShowCommentDetails(CardDataItemForPlayer item, String commentId, String page) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        OseaCommentDetailsFragment commentDetailsFragment = (OseaCommentDetailsFragment) BaseCoreFragment.findFragmentByTag(this, FragmentTag_commentDetails);

        int enter = R.anim.bottom_enter;
        int exit = R.anim.bottom_exit;
        // Animations must be set before replace or show so that they apply to that operation.
        transaction.setCustomAnimations(enter, exit);
        if (commentDetailsFragment == null) {
            commentDetailsFragment = new OseaCommentDetailsFragment();
            transaction.replace(R.id.osp_comment_manager_comment_details_container, commentDetailsFragment, FragmentTag_commentDetails);
        } else {
            transaction.show(commentDetailsFragment);
        }
        // item and its comment must not be null; the comment's id, user id and public params go
        // along with commentId and page.
        CommentBean commentBean = item.getComment();
        commentDetailsFragment.loadCommentDetail(commentId, page, commentBean.getCmtId(), commentBean.getUserId(), commentBean.getPublicParams());
        commentDetailsFragment.setCommentFragmentCallback(mCommentCallbackImpl);

        transaction.commitAllowingStateLoss();
    }

    private void onRequestExitCommentDetails() {
        OseaCommentDetailsFragment commentDetailsFragment = (OseaCommentDetailsFragment) BaseCoreFragment.findFragmentByTag(this, FragmentTag_commentDetails);
        // Nothing to do if the detail page was never created or is already hidden.
        if (commentDetailsFragment == null || commentDetailsFragment.isHidden()) {
            return;
        } else {
            commentDetailsFragment.hideSelf();
        }
    }

    private class CommentCallbackImpl implements ICommentFragmentCallback, OnCommentPageScrollListener {

        @Override
        public void closeComment(boolean isClick) {
            // The byClickBtn flag is ignored, and getActivity() returns null once the fragment is
            // detached, so this must only be called while attached.
            getActivity().onBackPressed();
        }

        /**
         * The remaining host callbacks do nothing here.
         */
        @Override
        public void onCommentPageClosed() {

        }

        @Override
        public void inputDialogShowOrHideStatusChange(boolean isShow) {

        }

        @Override
        public void onSendComment(CommentBean commentBean) {

        }

        @Override
        public void onDeleteVideoComment(CommentBean commentBean) {

        }

        @Override
        public void onDeleteReplyComment(ReplyBean reply) {

        }

        @Override
        public void onUpdateCommentNum(CommentBean comment) {

        }

        @Override
        public void requestShowCommentDetails(CardDataItemForPlayer item, String commentId, String page) {
            OseaCommentManagerFragment.this.onRequestShowCommentDetails(item, commentId, page);
        }

        @Override
        public void requestExitCommentDetails() {
            OseaCommentManagerFragment.this.onRequestExitCommentDetails();
        }

    }

}
