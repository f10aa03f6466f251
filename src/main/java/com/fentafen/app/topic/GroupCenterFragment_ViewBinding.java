/*
 * Binds GroupCenterFragment's views: the constructor lets the parent binding wire its views first,
 * then fills three required fields from the source view, and unbind clears them before delegating
 * to the parent.
 */
package com.fentafen.app.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.fentafen.app.R;
import com.fentafen.app.ui.AbsCardItemSimpleListFragment_ViewBinding;
import com.fentafen.commonbusiness.ui.Tips;

public class GroupCenterFragment_ViewBinding extends AbsCardItemSimpleListFragment_ViewBinding {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private GroupCenterFragment target;

  public GroupCenterFragment_ViewBinding(GroupCenterFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or wrong view type throws, naming the field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lst_view, "field 'mListView'", LRecyclerView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips_ly, "field 'mTips'", Tips.class);
  }

  @Override
  public void unbind() {
    GroupCenterFragment target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mListView = null;
    target.mTips = null;

    // Parent bindings are cleared after this class's own fields.
    super.unbind();
  }
}
