/*
 * Reply page fragment built on AbsCommentDetailFragment, adding its layout, touch rules and two
 * close actions. Both touch checks give the gesture to the outer container only when the list is
 * already at its top and no comment operation window is open. The close icon asks the page scroll
 * listener to leave the reply page, and a tap on the empty area closes the comment page.
 */
package com.fentafen.player.comment;

import android.view.MotionEvent;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.player.R;

/**
 * 评论二级页Fragment
 */

public class CommentDetailFragment extends AbsCommentDetailFragment {



    /**
     * Deliberately empty: this page runs no commands sent to it.
     */
    @Override
    protected void command2Page(int id) {
        //ignore 不用处理命令
    }

    @Override
    protected int getSwipeEdgeFlags() {
        return 4;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.player_module_comment_detail_fragment_ly;
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        if (baseListView != null) {
            //-1 表示检查列表能否继续向顶部滚动
            boolean canDownScroll = ViewCompat.canScrollVertically(baseListView, -1);
            // Example: with the list scrolled partway down, canScrollVertically(-1) is true, so
            // this returns false and the list keeps the drag.
            return !canDownScroll && !isCommentOperationWindowShown;
        }
        return false;
    }

    @Override
    public boolean shouldDispatchTouchEvent(MotionEvent ev) {
        if (baseListView != null) {
            boolean canDownScroll = ViewCompat.canScrollVertically(baseListView, -1);
            // Uses the same rule as shouldInterceptTouchEvent, so intercepting and dispatching
            // agree.
            return !canDownScroll && !isCommentOperationWindowShown;
        }
        return false;
    }

    //点击评论二级页关闭图标
    @OnClick(R.id.player_module_comment_detail_page_close)
    void onClickCloseCommentDetails() {
        // With no listener set, the tap is only tracked and the page stays open.
        if (mCommentPageScrollListener != null) {
            mCommentPageScrollListener.requestExitCommentDetails();
        }
        EventTracker.trackEvent("comment_detail_close");
    }

    //点击空白区域,关闭评论二级页
    @OnClick(R.id.player_module_comment_empty_area)
    void onTouchEmptyArea() {
        // Bound by the generated binding class to the empty-area click.
        closeCommentPage(true);
    }

    @Override
    public void onAddCommentResult(@Nullable CommentBean addBean, @Nullable String resultMsg, boolean isSuccess, int from) {
        super.onAddCommentResult(addBean, resultMsg, isSuccess, from);
        if (isSuccess) {
            if (baseListView != null) {
                baseListView.setSelection(0);
            }
        }
    }
}
