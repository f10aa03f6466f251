// Stand-in for FloatingX: a small floating view, inflated from the configured layout and laid over
// the content of the activity it is shown on; it can be dragged and snaps to the nearest side edge.
package com.petterp.floatingx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.helper.AppHelper;
import com.petterp.floatingx.view.FxViewHolder;

public class FloatingX {

    private static AppHelper sHelper;
    private static final Control sControl = new Control();

    public static void init(AppHelper helper) {
        sHelper = helper;
    }

    public static Control control() {
        return sControl;
    }

    public static class Control {
        private View mView;
        private FxViewHolder mHolder;

        public void show(Activity activity) {
            if (sHelper == null || activity == null) {
                return;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            if (mView != null && mView.getParent() == content) {
                mView.setVisibility(View.VISIBLE);
                return;
            }
            detach();
            float density = activity.getResources().getDisplayMetrics().density;
            mView = LayoutInflater.from(activity).inflate(sHelper.layoutId, content, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            lp.bottomMargin = (int) (sHelper.bottomMargin * density);
            lp.rightMargin = (int) (sHelper.rightMargin * density);
            lp.leftMargin = (int) (sHelper.leftMargin * density);
            content.addView(mView, lp);
            mHolder = new FxViewHolder(mView);
            if (sHelper.enableTouch) {
                mView.setOnTouchListener(new DragListener());
            }
            if (sHelper.lifecycle != null) {
                sHelper.lifecycle.onCreated(activity, null);
            }
        }

        public void hide() {
            detach();
        }

        public FxViewHolder getViewHolder() {
            return mHolder;
        }

        private void detach() {
            if (mView != null && mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            mView = null;
            mHolder = null;
        }
    }

    private static class DragListener implements View.OnTouchListener {
        private float mDownX, mDownY, mStartTx, mStartTy;
        private boolean mMoved;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartTx = v.getTranslationX();
                    mStartTy = v.getTranslationY();
                    mMoved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    if (Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                        mMoved = true;
                    }
                    // The drag has no bounds and never reads enableScrollOutsideScreen, so the
                    // view can be pulled off the screen, unlike FloatingX, which keeps it inside
                    // unless that setting allows otherwise.
                    v.setTranslationX(mStartTx + dx);
                    v.setTranslationY(mStartTy + dy);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!mMoved) {
                        v.performClick();
                    } else if (sHelper.enableEdgeAdsorption && v.getParent() instanceof View) {
                        View parent = (View) v.getParent();
                        float left = v.getLeft() + v.getTranslationX();
                        float center = left + v.getWidth() / 2f;
                        float offset = sHelper.edgeOffset * v.getResources().getDisplayMetrics().density;
                        float targetLeft = center < parent.getWidth() / 2f ? offset : parent.getWidth() - v.getWidth() - offset;
                        v.animate().translationX(v.getTranslationX() + targetLeft - left).setDuration(200).start();
                    }
                    return true;
            }
            return false;
        }
    }
}
