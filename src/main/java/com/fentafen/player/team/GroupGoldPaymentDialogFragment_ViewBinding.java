/*
 * Connects GroupGoldPaymentDialogFragment to its layout. The constructor finds each required view
 * in the source view by id and stores it in the fragment's matching field. The close, earn-gold
 * and pay views get debouncing click listeners that call the fragment's handlers. Those three
 * views are kept so unbind can later detach the listeners and clear every field it set.
 */
package com.fentafen.player.team;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.player.R;

public class GroupGoldPaymentDialogFragment_ViewBinding implements Unbinder {
  private GroupGoldPaymentDialogFragment target;

  private View closeClickView;

  private View earnGoldClickView;

  private View goPayClickView;

  @UiThread
  public GroupGoldPaymentDialogFragment_ViewBinding(final GroupGoldPaymentDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, using the description to
    // name the field and method; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onIvCloseClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvCloseClicked();
      }
    });
    target.tvTotalGold = Utils.findRequiredViewAsType(source, R.id.tv_total_gold, "field 'tvTotalGold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_earn_gold, "field 'tvEarnGold' and method 'onTvEarnGoldClicked'");
    target.tvEarnGold = Utils.castView(view, R.id.tv_earn_gold, "field 'tvEarnGold'", TextView.class);
    earnGoldClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvEarnGoldClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_pay, "field 'btnGoPay' and method 'onBtnGoPayClicked'");
    target.btnGoPay = Utils.castView(view, R.id.btn_go_pay, "field 'btnGoPay'", Button.class);
    goPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGoPayClicked();
      }
    });
    target.rvPayment = Utils.findRequiredViewAsType(source, R.id.rv_payment, "field 'rvPayment'", RecyclerView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.group_payment_tips, "field 'tips'", Tips.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GroupGoldPaymentDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTotalGold = null;
    target.tvEarnGold = null;
    target.btnGoPay = null;
    target.rvPayment = null;
    target.tips = null;

    // Removing the listeners stops the kept views from reaching the fragment through the anonymous
    // listeners.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    earnGoldClickView.setOnClickListener(null);
    earnGoldClickView = null;
    goPayClickView.setOnClickListener(null);
    goPayClickView = null;
  }
}
