/*
 * Ties a ShareRecyclerAdapter1.ViewHolder to its tile layout. The constructor finds the icon,
 * title and container views by id, assigns them to the holder, and forwards debounced container
 * clicks to onItemClick. unbind clears those fields and the listener, and it fails if called a
 * second time.
 */
package com.fentafen.me.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class ShareRecyclerAdapter1$ViewHolder_ViewBinding implements Unbinder {
  private ShareRecyclerAdapter1.ViewHolder target;

  private View shareItemView;

  public ShareRecyclerAdapter1$ViewHolder_ViewBinding(ShareRecyclerAdapter1.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
    target.shareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitle'", TextView.class);
    // The lookup is kept untyped so the same view serves both as the cast shareItem field and as
    // shareItemView for removing the listener later.
    view = Utils.findRequiredView(source, R.id.share_item, "field 'shareItem' and method 'onItemClick'");
    target.shareItem = Utils.castView(view, R.id.share_item, "field 'shareItem'", LinearLayout.class);
    shareItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShareRecyclerAdapter1.ViewHolder target = this.target;
    // target is nulled just below, which is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareImg = null;
    target.shareTitle = null;
    target.shareItem = null;

    shareItemView.setOnClickListener(null);
    shareItemView = null;
  }
}
