/*
 * Wires the dialog's five choice views to its click handlers and can tear that wiring down again.
 * The constructor finds each view by id, fails if one is missing, and installs a debouncing
 * listener that calls the matching handler on the dialog. Each view is kept in a field so that
 * unbind can later clear its listener. The dialog creates this object through ButterKnife.bind and
 * keeps it as its Unbinder.
 */
package com.fentafen.player.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class FullSquareVideoDislikeDialog_ViewBinding implements Unbinder {
  private FullSquareVideoDislikeDialog target;
  
  private View dislike1View;
  private View dislike2View;
  private View dislike3View;
  private View dislike4View;
  private View dislike5View;
  
  @UiThread
  public FullSquareVideoDislikeDialog_ViewBinding(FullSquareVideoDislikeDialog target) {
    // Looks the views up under the window's decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public FullSquareVideoDislikeDialog_ViewBinding(final FullSquareVideoDislikeDialog target, View source) {
    this.target = target;
    
    View view;
    // Throws if the layout lacks this id; the string names the handler in that error.
    view = Utils.findRequiredView(source, R.id.choose_dislike_1, "method 'chooseDislikeType1'");
    dislike1View = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // sends only one choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDislikeType1();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_dislike_2, "method 'chooseDislikeType2'");
    dislike2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDislikeType2();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_dislike_3, "method 'chooseDislikeType3'");
    dislike3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDislikeType3();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_dislike_4, "method 'chooseDislikeType4'");
    dislike4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDislikeType4();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_dislike_5, "method 'chooseDislikeType5'");
    dislike5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDislikeType5();
      }
    });
  }
  
  @CallSuper
  @Override
  public void unbind() {
    // A second call fails here, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    
    // Clearing each listener drops its reference to the dialog, which the listener captured from
    // the constructor parameter rather than from this field.
    dislike1View.setOnClickListener(null);
    dislike1View = null;
    dislike2View.setOnClickListener(null);
    dislike2View = null;
    dislike3View.setOnClickListener(null);
    dislike3View = null;
    dislike4View.setOnClickListener(null);
    dislike4View = null;
    dislike5View.setOnClickListener(null);
    dislike5View = null;
  }
}
