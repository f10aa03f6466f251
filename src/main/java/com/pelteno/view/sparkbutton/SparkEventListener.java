package com.pelteno.view.sparkbutton;

import android.widget.ImageView;

/**
 * Hears a SparkButton being tapped: its icon, and whether it was on before the tap.
 */
public interface SparkEventListener {

    void onSparkButtonClickEvent(SparkButton button, ImageView iconView, boolean isChecked);
}
