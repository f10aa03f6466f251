/*
 * Stores the fragment's required ListView in its listview field when bound and clears that field
 * on unbind; a layout without that id fails at bind time.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.me.R;

/**
 * Binds the language list, with no click handlers, so unbind() just nulls it.
 */
public class LanguageChooseFragment_ViewBinding implements Unbinder {
  private LanguageChooseFragment target;

  @UiThread
  public LanguageChooseFragment_ViewBinding(LanguageChooseFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LanguageChooseFragment target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
