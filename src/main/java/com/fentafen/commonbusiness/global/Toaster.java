package com.fentafen.commonbusiness.global;

import android.widget.Toast;

/**
 * A short toast on the application context.
 */
public class Toaster {

    public static void toast(CharSequence text) {
        Toast.makeText(Global.getGlobalContext(), text, Toast.LENGTH_SHORT).show();
    }
}
