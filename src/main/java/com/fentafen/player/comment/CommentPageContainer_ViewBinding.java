/*
 * Binds and clears the container's pager field: the constructor looks up the required
 * EssayViewPager in the given view, and unbind sets the field back to null.
 */
package com.fentafen.player.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.view.EssayViewPager;
import com.fentafen.player.R;

public class CommentPageContainer_ViewBinding implements Unbinder {
  private CommentPageContainer target;

  public CommentPageContainer_ViewBinding(CommentPageContainer target, View source) {
    this.target = target;

    target.playerModuleCommentPagerContainer = Utils.findRequiredViewAsType(source, R.id.player_module_comment_pager_container, "field 'playerModuleCommentPagerContainer'", EssayViewPager.class);
  }

  @Override
  public void unbind() {
    CommentPageContainer target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerModuleCommentPagerContainer = null;
  }
}
