/*
 * Binds the fragment's two tab views and its header layout from the inflated layout after the base
 * binding. Taps on the two tab views are forwarded to onTabContactClick and onTabSinaClick through
 * debouncing listeners. The tab views are kept so that unbind can detach their listeners. Unbind
 * clears the fragment's fields and the listeners, then the base bindings, and calling it a second
 * time throws IllegalStateException.
 */
package com.fentafen.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.app.R;

public class UserRecommendFriendListFragment_ViewBinding extends AbsCardItemSimpleListFragment_ViewBinding {
  private UserRecommendFriendListFragment target;

  private View viewFriendTabContact;

  private View viewFriendTabSina;

  public UserRecommendFriendListFragment_ViewBinding(final UserRecommendFriendListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and its message names both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.friend_tab_contact, "field 'friendTabContact' and method 'onTabContactClick'");
    target.friendTabContact = Utils.castView(view, R.id.friend_tab_contact, "field 'friendTabContact'", RelativeLayout.class);
    viewFriendTabContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_tab_sina, "field 'friendTabSina' and method 'onTabSinaClick'");
    target.friendTabSina = Utils.castView(view, R.id.friend_tab_sina, "field 'friendTabSina'", RelativeLayout.class);
    viewFriendTabSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTabSinaClick();
      }
    });
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.friend_recommend_header_ly, "field 'mHeaderLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserRecommendFriendListFragment target = this.target;
    // Nulling target first makes a repeated unbind fail here instead of reaching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendTabContact = null;
    target.friendTabSina = null;
    target.mHeaderLayout = null;

    viewFriendTabContact.setOnClickListener(null);
    viewFriendTabContact = null;
    viewFriendTabSina.setOnClickListener(null);
    viewFriendTabSina = null;

    super.unbind();
  }
}
