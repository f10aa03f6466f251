package com.fentafen.commonbusiness.tools.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Skin attributes of views. The app has one skin, the default (day) one, so an attribute is
 * applied from its day resource at once.
 */
public class SkinUtils {
    public static final String ATTR_SRC = "ATTR_SRC";
    public static final String ATTR_TEXT_COLOR = "ATTR_TEXT_COLOR";

    public static boolean isDefaultMode() {
        return true;
    }

    /** Gives the view the resource for the attribute: ATTR_SRC an image, ATTR_TEXT_COLOR a text colour (isColor). */
    public static void setAttributes(View view, String attr, int resId, boolean isColor) {
        if (view == null) {
            return;
        }
        if (ATTR_SRC.equals(attr) && view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else if (ATTR_TEXT_COLOR.equals(attr) && isColor && view instanceof TextView) {
            ((TextView) view).setTextColor(view.getResources().getColorStateList(resId));
        }
    }

    /** Applies the current skin to the view tree: with the default skin only, the views already wear it. */
    public static void applySkin(View view, boolean recursive) {
    }
}
