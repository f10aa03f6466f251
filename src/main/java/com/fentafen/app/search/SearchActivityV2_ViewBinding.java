/*
 * Binds the search screen's views into fields of SearchActivityV2 and sends clicks on three of
 * them (the back icon, the cancel text and the clear icon) to the activity's single onViewClicked
 * handler. The constructor finds each view by id under a source view and assigns it to the
 * activity. It keeps its own references to the three clickable views so that unbind can later
 * detach their listeners. unbind may run only once; afterwards every bound field on the activity
 * is null.
 */
package com.fentafen.app.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.app.R;

public class SearchActivityV2_ViewBinding implements Unbinder {
  private SearchActivityV2 target;

  /**
   * These three references exist only so unbind can remove the click listeners. The activity's
   * matching fields are cleared separately.
   */
  private View titleBackImgView;
  private View searchCancelTxView;
  private View titleSearchClearView;

  @UiThread
  public SearchActivityV2_ViewBinding(SearchActivityV2 target) {
    // Uses the window's decor view as the lookup root, so the whole activity content is searched.
    // The content view must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivityV2_ViewBinding(final SearchActivityV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string becomes part of that
    // error message.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    titleBackImgView = view;
    // The debouncing listener suppresses rapid repeated clicks. All three clickable views share
    // onViewClicked, so the handler must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel_tx, "field 'searchCancelTx' and method 'onViewClicked'");
    target.searchCancelTx = Utils.castView(view, R.id.search_cancel_tx, "field 'searchCancelTx'", TextView.class);
    searchCancelTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no click handler, so the lookup and cast are combined and no extra reference
    // is kept.
    target.titleSearchInputEt = Utils.findRequiredViewAsType(source, R.id.title_search_input_et, "field 'titleSearchInputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_search_clear, "field 'titleSearchClear' and method 'onViewClicked'");
    target.titleSearchClear = Utils.castView(view, R.id.title_search_clear, "field 'titleSearchClear'", ImageView.class);
    titleSearchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleArea = Utils.findRequiredViewAsType(source, R.id.title_area, "field 'titleArea'", RelativeLayout.class);
    target.layoutTitleSplitLine = Utils.findRequiredViewAsType(source, R.id.layout_title_split_line, "field 'layoutTitleSplitLine'", FrameLayout.class);
    target.searchHotkeyAndHistoryArea = Utils.findRequiredViewAsType(source, R.id.search_hotkey_and_history_area, "field 'searchHotkeyAndHistoryArea'", FrameLayout.class);
    target.searchFrameLayoutArea = Utils.findRequiredViewAsType(source, R.id.search_frame_layout_area, "field 'searchFrameLayoutArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivityV2 target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above.
    this.target = null;

    target.titleBackImg = null;
    target.searchCancelTx = null;
    target.titleSearchInputEt = null;
    target.titleSearchClear = null;
    target.titleArea = null;
    target.layoutTitleSplitLine = null;
    target.searchHotkeyAndHistoryArea = null;
    target.searchFrameLayoutArea = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity, so these
    // views no longer keep it reachable.
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
    searchCancelTxView.setOnClickListener(null);
    searchCancelTxView = null;
    titleSearchClearView.setOnClickListener(null);
    titleSearchClearView = null;
  }
}
