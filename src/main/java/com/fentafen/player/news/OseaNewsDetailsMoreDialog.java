package com.fentafen.player.news;

/**
 * The news page's "more" panel; its listener is told the font size the reader picked (1 small,
 * 2 normal, 3 large, or the slider's value).
 */
public class OseaNewsDetailsMoreDialog {

    public interface OnFontChangeListener {
        void onTextSizeChange(int size);
    }
}
