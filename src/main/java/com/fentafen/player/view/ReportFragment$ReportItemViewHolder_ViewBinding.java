/*
 * Binds the list_item_tx view of a ReportFragment.ReportItemViewHolder: the constructor looks it
 * up in the item view, stores it in the holder's textView field and routes its clicks to
 * onReportItemSelected through a debouncing listener. unbind reverses both and may run only once.
 */
package com.fentafen.player.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class ReportFragment$ReportItemViewHolder_ViewBinding implements Unbinder {
  private ReportFragment.ReportItemViewHolder target;

  private View listItemTxView;

  @UiThread
  public ReportFragment$ReportItemViewHolder_ViewBinding(final ReportFragment.ReportItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the inflated item layout has no list_item_tx view, so the row
    // layout and the holder must agree on this id.
    view = Utils.findRequiredView(source, R.id.list_item_tx, "field 'textView' and method 'onReportItemSelected'");
    target.textView = Utils.castView(view, R.id.list_item_tx, "field 'textView'", TextView.class);
    listItemTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportItemSelected(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment.ReportItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    listItemTxView.setOnClickListener(null);
    listItemTxView = null;
  }
}
