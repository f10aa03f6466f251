/*
 * Binds the views of a PhotoDetailActivity to its fields with Butter Knife helpers, and routes
 * clicks on the comment, like, share and save views to the activity's single onClickEventTask
 * handler. The constructor looks up each view under a root view, casts it where the field needs a
 * specific type, and attaches a debouncing click listener. unbind reverses this by clearing the
 * activity's fields and detaching the listeners. A binding can be unbound only once; a second call
 * throws.
 */
package com.fentafen.player.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
    private PhotoDetailActivity target;

    /**
     * These keep the clicked views so unbind can remove their listeners after the activity's own
     * fields have been set to null.
     */
    private View commentView;
    private View likeView;
    private View shareView;
    private View saveView;

    public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
        // The window's decor view is the root, so every lookup searches the whole window; the
        // activity's content must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PhotoDetailActivity_ViewBinding(final PhotoDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text only names
        // the field in that error message.
        target.mRootView = Utils.findRequiredView(source, R.id.osp_pic_detail_container, "field 'mRootView'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewPager, "field 'mViewPager'", ViewPager.class);
        target.mPhotoIndexTextView = Utils.findRequiredViewAsType(source, R.id.osp_pic_content_tv, "field 'mPhotoIndexTextView'", TextView.class);
        // One lookup serves both the field and the click listener, so the view is found once here
        // and cast on the next line.
        view = Utils.findRequiredView(source, R.id.movie_comment_tx, "field 'mPhotoCommentTextView' and method 'onClickEventTask'");
        target.mPhotoCommentTextView = Utils.castView(view, R.id.movie_comment_tx, "field 'mPhotoCommentTextView'", TextView.class);
        commentView = view;
        // The debouncing listener drops rapid repeat clicks. All four listeners call the same
        // handler, which must tell the views apart by the clicked view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickEventTask(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.movie_like_tx, "field 'mPhotoLikeTextView' and method 'onClickEventTask'");
        target.mPhotoLikeTextView = Utils.castView(view, R.id.movie_like_tx, "field 'mPhotoLikeTextView'", TextView.class);
        likeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickEventTask(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.movie_share_tx, "field 'mPhotoShareTextView' and method 'onClickEventTask'");
        target.mPhotoShareTextView = Utils.castView(view, R.id.movie_share_tx, "field 'mPhotoShareTextView'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickEventTask(clicked);
            }
        });
        target.mBottomView = Utils.findRequiredView(source, R.id.id_bottom_container_view, "field 'mBottomView'");
        target.mNavBarView = Utils.findRequiredView(source, R.id.id_bottom_navbar_view, "field 'mNavBarView'");
        view = Utils.findRequiredView(source, R.id.osp_pic_content_save_txt, "field 'mPhotoContentSaveBtn' and method 'onClickEventTask'");
        // Unlike the other clickable views, this one is cast to ImageView, so a layout that uses
        // another view type for this id fails here during binding.
        target.mPhotoContentSaveBtn = Utils.castView(view, R.id.osp_pic_content_save_txt, "field 'mPhotoContentSaveBtn'", ImageView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickEventTask(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PhotoDetailActivity target = this.target;
        // A null target means unbind already ran, so this check is what makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mViewPager = null;
        target.mPhotoIndexTextView = null;
        target.mPhotoCommentTextView = null;
        target.mPhotoLikeTextView = null;
        target.mPhotoShareTextView = null;
        target.mBottomView = null;
        target.mNavBarView = null;
        target.mPhotoContentSaveBtn = null;

        // Listeners are removed through the saved references because the activity's fields were
        // cleared above.
        commentView.setOnClickListener(null);
        commentView = null;
        likeView.setOnClickListener(null);
        likeView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
