/*
 * Wires MainActivity's views from an inflated layout. The constructor finds each id under source
 * and stores the views in the activity's fields. Click views are routed to target.onViewClicked
 * through debouncing listeners. The six click views are also kept here so that unbind can detach
 * their listeners and clear every field. Build one binding per layout and unbind it at most once.
 */
package com.quavera.futbol;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's @BindView fields and @OnClick buttons (ButterKnife finds it by name); each id
 * must be in activity_main.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds null and throws.
   */
  private MainActivity target;

  private View viewPlayStore;
  private View viewImgFacebook;
  private View viewImgInstagram;
  private View viewImgTwitter;
  private View viewImgWhatsapp;
  private View viewImgLosView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    target.rv_tv_vertical = Utils.findRequiredViewAsType(source, R.id.rv_tv_vertical, "field 'rv_tv_vertical'", RecyclerView.class);
    viewPlayStore = bindClick(target, source, R.id.play_store, "field 'play_store' and method 'onViewClicked'");
    target.play_store = Utils.castView(viewPlayStore, R.id.play_store, "field 'play_store'", ImageView.class);
    viewImgFacebook = bindClick(target, source, R.id.img_facebook, "field 'img_facebook' and method 'onViewClicked'");
    target.img_facebook = Utils.castView(viewImgFacebook, R.id.img_facebook, "field 'img_facebook'", ImageView.class);
    viewImgInstagram = bindClick(target, source, R.id.img_instagram, "field 'img_instagram' and method 'onViewClicked'");
    target.img_instagram = Utils.castView(viewImgInstagram, R.id.img_instagram, "field 'img_instagram'", ImageView.class);
    viewImgTwitter = bindClick(target, source, R.id.img_twitter, "field 'img_twitter' and method 'onViewClicked'");
    target.img_twitter = Utils.castView(viewImgTwitter, R.id.img_twitter, "field 'img_twitter'", ImageView.class);
    viewImgWhatsapp = bindClick(target, source, R.id.img_whatsapp, "field 'img_whatsapp' and method 'onViewClicked'");
    target.img_whatsapp = Utils.castView(viewImgWhatsapp, R.id.img_whatsapp, "field 'img_whatsapp'", ImageView.class);
    // img_los_view only gets a click handler; no activity field holds it.
    viewImgLosView = bindClick(target, source, R.id.img_los_view, "method 'onViewClicked'");
  }

  /**
   * Looks up a required view and sends its clicks to onViewClicked with the clicked view, so the
   * activity tells the buttons apart by the view it receives. The debouncing listener drops a
   * quick repeat click.
   */
  private static View bindClick(final MainActivity target, View source, int id, String who) {
    View view = Utils.findRequiredView(source, id, who);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return view;
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_tv_vertical = null;
    target.play_store = null;
    target.img_facebook = null;
    target.img_instagram = null;
    target.img_twitter = null;
    target.img_whatsapp = null;

    // The array is built from the fields before they are nulled below, so every view loses its
    // listener first. Each listener holds target, so clearing it stops the views from keeping the
    // activity reachable.
    for (View view : new View[] {viewPlayStore, viewImgFacebook, viewImgInstagram, viewImgTwitter, viewImgWhatsapp, viewImgLosView}) {
      view.setOnClickListener(null);
    }
    viewPlayStore = null;
    viewImgFacebook = null;
    viewImgInstagram = null;
    viewImgTwitter = null;
    viewImgWhatsapp = null;
    viewImgLosView = null;
  }
}
