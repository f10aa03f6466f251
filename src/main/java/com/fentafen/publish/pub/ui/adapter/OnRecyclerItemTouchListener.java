/*
 * Feeds every touch the RecyclerView sees to one GestureDetector without intercepting, so the list
 * and its items keep their own handling. A single tap finds the item under the finger and searches
 * its views for the innermost visible one with an id that contains the touch point. A long press
 * reports only the item's view holder. Subclasses supply both callbacks.
 */
package com.fentafen.publish.pub.ui.adapter;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps and long presses on the items of a RecyclerView. A tap names the innermost view with an id
 * under the finger (or the item itself).
 */
public abstract class OnRecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;
    private final GestureDetector mGestureDetector;

    public OnRecyclerItemTouchListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // findTarget gets the raw coordinates so it can test them against each child's
                    // global visible rectangle.
                    onItemClick(mRecyclerView.getChildViewHolder(child), findTarget(child, (int) e.getRawX(), (int) e.getRawY()));
                }
                // Returns true even when no item was hit.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(mRecyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    private View findTarget(View view, int rawX, int rawY) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first, so among overlapping views the one drawn on top
            // wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect rect = new Rect();
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(rect) && rect.contains(rawX, rawY)) {
                    View target = findTarget(child, rawX, rawY);
                    // A hit child with no id anywhere inside it is passed over, and the search
                    // goes on to the next sibling. If no child qualifies, the view itself is
                    // returned.
                    if (target.getId() != View.NO_ID) {
                        return target;
                    }
                }
            }
        }
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView and its items keep handling the touch while the
        // detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, View view);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);
}
