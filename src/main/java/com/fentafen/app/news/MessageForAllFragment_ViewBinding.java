/*
 * Binds the fragment's swipe-refresh view from the inflated layout and clears it again on unbind,
 * on top of the parent binding, which runs first on bind and last on unbind.
 */
package com.fentafen.app.news;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fentafen.app.R;
import com.fentafen.app.ui.AbsCardItemSimpleListFragment_ViewBinding;

public class MessageForAllFragment_ViewBinding extends AbsCardItemSimpleListFragment_ViewBinding {
    private MessageForAllFragment target3;


    @UiThread
    public MessageForAllFragment_ViewBinding(MessageForAllFragment target2, View source) {
        super(target2, source);

        this.target3 = target2;

        // Throws if the layout lacks this id or holds another view type, so a layout mismatch
        // shows up at bind time.
        target2.mSwipeRefreshLayout =
                Utils.findRequiredViewAsType(source, R.id.msg_swipe_refresh_layout,
                        "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MessageForAllFragment target2 = this.target3;

        // A second unbind lands here, because the first one nulled target3.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target3 = null;

            target2.mSwipeRefreshLayout = null;


            super.unbind();

            return;
        }
    }
}
