/*
 * Connects DraftBoxActivity's annotated field and click methods to real views. The constructor
 * looks up tips, the back image and the clear text inside the source view, and each one must
 * exist. It then sets debouncing listeners that forward clicks to draftBack and draftClear. unbind
 * undoes all of this once.
 */
package com.fentafen.publish.draft;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.publish.R;

public class DraftBoxActivity_ViewBinding implements Unbinder {
    private DraftBoxActivity target;

    private View draftBackView;

    private View draftClearView;

    @UiThread
    public DraftBoxActivity_ViewBinding(DraftBoxActivity target) {
        // The window's decor view is the search root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DraftBoxActivity_ViewBinding(final DraftBoxActivity target, View source) {
        this.target = target;

        View view;
        // findRequired* fails with the quoted description when the id is missing or the type does
        // not match.
        target.tips = Utils.findRequiredViewAsType(source, R.id.draft_tips, "field 'tips'", Tips.class);
        view = Utils.findRequiredView(source, R.id.draft_title_back_img, "method 'draftBack'");
        draftBackView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.draftBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.draft_clear_tv, "method 'draftClear'");
        draftClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.draftClear(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftBoxActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tips = null;

        // Removing the listeners stops the views from calling back into a destroyed activity.
        draftBackView.setOnClickListener(null);
        draftBackView = null;
        draftClearView.setOnClickListener(null);
        draftClearView = null;
    }
}
