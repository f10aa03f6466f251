/*
 * Connects an OseaCommentFragment to whichever of its title text view and back button exist, so a
 * layout without them still binds without error.
 */
package com.fentafen.player.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.player.R;

public class OseaCommentFragment_ViewBinding extends AbsCommentFragment_ViewBinding {

    private OseaCommentFragment target;
    private View titleBackImgView;

    public OseaCommentFragment_ViewBinding(final OseaCommentFragment target, View root) {
        super(target, root);

        this.target = target;

        target.mTitleTx = Utils.findOptionalViewAsType(root, R.id.title, "field 'mTitleTx'", TextView.class);

        // A missing back button leaves titleBackImgView null, which unbind checks before clearing
        // the listener.
        View view = root.findViewById(R.id.title_back_img);
        if (view != null) {
            this.titleBackImgView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickBack();
                }
            });
        }
    }

    @Override
    public void unbind() {
        OseaCommentFragment target = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTx = null;

        if (this.titleBackImgView != null) {
            this.titleBackImgView.setOnClickListener(null);
            this.titleBackImgView = null;
        }

        super.unbind();
    }

}
