/*
 * Looks up the share list, outer container and content views of a CommonShareWalletDialog by id
 * and writes them into the dialog's fields; unbind later nulls those fields and drops the link to
 * the dialog.
 */
package com.fentafen.me.share;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class CommonShareWalletDialog_ViewBinding implements Unbinder {
  private CommonShareWalletDialog target;

  public CommonShareWalletDialog_ViewBinding(CommonShareWalletDialog target) {
    // Searches from the dialog window's decor view, so the window must already hold the layout
    // with these ids.
    this(target, target.getWindow().getDecorView());
  }

  public CommonShareWalletDialog_ViewBinding(CommonShareWalletDialog target, View source) {
    this.target = target;

    target.mShareRecyclerViewRow1 = Utils.findRequiredViewAsType(source, R.id.share_recycler_view_row_1, "field 'mShareRecyclerViewRow1'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.out_side_container, "field 'mContainer'", RelativeLayout.class);
    target.contentView = Utils.findRequiredView(source, R.id.content_container, "field 'contentView'");
  }

  @Override
  public void unbind() {
    CommonShareWalletDialog target = this.target;
    // A second unbind call fails here, because the first one cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareRecyclerViewRow1 = null;
    target.mContainer = null;
    target.contentView = null;
  }
}
