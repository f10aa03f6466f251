/*
 * Looks up the three views of one group row by id and stores them in the holder's fields. unbind
 * clears those fields again, so the holder no longer references the row's views.
 */
package com.fentafen.player.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class MyInnerGroupRVAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyInnerGroupRVAdapter.MyViewHolder target;

  public MyInnerGroupRVAdapter$MyViewHolder_ViewBinding(MyInnerGroupRVAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so inflating a row layout that lacks any of these ids fails here
    // instead of leaving a null field.
    target.ivTagHeader = Utils.findRequiredViewAsType(source, R.id.iv_tag_header, "field 'ivTagHeader'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.llTagFooter = Utils.findRequiredViewAsType(source, R.id.ll_tag_footer, "field 'llTagFooter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyInnerGroupRVAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTagHeader = null;
    target.tvGroupName = null;
    target.llTagFooter = null;
  }
}
