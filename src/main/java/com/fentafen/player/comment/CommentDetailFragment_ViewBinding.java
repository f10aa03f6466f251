/*
 * Adds the reply page's two click bindings on top of the shared comment bindings. The superclass
 * binds first, then the close icon and the empty area are wired to their handlers. unbind releases
 * these two views and then calls the superclass unbind.
 */
package com.fentafen.player.comment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class CommentDetailFragment_ViewBinding extends AbsCommentFragment_ViewBinding {
  /**
   * Set to null on unbind and used to detect a second call.
   */
  private CommentDetailFragment target7;

  private View closeView;

  private View emptyAreaView;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
    // Shared fields are bound first, so the target's base views exist before these handlers can
    // fire.
    super(target, source);

    this.target7 = target;

    View view;
    view = Utils.findRequiredView(source, R.id.player_module_comment_detail_page_close, "method 'onClickCloseCommentDetails'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseCommentDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_module_comment_empty_area, "method 'onTouchEmptyArea'");
    emptyAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouchEmptyArea();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a repeat call before the superclass is reached, so the shared bindings are
    // released only once.
    if (target7 == null) throw new IllegalStateException("Bindings already cleared.");
    target7 = null;

    closeView.setOnClickListener(null);
    closeView = null;
    emptyAreaView.setOnClickListener(null);
    emptyAreaView = null;

    // Called last, after this class's own listeners are gone, so no handler here can still reach
    // the fields being cleared.
    super.unbind();
  }
}
