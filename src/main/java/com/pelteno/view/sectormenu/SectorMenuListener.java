package com.pelteno.view.sectormenu;

/**
 * Hears the sector menu: its main button, a sub button (by its item index, 1 for the first sub button),
 * and the menu folding back.
 */
public interface SectorMenuListener {

    void onMainButtonClick();

    void onSubButtonClick(int index);

    void onMenuCollapse();
}
