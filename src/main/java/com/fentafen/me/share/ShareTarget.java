package com.fentafen.me.share;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * One entry of the share rows: an app (by package name) or an in-app action (a Utils.PKG_NAME_*
 * marker), with its label and icon. Two entries with the same package are equal.
 */
public class ShareTarget {

    private String label;
    private final Drawable drawable;
    private final String packageName;

    public ShareTarget(String label, Drawable drawable, String packageName) {
        this.label = label;
        this.drawable = drawable;
        this.packageName = packageName;
    }

    public String getTitle() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShareTarget && TextUtils.equals(packageName, ((ShareTarget) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
