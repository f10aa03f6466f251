/*
 * Wires a ReportFragment to its inflated layout: recyclerView and reportSendTx are looked up by id
 * and stored on the fragment. Clicks on the send text call sendReport through a debouncing
 * listener that collapses rapid repeated taps. unbind nulls the fields, detaches the listener and
 * throws if called a second time.
 */
package com.fentafen.player.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View reportSendTxView;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.report_send_tx, "field 'reportSendTx' and method 'sendReport'");
    target.reportSendTx = Utils.castView(view, R.id.report_send_tx, "field 'reportSendTx'", TextView.class);
    // The raw view is kept so that unbind can remove the click listener after the fragment's field
    // has been cleared.
    reportSendTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.reportSendTx = null;

    reportSendTxView.setOnClickListener(null);
    reportSendTxView = null;
  }
}
