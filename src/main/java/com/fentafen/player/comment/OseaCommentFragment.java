/*
 * Top-level comment page using the shared osea comment layout. Its title and back button are
 * optional, so the title text is set only when the layout has a title view, and a back click
 * closes the page.
 */
package com.fentafen.player.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.fentafen.player.R;

public class OseaCommentFragment extends AbsCommentFragment {

    @BindView(5551)
    TextView mTitleTx;

    @Optional
    @OnClick(5556)
    void onClickBack() {
        closeCommentPage(false);
    }

    @Override
    protected void command2Page(int cmd) {

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.player_module_comment_fragment_ly_style_osea;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mTitleTx != null) {
            mTitleTx.setText(R.string.comment);
        }
    }

}
