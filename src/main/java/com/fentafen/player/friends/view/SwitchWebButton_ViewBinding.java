/*
 * Fills the two TextView fields of a SwitchWebButton from views with ids title_Web and
 * title_native found under a source view, and sets them back to null on unbind.
 */
package com.fentafen.player.friends.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class SwitchWebButton_ViewBinding implements Unbinder {
  private SwitchWebButton target;

  public SwitchWebButton_ViewBinding(SwitchWebButton target) {
    // Uses the button itself as the view tree to search.
    this(target, target);
  }

  public SwitchWebButton_ViewBinding(SwitchWebButton target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, and the message names the field.
    target.titleWeb = Utils.findRequiredViewAsType(source, R.id.title_Web, "field 'titleWeb'", TextView.class);
    target.titleNative = Utils.findRequiredViewAsType(source, R.id.title_native, "field 'titleNative'", TextView.class);
  }

  @Override
  public void unbind() {
    SwitchWebButton target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleWeb = null;
    target.titleNative = null;
  }
}
