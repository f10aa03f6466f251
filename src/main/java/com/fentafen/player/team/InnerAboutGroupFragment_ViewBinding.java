/*
 * Looks up the RecyclerView with id rv_inner_group in the source view and stores it in
 * InnerAboutGroupFragment.rvInnerGroup; unbind clears that field and refuses a second call.
 */
package com.fentafen.player.team;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class InnerAboutGroupFragment_ViewBinding implements Unbinder {
  private InnerAboutGroupFragment target;

  @UiThread
  public InnerAboutGroupFragment_ViewBinding(InnerAboutGroupFragment target, View source) {
    this.target = target;

    target.rvInnerGroup = Utils.findRequiredViewAsType(source, R.id.rv_inner_group, "field 'rvInnerGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerAboutGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw rather than clear twice.
    this.target = null;

    target.rvInnerGroup = null;
  }
}
