/*
 * The constructor first lets the parent binding bind its views. It then finds the bottom bar's
 * views in source, stores three of them in the fragment's fields and attaches debounced click
 * listeners that call the fragment's handlers. unbind undoes this in reverse and then calls the
 * parent's unbind. A second unbind throws.
 */
package com.fentafen.player.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;
import com.fentafen.player.comment.AbsCommentFragment_ViewBinding;

/**
 * ButterKnife binding for RecommendAndCommentFragment: the bottom bar's comment and like texts and
 * icon, and its share, comment and like clicks (the share and like buttons are the views the
 * numeric ids 5016 and 5010 stand for).
 */
public class RecommendAndCommentFragment_ViewBinding extends AbsCommentFragment_ViewBinding {
  private RecommendAndCommentFragment target;

  private View shareView;

  private View commentImageView;

  private View likeView;

  @UiThread
  public RecommendAndCommentFragment_ViewBinding(final RecommendAndCommentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or of another type, naming the field
    // in the message.
    target.movie_comment_tx = Utils.findRequiredViewAsType(source, R.id.movie_comment_tx, "field 'movie_comment_tx'", TextView.class);
    target.movie_like_img = Utils.findRequiredViewAsType(source, R.id.movie_like_img, "field 'movie_like_img'", ImageView.class);
    target.movie_like_tx = Utils.findRequiredViewAsType(source, R.id.movie_like_tx, "field 'movie_like_tx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.movie_share_image, "method 'onClickShareButton'");
    shareView = view;
    // DebouncingOnClickListener drops a tap that comes too soon after another, so a quick double
    // tap shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.movie_comment_image, "method 'onClickCommentButton'");
    commentImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The comment handler takes no argument, so the tapped view is not passed on.
        target.onClickCommentButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.movie_like_ly, "method 'onClickLikeButton'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLikeButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAndCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind hit the check above.
    this.target = null;

    target.movie_comment_tx = null;
    target.movie_like_img = null;
    target.movie_like_tx = null;

    // Removing the listeners keeps the views from holding the fragment through the click lambdas
    // after unbinding.
    shareView.setOnClickListener(null);
    shareView = null;
    commentImageView.setOnClickListener(null);
    commentImageView = null;
    likeView.setOnClickListener(null);
    likeView = null;

    // The parent's unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
