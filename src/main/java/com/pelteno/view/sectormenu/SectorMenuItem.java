package com.pelteno.view.sectormenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One round button of a sector menu: its icon (turned by a rotation in degrees) and its colour.
 */
public class SectorMenuItem {
    final Drawable icon;
    final float rotation;
    int color;

    private SectorMenuItem(Drawable icon, float rotation) {
        this.icon = icon;
        this.rotation = rotation;
    }

    public static SectorMenuItem create(Context context, int drawableRes, float rotation) {
        return new SectorMenuItem(ContextCompat.getDrawable(context, drawableRes), rotation);
    }

    public void setColorRes(Context context, int colorRes) {
        color = ContextCompat.getColor(context, colorRes);
    }
}
