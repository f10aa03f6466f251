/*
 * Binds MainActivity's bottom tab RecyclerView from a root view into the activity field and clears
 * that field again on unbind.
 */
package com.fentafen.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // Looks the view up under the window's decor view, so the activity's layout must be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View view) {
        this.target = target;
        target.rvBottomTab = Utils.findRequiredViewAsType(view, R.id.rv_bottom_tab, "field 'rvBottomTab'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the target first makes any second unbind call fall into the exception branch
            // above.
            this.target = null;
            target.rvBottomTab = null;
        }
    }
}
