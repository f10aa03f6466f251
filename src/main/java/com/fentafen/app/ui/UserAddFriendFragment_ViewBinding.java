/*
 * Binds a UserAddFriendFragment to its layout. The constructor finds a view pager, three tab text
 * views and a view stub under the given root view and stores them on the fragment. It gives each
 * tab a debounced click listener that calls the matching fragment handler. The tab views are also
 * kept here so unbind can detach their listeners. Unbind runs once, after construction, and clears
 * both the fragment's fields and these kept views.
 */
package com.fentafen.app.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.app.R;

public class UserAddFriendFragment_ViewBinding implements Unbinder {
  private UserAddFriendFragment target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View recommendTabView;
  private View contactTabView;
  private View sinaTabView;

  public UserAddFriendFragment_ViewBinding(final UserAddFriendFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.friend_view_pager, "field 'mViewPager'", ViewPager.class);
    View view;
    // One local view is reused for each tab: it is found, cast to TextView into the fragment
    // field, saved here, then given a listener; the description string appears in the error thrown
    // when the id is absent.
    view = Utils.findRequiredView(source, R.id.friend_tab_rec_1, "field 'tabRecommendTx' and method 'onTabRecommendClick'");
    target.tabRecommendTx = Utils.castView(view, R.id.friend_tab_rec_1, "field 'tabRecommendTx'", TextView.class);
    recommendTabView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so fast
    // double taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabRecommendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_tab_contact_1, "field 'tabContactTx' and method 'onTabContactClick'");
    target.tabContactTx = Utils.castView(view, R.id.friend_tab_contact_1, "field 'tabContactTx'", TextView.class);
    contactTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_tab_sina_1, "field 'tabSinaTx' and method 'onTabSinaClick'");
    target.tabSinaTx = Utils.castView(view, R.id.friend_tab_sina_1, "field 'tabSinaTx'", TextView.class);
    sinaTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabSinaClick();
      }
    });
    // The stub is only stored here, not inflated.
    target.mBindPhoneDialogViewStub = Utils.findRequiredViewAsType(source, R.id.friend_bind_phone_dialog_ly, "field 'mBindPhoneDialogViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    UserAddFriendFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabRecommendTx = null;
    target.tabContactTx = null;
    target.tabSinaTx = null;
    target.mBindPhoneDialogViewStub = null;

    // Clearing listeners drops each anonymous listener's reference to the fragment.
    recommendTabView.setOnClickListener(null);
    recommendTabView = null;
    contactTabView.setOnClickListener(null);
    contactTabView = null;
    sinaTabView.setOnClickListener(null);
    sinaTabView = null;
  }
}
