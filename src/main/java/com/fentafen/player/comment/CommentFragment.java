/*
 * Top-level comment list fragment built on AbsCommentFragment, with its own layout, touch rules
 * and a close action for the empty area. Both touch checks give the gesture to the outer container
 * only when the list is already at its top and no comment operation window is open. The empty-area
 * listener is attached by hand in initView, after the parent sets up its views.
 */
package com.fentafen.player.comment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.fentafen.player.R;

/**
 * 评论Fragment
 */

public class CommentFragment extends AbsCommentFragment {

    /**
     * Found by id in initView and never bound by the generated binding class.
     */
    protected View emptyAreaView;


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
        return R.layout.player_module_comment_fragment_ly;
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        if (baseListView != null) {
            //-1 表示检查列表能否继续向顶部滚动
            boolean canDownScroll = ViewCompat.canScrollVertically(baseListView, -1);
            // Example: at the list top with no operation window open, this returns true and the
            // outer container takes the downward drag.
            return !canDownScroll && !isCommentOperationWindowShown;
        }
        return false;
    }

    @Override
    public boolean shouldDispatchTouchEvent(MotionEvent ev) {
        if (baseListView != null) {
            boolean canDownScroll = ViewCompat.canScrollVertically(baseListView, -1);
            return !canDownScroll && !isCommentOperationWindowShown;
        }
        return false;
    }

    void onTouchEmptyArea() {
        closeCommentPage(true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The lookup runs after super.initView. The click is attached here because this class has
        // no generated binding for it, and a layout without this id would make the next line
        // throw.
        emptyAreaView = view.findViewById(R.id.player_module_comment_empty_area);
        emptyAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTouchEmptyArea();
            }
        });
    }
}
