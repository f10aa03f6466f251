/*
 * Binds the two required views of AbsCardItemSimpleListFragment, the list and the tips view, from
 * the source layout into the fragment's fields, and clears them again on unbind.
 */
package com.fentafen.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.ui.Tips;

public class AbsCardItemSimpleListFragment_ViewBinding implements Unbinder {
    private AbsCardItemSimpleListFragment target;

    public AbsCardItemSimpleListFragment_ViewBinding(AbsCardItemSimpleListFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.lst_view, "field 'mListView'", LRecyclerView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips_ly, "field 'mTips'", Tips.class);
    }

    @Override
    public void unbind() {
        AbsCardItemSimpleListFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mTips = null;
    }
}
