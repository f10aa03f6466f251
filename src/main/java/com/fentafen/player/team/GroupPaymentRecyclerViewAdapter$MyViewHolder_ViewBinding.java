/*
 * Looks up a payment row's title text, amount text and check button in a source view and stores
 * them on a GroupPaymentRecyclerViewAdapter.MyViewHolder; unbind later clears those three fields.
 */
package com.fentafen.player.team;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class GroupPaymentRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private GroupPaymentRecyclerViewAdapter.MyViewHolder target;

  @UiThread
  public GroupPaymentRecyclerViewAdapter$MyViewHolder_ViewBinding(
      GroupPaymentRecyclerViewAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // found is not the requested class.
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupPaymentRecyclerViewAdapter.MyViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayTitle = null;
    target.tvPayAmount = null;
    target.check = null;
  }
}
