/*
 * Measures to the full height of all its rows, and drops index-out-of-bounds errors thrown while
 * drawing or dispatching touches. It swallows move events so the list cannot be dragged, and
 * exposes no children to accessibility.
 */
package com.pelteno.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 
 * 	忽略 listview 绘制和触摸时的数组越界异常，并按全部内容高度测量。
 * */
public class LowListView extends ListView {

	public LowListView(Context context) {
		super(context);
	}

	public LowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// An index error while drawing children is dropped, so that frame may be drawn only in
		// part.
		try {
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {
			//ignore
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部高度
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911,
				MeasureSpec.AT_MOST);
		// The huge AT_MOST bound replaces the parent's limit, so every row is measured and their
		// heights summed.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 拦截移动事件
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are consumed before reaching the list or its rows, so a drag never scrolls it.
			return true;
		}
		try {
			return super.dispatchTouchEvent(ev);
		} catch (StackOverflowError e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Reached only after a caught error, reporting the event as not handled.
		return false;
	}

	/**
	 * Left empty, so accessibility services see no child views.
	 */
	@Override
	public void addChildrenForAccessibility(ArrayList<View> outChildren) {
		// do nothing
	}
}
