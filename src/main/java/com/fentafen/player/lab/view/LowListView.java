/*
 * A ListView that measures to the full height of its content and does not take part in scrolling.
 * Move events are consumed before they reach the list. Index errors during drawing or touch
 * dispatch, and stack overflows during touch dispatch, are caught instead of being thrown.
 */
package com.fentafen.player.lab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class LowListView extends ListView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   //按最大高度测量，使内容完整展开
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public LowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            //忽略绘制时的IndexOutOfBoundsException
        }
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        //不向无障碍服务添加子View
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Moves are consumed without dispatch, so neither the list nor its rows ever see them.
        // Down and up events still pass through, so row clicks keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        try {
            return super.dispatchTouchEvent(ev);
        }catch (java.lang.StackOverflowError e) {
            e.printStackTrace();
        }catch (java.lang.IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Reached only after a caught error, and reports the event as not handled.
        return false;
    }

    public LowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LowListView(Context context) {
        super(context);
    }
}
