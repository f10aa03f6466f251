package com.fentafen.publish.pub.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog with no title, placed on the screen by gravity (moved by yOffset px) and shown with a
 * slide that follows the given direction.
 */
public class CustomBaseDialog extends Dialog {

    public enum AnimationDirection {
        VERTICLE
    }

    public CustomBaseDialog(Context context, int gravity, int yOffset, AnimationDirection direction) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.y = yOffset;
            if (direction == AnimationDirection.VERTICLE) {
                params.windowAnimations = android.R.style.Animation_InputMethod;
            }
            window.setAttributes(params);
        }
    }
}
