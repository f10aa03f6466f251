/*
 * Binds a group card's view fields and click handlers to views found by id under a source view,
 * and later clears them. The constructor looks up each required view, assigns it to a field on the
 * target, and attaches debounced click listeners that forward to the target's onClickGroupPart and
 * onExitGroup. It keeps the two clicked views so unbind can detach their listeners. unbind works
 * once; a second call throws.
 */
package com.fentafen.app.maincard.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelteno.view.layout.SwipeMenuItemLayout;
import com.fentafen.app.R;

public class MineGroupCardViewImpl_ViewBinding implements Unbinder {
  private MineGroupCardViewImpl target;

  private View viewGroupDeleteBtn;

  private View viewGroupMainPart;

  public MineGroupCardViewImpl_ViewBinding(MineGroupCardViewImpl target) {
    // With no separate source, the target view itself is the root searched for every id.
    this(target, target);
  }

  public MineGroupCardViewImpl_ViewBinding(final MineGroupCardViewImpl target, View source) {
    this.target = target;

    View view;
    target.swipeMenuItemLayout = Utils.findRequiredViewAsType(source, R.id.sml_group_card_layout, "field 'swipeMenuItemLayout'", SwipeMenuItemLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupSeniorMemberTag = Utils.findRequiredViewAsType(source, R.id.tv_group_senior_member_tag, "field 'tvGroupSeniorMemberTag'", TextView.class);
    target.tvGroupMineTag = Utils.findRequiredViewAsType(source, R.id.tv_group_mine_tag, "field 'tvGroupMineTag'", TextView.class);
    target.tvGroupUpdateTip = Utils.findRequiredViewAsType(source, R.id.tv_group_update_tip, "field 'tvGroupUpdateTip'", TextView.class);
    // One view serves as both a field and a click target, so it is found untyped, then cast to
    // ViewGroup; the description string names both uses for the lookup's error message.
    view = Utils.findRequiredView(source, R.id.group_main_part_view, "field 'groupMainPartView' and method 'onClickGroupPart'");
    target.groupMainPartView = Utils.castView(view, R.id.group_main_part_view, "field 'groupMainPartView'", ViewGroup.class);
    // Stored so unbind can remove this listener.
    viewGroupMainPart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroupPart(p0);
      }
    });
    // The delete button is not assigned to any target field; only its click handler is wired.
    view = Utils.findRequiredView(source, R.id.tv_group_delete_btn, "method 'onExitGroup'");
    viewGroupDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitGroup(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineGroupCardViewImpl target = this.target;
    // Target is nulled below, so repeated unbinding fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeMenuItemLayout = null;
    target.tvGroupName = null;
    target.tvGroupSeniorMemberTag = null;
    target.tvGroupMineTag = null;
    target.tvGroupUpdateTip = null;
    target.groupMainPartView = null;

    // The anonymous listeners capture the target, so removing them stops the views from keeping it
    // reachable.
    viewGroupMainPart.setOnClickListener(null);
    viewGroupMainPart = null;
    viewGroupDeleteBtn.setOnClickListener(null);
    viewGroupDeleteBtn = null;
  }
}
