/*
 * Binds an AbsDataFragment's square recycler view field from its layout, then clears that field on
 * unbind.
 */
package com.fentafen.player.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.fentafen.player.R;

public class AbsDataFragment_ViewBinding implements Unbinder {
  private AbsDataFragment target;

  public AbsDataFragment_ViewBinding(AbsDataFragment target, View source) {
    this.target = target;

    // Throws with this field name if the id is missing from the source view or is not an
    // LRecyclerView.
    target.mSquareRecyclerView = Utils.findRequiredViewAsType(source, R.id.player_module_square_recycler_view, "field 'mSquareRecyclerView'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    AbsDataFragment target = this.target;
    // A second unbind call throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSquareRecyclerView = null;
  }
}
