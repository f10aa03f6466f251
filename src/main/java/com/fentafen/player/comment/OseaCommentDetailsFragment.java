/*
 * Comment detail page built on the abstract detail fragment. It supplies the shared osea comment
 * layout and page code 27, sets the detail title and a white background after the base class has
 * created its view, and closes the page when the back button is clicked.
 */
package com.fentafen.player.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentafen.player.R;

/**
 * @desc 评论详情页
 */
public class OseaCommentDetailsFragment extends AbsCommentDetailFragment {

    @BindView(5551)
    TextView mTitleTx;

    @Override
    public int getPageDef() {
        return 27;
    }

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
        mTitleTx.setText(R.string.comment_details_title);
        mView.setBackgroundColor(getResources().getColor(R.color.pv_white));
    }

}
