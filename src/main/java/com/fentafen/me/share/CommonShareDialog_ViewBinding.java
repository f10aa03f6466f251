/*
 * Connects the dialog's annotated fields to views inside a given root and routes taps on the
 * cancel button to onShareCancel. ButterKnife.bind in the dialog reaches the two-argument
 * constructor; unbind later clears everything it set.
 */
package com.fentafen.me.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class CommonShareDialog_ViewBinding implements Unbinder {
    private CommonShareDialog target;

    private View cancelClickView;

    @UiThread
    public CommonShareDialog_ViewBinding(CommonShareDialog target) {
        // With no root given, views are searched in the dialog window's decor view, which requires
        // content to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonShareDialog_ViewBinding(CommonShareDialog target, View source) {
        this.target = target;

        // ButterKnife's findRequired helpers throw if an id is absent or has the wrong type, so
        // the layout must contain each of these views.
        target.mShareRecyclerViewRow1 = Utils.findRequiredViewAsType(source, R.id.share_recycler_view_row_1, "field 'mShareRecyclerViewRow1'", RecyclerView.class);
        target.mShareRecyclerViewRow2 = Utils.findRequiredViewAsType(source, R.id.share_recycler_view_row_2, "field 'mShareRecyclerViewRow2'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_share_cancel, "field 'mShareCancelBtn' and method 'onShareCancel'");
        target.mShareCancelBtn = Utils.castView(view, R.id.btn_share_cancel, "field 'mShareCancelBtn'", TextView.class);
        // The cancel view is kept so that unbind can detach its listener.
        cancelClickView = view;
        // DebouncingOnClickListener drops repeat taps that arrive before the current click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareCancel();
            }
        });
        target.mShareTip = Utils.findRequiredViewAsType(source, R.id.share_tips, "field 'mShareTip'", TextView.class);
        target.mShareTopSpace = Utils.findRequiredView(source, R.id.mine_module_share_top_space, "field 'mShareTopSpace'");
        target.mShareWalletLayout = Utils.findRequiredViewAsType(source, R.id.share_wallet_ll, "field 'mShareWalletLayout'", LinearLayout.class);
        target.mShareCommonLayout = Utils.findRequiredViewAsType(source, R.id.share_common_ll, "field 'mShareCommonLayout'", LinearLayout.class);
        target.mShareTopicTip = Utils.findRequiredViewAsType(source, R.id.share_topic_tip, "field 'mShareTopicTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is nulled here on the first call.
        CommonShareDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mShareRecyclerViewRow1 = null;
        target.mShareRecyclerViewRow2 = null;
        target.mShareCancelBtn = null;
        target.mShareTip = null;
        target.mShareTopSpace = null;
        target.mShareWalletLayout = null;
        target.mShareCommonLayout = null;
        target.mShareTopicTip = null;

        // Detaching the listener stops the cancel view from holding the dialog after the binding
        // is cleared.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
