/*
 * Lets a one-finger, mostly vertical drag move the attached view and report progress as drag
 * distance over the layout's height. onInterceptTouchEvent claims the gesture, and onTouchEvent
 * then moves the view and decides what happens on release; the two share downX, downY and
 * dragging. A release past the threshold reports a dismissal, and anything else animates the view
 * back and reports a cancel.
 */
package com.fentafen.player.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one picture and lets a vertical drag pull it away: while dragging it reports the progress
 * (distance over height), on release past a fifth of the height it reports the dismissal,
 * otherwise the picture springs back and the drag is cancelled.
 */
public class DismissFrameLayout extends FrameLayout {

    /**
     * Share of the height a release must pass: on a 1000 px tall layout a 250 px drag (0.25)
     * dismisses, while a 150 px drag (0.15) springs back.
     */
    private static final float DISMISS_PROGRESS = 0.2f;

    public interface OnDismissListener {
        void onPhotoTap(boolean isDoubleClick);

        void onDoubleClick();

        void onScaleProgress(float progress);

        void onViewDismiss(boolean toTop, boolean toBottom);

        void onCancel();
    }

    private OnDismissListener dismissListener;
    private View attachedView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public DismissFrameLayout(Context context) {
        this(context, null);
    }

    public DismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * The view that moves with the drag.
     */
    public void attachView(View view) {
        attachedView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture starts undragged, so the state of the previous gesture never
                // carries over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Claims the gesture only for one finger, past the touch slop, at least twice as
                // vertical as horizontal (dx 10 needs dy over 20) and while the view is not
                // zoomed, which leaves pinches and sideways swipes to the children.
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx * 2 && !isZoomed()) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - downY;
        // Progress ignores direction, and a zero height gives 0 so nothing divides by zero.
        float progress = getHeight() == 0 ? 0 : Math.abs(dy) / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(dy);
                if (dismissListener != null) {
                    dismissListener.onScaleProgress(progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel never dismisses, even past the threshold; only a real release can.
                if (progress > DISMISS_PROGRESS && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dismissListener != null) {
                        // A negative dy means the view was dragged up, so exactly one of the two
                        // flags is true.
                        dismissListener.onViewDismiss(dy < 0, dy > 0);
                    }
                } else {
                    if (attachedView != null) {
                        attachedView.animate().translationY(0).setDuration(150).start();
                    }
                    if (dismissListener != null) {
                        dismissListener.onCancel();
                    }
                }
                return true;
            default:
                // Other events during a drag, such as a second finger, are consumed so the
                // children never see them.
                return true;
        }
    }

    private void moveTo(float dy) {
        if (attachedView != null) {
            attachedView.setTranslationY(dy);
        }
    }

    private boolean isZoomed() {
        // Any horizontal scale above 1.01 counts as zoomed, which leaves room for rounding near 1.
        return attachedView != null && attachedView.getScaleX() > 1.01f;
    }
}
