/*
 * Hides or shows the soft keyboard through the InputMethodManager obtained from a Context,
 * tolerating null contexts and missing focus.
 */
package com.fentafen.utils.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * 隐藏软键盘
     */
    public static void forceHideKeyboard(Activity cxt) {
        if (cxt == null) {
            return;
        }
        // With no focused view there is no window token to pass, so nothing is hidden.
        View curView = cxt.getCurrentFocus();
        InputMethodManager imm = getInputManager(cxt);
        if (curView != null && imm != null) {
            imm.hideSoftInputFromWindow(curView.getWindowToken(),
                    0); // 强制隐藏键盘
        }
    }

    private static InputMethodManager getInputManager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = getInputManager(context);

        if (imm != null && imm.isActive()) {
            if (context instanceof Activity) {
                View view = ((Activity) context).getCurrentFocus();
                // Falls back to the decor view so a window token is still available when nothing
                // has focus.
                if (view == null) {
                    view = ((Activity) context).getWindow().getDecorView();
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            }
            // Without an activity there is no window token, so this toggles rather than hides,
            // with HIDE_NOT_ALWAYS, and it is skipped when no input is active.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // KeyBoard
            // in,
            // Hide.
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context, View focus) {
        // A null focus view makes getWindowToken throw, and the catch turns that, like any other
        // error, into a silent no-op.
        try {
            InputMethodManager imm = getInputManager(context);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Throwable any) {
            // ignore
        }
    }

    /**
     * 弹起输入法
     */
    public static void showKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = getInputManager(context);
        if (imm != null) {
            // toggleSoftInput flips the current state, so if the keyboard is already shown this
            // call may hide it; SHOW_FORCED keeps a shown keyboard up until it is hidden
            // explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
