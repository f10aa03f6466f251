/*
 * Looks up and later clears the one view field that this fragment adds to its parent's bindings.
 */
package com.fentafen.player.player;

import android.view.View;

import butterknife.internal.Utils;

import com.fentafen.player.R;
import com.fentafen.player.view.HorizontalPlayerVolumeView;

public class PlayerSquareDataFragment_ViewBinding extends AbsDataFragment_ViewBinding {
    private PlayerSquareDataFragment target;

    public PlayerSquareDataFragment_ViewBinding(PlayerSquareDataFragment target, View source) {
        super(target, source);

        // The target is kept so that unbind can clear the same fragment's field.
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view is not a
        // HorizontalPlayerVolumeView.
        target.mTitleLineSpaceBottom = Utils.findRequiredViewAsType(source, R.id.title_line_space_bottom, "field 'mTitleLineSpaceBottom'", HorizontalPlayerVolumeView.class);
    }

    @Override
    public void unbind() {
        PlayerSquareDataFragment target = this.target;
        // A second unbind call fails here because the target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleLineSpaceBottom = null;

        super.unbind();
    }
}
