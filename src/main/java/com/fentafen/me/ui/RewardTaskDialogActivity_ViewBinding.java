/*
 * Generated view binding for the reward dialog. The constructor looks up the description view and
 * the two buttons, storing them on the activity or in fields. Clicks on the buttons go through
 * debouncing listeners to closeLoginPage and clickRewardTaskBtn. unbind clears those references
 * and listeners, and may run only once.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class RewardTaskDialogActivity_ViewBinding implements Unbinder {
  private RewardTaskDialogActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View closePageView;

  private View rewardTaskView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole window.
   */
  @UiThread
  public RewardTaskDialogActivity_ViewBinding(RewardTaskDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardTaskDialogActivity_ViewBinding(final RewardTaskDialogActivity target, View source) {
    this.target = target;

    View view;
    // A missing required view raises an error whose message includes the quoted field or method
    // description.
    target.rewardTaskDialogDescription = Utils.findRequiredViewAsType(source, R.id.reward_task_dialog_description, "field 'rewardTaskDialogDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_nav_close_page, "method 'closeLoginPage'");
    closePageView = view;
    // The debouncing listener drops rapid repeat clicks before delegating to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeLoginPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reward_task, "method 'clickRewardTaskBtn'");
    rewardTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRewardTaskBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardTaskDialogActivity target = this.target;
    // A second unbind fails, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewardTaskDialogDescription = null;

    closePageView.setOnClickListener(null);
    closePageView = null;
    rewardTaskView.setOnClickListener(null);
    rewardTaskView = null;
  }
}
