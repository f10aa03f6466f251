/*
 * A dialog fragment that shows the group-registration layout, ignores touches outside it, and
 * closes when its success button is clicked.
 */
package com.fentafen.player.team;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentafen.player.R;

public class GroupRegisterDialogFragment extends AbsAutoWHDialogFragment {
    @BindView(R.id.btn_group_register_success)
    Button btnGroupRegisterSuccess;

    private View rootView;

    @Override
    public View getCreateDialogView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.player_group_register_dialog_fragment, null);
        return rootView;
    }

    @Override
    public boolean canCanceledOnTouchOutside() {
        return false;
    }

    @OnClick(R.id.btn_group_register_success)
    public void onViewClicked() {
        // Unlike a plain dismiss, this does not throw if the fragment's state has already been
        // saved.
        dismissAllowingStateLoss();
    }
}
