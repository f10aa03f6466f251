/*
 * Fills FeedbackFragment's two EditText fields from the given root view and clears them in unbind;
 * no click listeners are set here. A root missing either id makes the constructor throw.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    this.target = target;

    target.mFeedbackContentTxt = Utils.findRequiredViewAsType(source, R.id.feedback_content_txt, "field 'mFeedbackContentTxt'", EditText.class);
    target.mFeedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'mFeedbackContact'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Nulling the stored target first makes a second unbind throw IllegalStateException.
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackContentTxt = null;
    target.mFeedbackContact = null;
  }
}
