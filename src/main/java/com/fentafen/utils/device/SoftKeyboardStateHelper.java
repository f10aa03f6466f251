/*
 * Registers itself as a global layout listener on the decor view when constructed. On each layout
 * pass it compares the root view's height with the window's visible frame to decide whether the
 * keyboard is up. The open state is kept in a flag, so listeners hear only the changes, opened or
 * closed, and not every layout pass.
 */
package com.fentafen.utils.device;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes over an activity, by watching how much of its
 * window stays visible.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View rootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // The difference counts everything outside the visible frame, the status bar included.
        // E.g. a root of 2000 px with 1200 px visible gives 800, which is above the 500 px
        // quarter, so listeners get 800.
        int heightDiff = rootView.getRootView().getHeight() - visible.height();
        // more than a quarter of the screen hidden: the keyboard is up
        boolean opened = heightDiff > rootView.getRootView().getHeight() / 4;
        if (opened && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
