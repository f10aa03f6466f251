/*
 * Binds the children of an UnlockContentButtonView that it inflated into itself: three views are
 * looked up by id and stored on the view. Only tip_btn_1 gets a debouncing click listener, which
 * calls onClickUnlockButton. unbind clears the three fields and that one listener, and throws on a
 * second call.
 */
package com.fentafen.player.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelteno.view.textview.CenterTextView;
import com.fentafen.player.R;

public class UnlockContentButtonView_ViewBinding implements Unbinder {
  private UnlockContentButtonView target;

  private View tipBtn1View;

  @UiThread
  public UnlockContentButtonView_ViewBinding(UnlockContentButtonView target) {
    // The view serves as its own lookup root, the form ButterKnife.bind(this) uses, so its
    // children must already be inflated.
    this(target, target);
  }

  @UiThread
  public UnlockContentButtonView_ViewBinding(final UnlockContentButtonView target, View source) {
    this.target = target;

    View view;
    target.tipBottomTx = Utils.findRequiredViewAsType(source, R.id.tip_bottom_tx, "field 'tipBottomTx'", CenterTextView.class);
    view = Utils.findRequiredView(source, R.id.tip_btn_1, "field 'tipBtn1' and method 'onClickUnlockButton'");
    target.tipBtn1 = Utils.castView(view, R.id.tip_btn_1, "field 'tipBtn1'", TextView.class);
    tipBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnlockButton();
      }
    });
    // tipBtn2 is stored without a listener, so unbind has nothing to detach for it.
    target.tipBtn2 = Utils.findRequiredViewAsType(source, R.id.tip_btn_2, "field 'tipBtn2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockContentButtonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipBottomTx = null;
    target.tipBtn1 = null;
    target.tipBtn2 = null;

    tipBtn1View.setOnClickListener(null);
    tipBtn1View = null;
  }
}
