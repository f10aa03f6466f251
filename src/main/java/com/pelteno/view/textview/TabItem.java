package com.pelteno.view.textview;

/**
 * A tab of the main bottom bar or of a title strip: text or image, active state, red dot.
 */
public interface TabItem {

    void setUnderLineColor(int color);

    boolean isActiveTab();

    void setText(int text);

    CharSequence getText();

    void setRightRedDot(boolean show);
}
