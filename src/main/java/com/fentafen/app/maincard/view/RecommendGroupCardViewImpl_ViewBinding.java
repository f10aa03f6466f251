/*
 * Binds the three TextView fields of RecommendGroupCardViewImpl to views found under a source
 * view. Taps on the participate view go to onParticipateButtonClick through a debouncing listener.
 * unbind clears the fields and removes that listener, and a second unbind call throws because the
 * target is already null.
 */
package com.fentafen.app.maincard.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.app.R;

public class RecommendGroupCardViewImpl_ViewBinding implements Unbinder {
  private RecommendGroupCardViewImpl target;

  /**
   * Kept so unbind can remove the click listener it set on this view.
   */
  private View  participateView;
    
  @UiThread
  public RecommendGroupCardViewImpl_ViewBinding(RecommendGroupCardViewImpl target) {
    // The target itself serves as the view whose children are looked up.
    this(target, target);
  }

  @UiThread
  public RecommendGroupCardViewImpl_ViewBinding(final RecommendGroupCardViewImpl target, View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupParticipateNum = Utils.findRequiredViewAsType(source, R.id.tv_group_participate_num, "field 'tvGroupParticipateNum'", TextView.class);
            
    // One lookup serves both the field and the click method, so if the view is missing the error
    // message names both.
    View view = Utils.findRequiredView(source, R.id.tv_group_participate, "field 'tvGroupParticipateBtn' and method 'onParticipateButtonClick'"); 
    target.tvGroupParticipateBtn = Utils.castView(view, R.id.tv_group_participate, "field 'tvGroupParticipateBtn'", TextView.class);
      participateView = view; 
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
        target.onParticipateButtonClick();
        }
      });
    }

@Override
  @CallSuper
  public void unbind() {
    RecommendGroupCardViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views are released, so a repeated call fails at the null
    // check above.
    this.target = null;

    target.tvGroupName = null;
    target.tvGroupParticipateNum = null;
    target.tvGroupParticipateBtn = null;


    participateView.setOnClickListener(null);
      participateView = null;
  
  }

}
