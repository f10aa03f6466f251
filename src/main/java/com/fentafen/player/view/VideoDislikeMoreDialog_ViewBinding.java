/*
 * Connects a VideoDislikeMoreDialog to its layout. The constructor looks up each required view in
 * the source view, stores it into the dialog's fields, and attaches debounced click listeners that
 * call the dialog's three handlers. The three clickable views are kept so that unbind can detach
 * their listeners later. unbind clears the dialog's view fields and those listeners, and it may
 * run only once.
 */
package com.fentafen.player.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class VideoDislikeMoreDialog_ViewBinding implements Unbinder {
  private VideoDislikeMoreDialog target;

  private View view2131297587;

  private View view2131297589;

  private View view2131296681;

  public VideoDislikeMoreDialog_ViewBinding(VideoDislikeMoreDialog target) {
    // With no source given, views are looked up from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDislikeMoreDialog_ViewBinding(final VideoDislikeMoreDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing from the layout, so every id listed here must
    // exist in the inflated view.
    target.playerModuleDislikeMoreBlurBg = Utils.findRequiredViewAsType(source, R.id.player_module_dislike_more_blur_bg, "field 'playerModuleDislikeMoreBlurBg'", ImageView.class);
    target.playerModuleDislikeMoreBgCover = Utils.findRequiredView(source, R.id.player_module_dislike_more_bg_cover, "field 'playerModuleDislikeMoreBgCover'");
    // The first item is both a field and a click target. The view that is found is cast for the
    // field and is also kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_dislike_first_item, "field 'dislikeFirstItemTx' and method 'onFirstItemClick'");
    target.dislikeFirstItemTx = Utils.castView(view, R.id.tv_dislike_first_item, "field 'dislikeFirstItemTx'", TextView.class);
    view2131297587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstItemClick();
      }
    });
    target.dislikeFirstLineTx = Utils.findRequiredView(source, R.id.tv_dislike_first_line, "field 'dislikeFirstLineTx'");
    view = Utils.findRequiredView(source, R.id.tv_dislike_second_item, "field 'dislikeSecondItemTx' and method 'onSecondItemClick'");
    target.dislikeSecondItemTx = Utils.castView(view, R.id.tv_dislike_second_item, "field 'dislikeSecondItemTx'", TextView.class);
    view2131297589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondItemClick();
      }
    });
    // The cancel button has no field, so only its listener is set and the view kept.
    view = Utils.findRequiredView(source, R.id.cancel_choose_dislike, "method 'cancelChooseDislike'");
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelChooseDislike();
      }
    });
  }

  @Override
  public void unbind() {
    VideoDislikeMoreDialog target = this.target;
    // A null target means unbind already ran, so a second call throws instead of detaching the
    // listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerModuleDislikeMoreBlurBg = null;
    target.playerModuleDislikeMoreBgCover = null;
    target.dislikeFirstItemTx = null;
    target.dislikeFirstLineTx = null;
    target.dislikeSecondItemTx = null;

    view2131297587.setOnClickListener(null);
    view2131297587 = null;
    view2131297589.setOnClickListener(null);
    view2131297589 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
  }
}
