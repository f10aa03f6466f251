/*
 * Binds GroupRegisterDialogFragment's success button from the source view and sends its clicks to
 * onViewClicked through a debouncing listener; unbind clears the field and detaches that listener.
 */
package com.fentafen.player.team;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class GroupRegisterDialogFragment_ViewBinding implements Unbinder {
  private GroupRegisterDialogFragment target;

  private View btnGroupRegisterSuccessView;

  @UiThread
  public GroupRegisterDialogFragment_ViewBinding(final GroupRegisterDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_group_register_success, "field 'btnGroupRegisterSuccess' and method 'onViewClicked'");
    target.btnGroupRegisterSuccess = Utils.castView(view, R.id.btn_group_register_success, "field 'btnGroupRegisterSuccess'", Button.class);
    // The button is kept here so unbind can still remove its listener after the target's field has
    // been nulled.
    btnGroupRegisterSuccessView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid repeated
    // taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupRegisterDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGroupRegisterSuccess = null;

    // Removing the listener drops the anonymous listener's hold on the old target.
    btnGroupRegisterSuccessView.setOnClickListener(null);
    btnGroupRegisterSuccessView = null;
  }
}
