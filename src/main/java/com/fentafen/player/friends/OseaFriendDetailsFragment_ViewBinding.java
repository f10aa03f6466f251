/*
 * Connects the fragment's annotated view field and its two click handlers to views in its layout.
 * The constructor looks up required views by id, assigns the user-info view and attaches debounced
 * listeners that call onClickPageMoreImg and onClickBackImg. unbind undoes this in reverse: it
 * clears the field, detaches both listeners, then lets the superclass unbind.
 */
package com.fentafen.player.friends;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;

public class OseaFriendDetailsFragment_ViewBinding extends RecommendAndCommentFragment_ViewBinding {
  /**
   * Becomes null on unbind, so a second unbind throws.
   */
  private OseaFriendDetailsFragment target;

  private View pageMoreView;

  private View backImgView;

  @UiThread
  public OseaFriendDetailsFragment_ViewBinding(final OseaFriendDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Butter Knife's findRequired lookups throw when the id is absent from the layout.
    target.mSubscribeCombinationView = Utils.findRequiredViewAsType(source, R.id.v3_details_user_info_ly, "field 'mSubscribeCombinationView'", SubscribeFriendCombinationView.class);
    view = Utils.findRequiredView(source, R.id.v3_details_page_more, "method 'onClickPageMoreImg'");
    pageMoreView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so the share flow is not started
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPageMoreImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onClickBackImg'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackImg();
      }
    });
  }

  @Override
  public void unbind() {
    OseaFriendDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubscribeCombinationView = null;

    pageMoreView.setOnClickListener(null);
    pageMoreView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;

    super.unbind();
  }
}
