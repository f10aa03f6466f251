/*
 * Connects an OseaCommentDetailsFragment to its views. The constructor looks up the title text
 * view and the back button with lookups that throw if either is missing, and sends debounced back
 * clicks to onClickBack; unbind undoes this before the base class clears its own bindings.
 */
package com.fentafen.player.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class OseaCommentDetailsFragment_ViewBinding extends AbsCommentFragment_ViewBinding {

    private OseaCommentDetailsFragment target;
    private View titleBackImgView;

    public OseaCommentDetailsFragment_ViewBinding(final OseaCommentDetailsFragment target, View root) {
        super(target, root);

        this.target = target;
        target.mTitleTx = Utils.findRequiredViewAsType(root, R.id.title, "field 'mTitleTx'", TextView.class);

        View view;
        view = Utils.findRequiredView(root, R.id.title_back_img, "method 'onClickBack'");
        this.titleBackImgView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        OseaCommentDetailsFragment target = this.target;
        // A second unbind throws, because the first one has already cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTx = null;
        this.titleBackImgView.setOnClickListener(null);
        this.titleBackImgView = null;

        super.unbind();
    }

}
