/*
 * Binds the shared views of the comment fragments, and wires the input box click to
 * onClickInputComment. The constructor fills the target's fields from the inflated layout. unbind
 * nulls them and detaches the listener, and it may run only once per binding.
 */
package com.fentafen.player.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelteno.view.pulltorefresh.PullToRefreshListView;
import com.pelteno.view.swip.SwipeBackLayout;
import com.fentafen.player.R;
import com.fentafen.player.view.CommonPlayerModuleTip;

public class AbsCommentFragment_ViewBinding implements Unbinder {
  private AbsCommentFragment target;

  private View inputView;

  @UiThread
  public AbsCommentFragment_ViewBinding(final AbsCommentFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or has the wrong type. The swipe-back view is
    // optional and stays null in layouts that lack it.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.player_module_comment_refresh_list_view, "field 'mListView'", PullToRefreshListView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.player_module_tips, "field 'mTips'", CommonPlayerModuleTip.class);
    target.mSwipeDownBackView = Utils.findOptionalViewAsType(source, R.id.player_module_swipe_down_back_view, "field 'mSwipeDownBackView'", SwipeBackLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.player_module_player_input_comment_tx, "field 'inputTxt' and method 'onClickInputComment'");
    target.inputTxt = Utils.castView(view, R.id.player_module_player_input_comment_tx, "field 'inputTxt'", TextView.class);
    inputView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps opens at most one
    // input dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInputComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsCommentFragment target = this.target;
    // A second unbind on the same binding throws, so callers must not release it twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTips = null;
    target.mSwipeDownBackView = null;
    target.inputTxt = null;

    inputView.setOnClickListener(null);
    inputView = null;
  }
}
