package com.fentafen.utils.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The result of a launcher's "create shortcut" request.
 */
public class ShortcutUtils {

    /** A shortcut named name, with the bitmap as icon, that opens target. */
    @SuppressWarnings("deprecation")
    public static Intent createShortcutIntent(Context context, String name, int iconId, Bitmap icon, Class<?> target) {
        Intent launch = new Intent(context, target);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        if (icon != null) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        } else {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconId));
        }
        return shortcut;
    }
}
