/*
 * Both methods show the text as a short toast on Global's context; showToast just delegates to
 * show.
 */
package com.fentafen.commonbusiness.global;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(Global.getGlobalContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
