/*
 * Binds a CommonTopShareDialog's share list, preview image and swipe-back layout to its fields by
 * id, using Butter Knife's helpers, and clears them again on unbind.
 */
package com.fentafen.me.share;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.swip.SwipeBackLayout;
import com.fentafen.me.R;

public class CommonTopShareDialog_ViewBinding implements Unbinder {
  private CommonTopShareDialog target;

  public CommonTopShareDialog_ViewBinding(CommonTopShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonTopShareDialog_ViewBinding(CommonTopShareDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // string names the field in that error.
    target.mShareRecyclerViewRow1 = Utils.findRequiredViewAsType(source, R.id.share_recycler_view_row_1, "field 'mShareRecyclerViewRow1'", RecyclerView.class);
    target.mPreImageView = Utils.findRequiredViewAsType(source, R.id.preview_icon, "field 'mPreImageView'", ImageView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.swipe_cover, "field 'backLayout'", SwipeBackLayout.class);
  }

  @Override
  public void unbind() {
    CommonTopShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw at the check above.
    this.target = null;

    target.mShareRecyclerViewRow1 = null;
    target.mPreImageView = null;
    target.backLayout = null;
  }
}
