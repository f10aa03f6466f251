/*
 * Binds the card's category name TextView for ButterKnife: the constructor looks up the required
 * view in the source, by default the card itself, and assigns it to the target's field, and unbind
 * clears that field again.
 */
package com.fentafen.app.maincard.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.app.R;

public class GroupCenterCategoryCardViewImpl_ViewBinding implements Unbinder {
  private GroupCenterCategoryCardViewImpl target;

  public GroupCenterCategoryCardViewImpl_ViewBinding(GroupCenterCategoryCardViewImpl target) {
    this(target, target);
  }

  public GroupCenterCategoryCardViewImpl_ViewBinding(GroupCenterCategoryCardViewImpl target,
      View source) {
    this.target = target;

    target.tvGroupCenterCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_group_center_category_name, "field 'tvGroupCenterCategoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupCenterCategoryCardViewImpl target = this.target;
    // A second unbind fails here because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupCenterCategoryName = null;
  }
}
