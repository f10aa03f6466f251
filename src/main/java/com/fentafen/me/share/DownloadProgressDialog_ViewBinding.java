/*
 * Connects the dialog's bound fields and its click handler to views in its layout. The
 * constructors look up the progress ring and the status text by id, and they throw if either is
 * missing or has the wrong type. They also attach a debounced listener to the cancel button that
 * calls onCancelDialog. unbind nulls those fields, detaches the listener, and throws if it is
 * called a second time.
 */
package com.fentafen.me.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelteno.view.view.RoundProgressBar;
import com.fentafen.me.R;

public class DownloadProgressDialog_ViewBinding implements Unbinder {
  private DownloadProgressDialog target;

  private View cancelView;

  public DownloadProgressDialog_ViewBinding(DownloadProgressDialog target) {
    // Without a source view, the lookups start at the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadProgressDialog_ViewBinding(final DownloadProgressDialog target, View source) {
    this.target = target;

    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.down_dialog_roundProgressBar2, "field 'roundProgressBar'", RoundProgressBar.class);
    target.mStatusTxt = Utils.findRequiredViewAsType(source, R.id.download_status, "field 'mStatusTxt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.down_dialog_cancel, "method 'onCancelDialog'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelDialog();
      }
    });
  }

  @Override
  public void unbind() {
    DownloadProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundProgressBar = null;
    target.mStatusTxt = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
